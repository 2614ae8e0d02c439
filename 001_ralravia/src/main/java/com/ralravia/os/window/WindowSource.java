/*
 * Contract for listing a platform's windows, grouping them by owning process and rendering them as
 * lines of text.
 */
package com.ralravia.os.window;

import java.util.List;
import java.util.Map;

public interface WindowSource {

    List<WindowInfo> listWindows();

    Map<Long, List<WindowInfo>> groupWindowsByProcess();

    String describeProcessWindows(long pid);

    String describeWindows(List<WindowInfo> windows);

    String describeWindow(WindowInfo window);

}
