/*
 * Launches files through the Windows shell, trying the default action first and showing the
 * shell's Open With dialog when that fails, which is why isSupported reports true.
 */
package com.ralravia.os.launch;

import com.ralravia.jna.windows.Shell32Extra;
import com.ralravia.jna.windows.ShellStructures;
import com.sun.jna.WString;
import com.sun.jna.platform.win32.Kernel32;
import com.sun.jna.platform.win32.Shell32;
import com.sun.jna.platform.win32.Win32Exception;
import com.sun.jna.platform.win32.WinDef;

import java.io.File;
import java.io.IOException;

import org.apache.log4j.Logger;

public class WindowsLauncher extends AbstractLauncher {
    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
	protected void openFile(File file) throws IOException {
        Shell32 shell32 = Shell32.INSTANCE;
        // A null verb asks the shell for the file's default action, and the returned handle value
        // is read as an integer status code.
        int result = shell32.ShellExecute(null, null, file.getAbsolutePath(), null, null, 1).intValue();
        // ShellExecute reports failure with a value of 32 or less
        if (result < 32) {
            Win32Exception e = new Win32Exception(Kernel32.INSTANCE.GetLastError());
            Logger.getLogger(getClass()).warn("Error launching file, will fall back to Open With behaviour: " + file, e);
            // A failure here does not throw directly; any IOException comes from the Open With
            // attempt instead.
            openWith(file);
        }
    }

    @Override
	protected void openWith(File file) throws IOException {
        ShellStructures.ShellExecuteInfo info = new ShellStructures.ShellExecuteInfo();
        info.fMask = new WinDef.ULONG(1);
        info.nShow = 1;
        // The "openas" verb makes the shell show the Open With dialog instead of running a
        // program.
        info.lpVerb = new WString("openas");
        info.lpFile = new WString(file.getAbsolutePath());
        info.lpClass = new WString("Unknown");
        if (!Shell32Extra.INSTANCE.ShellExecuteEx(info)) {
            throw new IOException("Unable to launch: " + file, new Win32Exception(Kernel32.INSTANCE.GetLastError()));
        }
    }
}
