/*
 * Writes bytes to a Win32 handle with WriteFile, repeating the call until the whole requested
 * range is written. The handle is closed at most once, by close or at finalization.
 */
package com.ralravia.os.process;

import com.sun.jna.platform.win32.Kernel32;
import com.sun.jna.platform.win32.WinNT;
import com.sun.jna.ptr.IntByReference;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

public class WindowsPipeOutputStream extends OutputStream {
    private WinNT.HANDLE handle;
    
    public WindowsPipeOutputStream(WinNT.HANDLE handle) {
        this.handle = handle;
    }

    @Override
    public void write(int arg0) throws IOException {
        byte[] oneByte = new byte[1];
        // The cast keeps only the low 8 bits, so 0x1FF is written as 0xFF.
        oneByte[0] = (byte)arg0;
        write(oneByte, 0, oneByte.length);
    }

    @Override
    public void write(byte[] bytes, int offset, int length) throws IOException {
        int totalBytesWritten = 0;
        int bytesWrittenThisPass = 0;
        
        // WriteFile may accept fewer bytes than asked, so each pass sends only what remains.
        while(totalBytesWritten < length){
            int remainingBytes = length - totalBytesWritten;
            IntByReference bytesWritten = new IntByReference();
            
            //If we are writing from the start of the array, pass the byte array through directly,
            //otherwise copy the remaining bytes of the requested range into a new array
            byte[] writeArrayChunk = bytes;
            if (offset > 0 || totalBytesWritten > 0) {
                // For example, offset 0 and length 10 with 6 bytes accepted on the first pass
                // gives a second pass that writes bytes 6 to 9 from a 4-byte copy.
                writeArrayChunk = Arrays.copyOfRange(bytes, offset+totalBytesWritten, offset+length);
            }

            if (!Kernel32.INSTANCE.WriteFile(handle, writeArrayChunk, remainingBytes, bytesWritten, null)) {
                int lastError = Kernel32.INSTANCE.GetLastError();
                throw new IOException("Error reading data. Last error: " + lastError);
            }
            
            bytesWrittenThisPass = bytesWritten.getValue();
            totalBytesWritten += bytesWrittenThisPass;
        }
    }

    @Override
    public void close() {
        if (handle != null) {
            Kernel32.INSTANCE.CloseHandle(handle);
            // Nulling the handle makes later close calls, including the one from finalize, do
            // nothing.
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
