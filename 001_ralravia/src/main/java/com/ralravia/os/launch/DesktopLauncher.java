/*
 * Opens files in AWT Desktop's default application; the inherited openWith still throws
 * UnsupportedOperationException.
 */
package com.ralravia.os.launch;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

public class DesktopLauncher extends AbstractLauncher {
    @Override
	protected void openFile(File file) throws IOException {
        Desktop.getDesktop().open(file);
    }
}
