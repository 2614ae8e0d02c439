package com.ralravia.os.window;

import com.ralravia.os.OperatingSystem;
import com.ralravia.util.Factory;

/**
 * Factory to create the {@link WindowSource} appropriate for the current
 * platform.
 */
public class WindowSourceFactory implements Factory<WindowSource> {

    @Override
    public WindowSource create() throws Exception {
        // Windows is the only platform with a native window source; everything else gets the
        // fallback, whose listing throws.
        if (OperatingSystem.current().isWindows()) {
            return new Win32WindowSource();
        } else {
            return new UnsupportedWindowSource();
        }
    }

}
