/*
 * A fallback source whose listWindows always throws, so grouping and process descriptions fail as
 * well. describeWindow still formats a given window's title and hidden flag.
 */
package com.ralravia.os.window;

import java.util.List;

public class UnsupportedWindowSource extends AbstractWindowSource {

    @Override
    public List<WindowInfo> listWindows() {
        throw new UnsupportedOperationException("Not implemented for this platform");
    }

    @Override
    public String describeWindow(WindowInfo window) {
        return String.format("'%s' hidden:%b\r\n",
                window.getTitle(),
                window.isHidden());
    }

}
