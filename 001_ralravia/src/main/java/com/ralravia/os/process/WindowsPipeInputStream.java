/*
 * Reads bytes from a Win32 handle with ReadFile and turns three pipe-end error codes into -1. The
 * handle is closed at most once, by close or at finalization.
 */
package com.ralravia.os.process;

import com.sun.jna.platform.win32.Kernel32;
import com.sun.jna.platform.win32.WinNT;
import com.sun.jna.ptr.IntByReference;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class WindowsPipeInputStream extends InputStream {
    private WinNT.HANDLE handle;

    public WindowsPipeInputStream(WinNT.HANDLE handle) {
        this.handle = handle;
    }

    @Override
    public int read() throws IOException {
        byte[] oneByte = new byte[1];
        if (read(oneByte) == -1) {
            return -1;
        }

        // Masking to 0..255 keeps a 0xFF byte from being read as -1.
        return oneByte[0] & 0xFF;
    }

    @Override
    public int read(byte[] bytes, int offset, int length) throws IOException {
        IntByReference bytesRead = new IntByReference();
        // Wrapping the array range lets ReadFile fill the caller's bytes starting at offset.
        if (!Kernel32.INSTANCE.ReadFile(handle, ByteBuffer.wrap(bytes, offset, length), length, bytesRead, null)) {
            int lastError = Kernel32.INSTANCE.GetLastError();
            // ERROR_HANDLE_EOF = 38; ERROR_INVALID_HANDLE = 6; ERROR_BROKEN_PIPE = 109
            // We map all these to end-of-file (-1)
            if (lastError == 38 || lastError == 6 || lastError == 109) {
                return -1;
            } else {
                throw new IOException("Error reading data. Last error: " + lastError);
            }
        } else {
            // The byte count comes from ReadFile's out-parameter.
            return bytesRead.getValue();
        }
    }

    @Override
    public void close() {
        if (handle != null) {
            Kernel32.INSTANCE.CloseHandle(handle);
            // Nulling the handle makes a later close, including the one from finalize, do nothing.
            handle = null;
        }
    }

    @Override
    protected final void finalize() throws Throwable {
        try {
            close();
        } finally {
            super.finalize();
        }
    }
}
