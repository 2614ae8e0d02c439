package com.ralravia.os.process;

import com.google.common.io.ByteStreams;
import com.ralravia.os.file.FilePaths;
import com.ralravia.security.FileAccessChecks;
import com.ralravia.util.NativeStrings;
import com.ralravia.util.Releasable;
import com.sun.jna.Memory;
import com.sun.jna.Pointer;
import com.sun.jna.platform.win32.Kernel32;
import com.sun.jna.platform.win32.Tlhelp32;
import com.sun.jna.platform.win32.Win32Exception;
import com.sun.jna.platform.win32.WinBase;
import com.sun.jna.platform.win32.WinDef;
import com.sun.jna.platform.win32.WinNT;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.input.NullInputStream;
import org.apache.log4j.Logger;

public class WindowsProcessManager extends AbstractProcessManager {

    @Override
    public void haltCurrent(int exitCode) {
        WinNT.HANDLE handle = Kernel32.INSTANCE.GetCurrentProcess();
        Kernel32.INSTANCE.TerminateProcess(handle, exitCode);
        // This shouldn't be hit
        Logger.getLogger(getClass()).error("TerminateProcess() didn't terminate the process, trying halt() instead");
        Runtime.getRuntime().halt(exitCode);
    }

    @Override
    public ProcessHandle wrapProcess(Process process) {
        WinNT.HANDLE handle = WindowsProcessManager.getHandle(process);
        long pid = Kernel32.INSTANCE.GetProcessId(handle);
        WinNT.HANDLE current = Kernel32.INSTANCE.GetCurrentProcess();
        WinNT.HANDLEByReference ownHandle = new WinNT.HANDLEByReference();
        if (!Kernel32.INSTANCE.DuplicateHandle(current, handle, current,
            ownHandle, 0, false, 0x00000002 /* DUPLICATE_SAME_ACCESS */)) {
            throw new IllegalStateException("Error duplicating process handle",
                new Win32Exception(Kernel32.INSTANCE.GetLastError()));
        }
        return new WindowsProcess(this, pid, ownHandle.getValue(), process.getOutputStream(),
            process.getInputStream(), process.getErrorStream());
    }

    @Override
    public ProcessHandle getProcess(long pid) {
        return new WindowsProcess(this, pid);
    }

    @Override
    public ProcessHandle startProcess(ProcessBuilder b) {
        return createProcess(b, WinBase.CREATE_NO_WINDOW, new WinBase.STARTUPINFO());
    }

    public ProcessHandle createProcess(ProcessBuilder b, int dwCreationFlags,
                                       WinBase.STARTUPINFO lpStartupInfo) {
        StringBuilder command = new StringBuilder();
        for (String arg : b.command()) {
            if (arg.isEmpty() || arg.contains(" ")) {
                // Quote empty arguments and arguments containing spaces
                command.append('"');
                command.append(arg);
                command.append('"');
            } else {
                command.append(arg);
            }
            command.append(' ');
        }

        File currentDir = b.directory();
        String lpCurrentDirectory = currentDir == null ? null : currentDir.getAbsolutePath();

        try (HandleStreams stdin = openRedirect(true, b.redirectInput());
             HandleStreams stdout = openRedirect(false, b.redirectOutput());
             HandleStreams stderr = openRedirect(false, b.redirectError())) {
            lpStartupInfo.dwFlags |= WinBase.STARTF_USESTDHANDLES;
            lpStartupInfo.hStdInput = stdin.handle;
            lpStartupInfo.hStdOutput = stdout.handle;
            lpStartupInfo.hStdError = stderr.handle;

            int creationFlags = dwCreationFlags;
            Pointer lpEnvironment = Pointer.NULL;
            Map<String, String> env = b.environment();
            if (env != null) {
                creationFlags |= Kernel32.CREATE_UNICODE_ENVIRONMENT;
                lpEnvironment = buildEnvironmentBlock(env);
            }

            WinBase.PROCESS_INFORMATION.ByReference lpProcessInformation = new WinBase.PROCESS_INFORMATION.ByReference();

            if (!Kernel32.INSTANCE.CreateProcess(
                null, // lpApplicationName
                command.toString(),
                null, // lpProcessAttributes
                null, // lpThreadAttributes
                true, // bInheritHandles
                new WinDef.DWORD(creationFlags),
                lpEnvironment,
                lpCurrentDirectory,
                lpStartupInfo,
                lpProcessInformation
            )) {
                throw new IllegalStateException("Error creating process.\n" +
                    "  Command: " + command + "\n" +
                    "  Path: " + System.getenv("PATH"), new Win32Exception(
                    Kernel32.INSTANCE.GetLastError()));
            }
            Kernel32.INSTANCE.CloseHandle(lpProcessInformation.hThread);
            return new WindowsProcess(this, lpProcessInformation.dwProcessId.longValue(),
                lpProcessInformation.hProcess, stdin.getOutputStream(), stdout.getInputStream(),
                stderr.getInputStream()
            );
        }
    }

    private Pointer buildEnvironmentBlock(Map<String, String> env) {
        ByteArrayOutputStream envData = new ByteArrayOutputStream();
        for (Map.Entry<String, String> entry : env.entrySet()) {
            byte[] entryBytes = (entry.getKey() + '=' + entry.getValue() + '\u0000')
                .getBytes(StandardCharsets.UTF_16LE);
            envData.write(entryBytes, 0, entryBytes.length);
        }
        // Need to write UTF-16 NULL
        envData.write(0);
        envData.write(0);
        Memory envBlock = new Memory(envData.size());
        envBlock.write(0, envData.toByteArray(), 0, envData.size());
        return envBlock;
    }

    protected HandleStreams openRedirect(boolean writing, ProcessBuilder.Redirect redirect) {
        switch (redirect.type()) {
            case PIPE:
                return createPipe(writing);
            case READ:
            case APPEND:
            case WRITE:
                return openFileRedirect(redirect);
            case INHERIT:
                throw new UnsupportedOperationException("inheritIO() is not yet supported for Win32");
            default:
                throw new UnsupportedOperationException("Unknown type of redirect: " + redirect.type());
        }
    }

    protected FileStreams openFileRedirect(ProcessBuilder.Redirect redirect) {
        File file = redirect.file();
        String name = FilePaths.getNativePath(file);
        int fileAccess;
        int createDisposition;

        switch (redirect.type()) {
            case READ:
                FileAccessChecks.checkRead(file);
                // FILE_GENERIC_READ
                fileAccess = 0x120089;
                createDisposition = WinNT.OPEN_EXISTING;
                break;
            case APPEND:
                FileAccessChecks.checkWrite(file);
                // FILE_GENERIC_WRITE without FILE_WRITE_DATA
                fileAccess = 0x120114;
                createDisposition = WinNT.OPEN_ALWAYS;
                break;
            case WRITE:
                FileAccessChecks.checkWrite(file);
                // FILE_GENERIC_WRITE
                fileAccess = 0x120116;
                createDisposition = WinNT.CREATE_ALWAYS;
                break;
            default:
                throw new AssertionError();
        }

        int shareMode = WinNT.FILE_SHARE_READ | WinNT.FILE_SHARE_WRITE;
        int attributes = WinNT.FILE_ATTRIBUTE_NORMAL;
        WinBase.SECURITY_ATTRIBUTES attrs = new WinBase.SECURITY_ATTRIBUTES();
        attrs.bInheritHandle = true;
        WinNT.HANDLE opened = Kernel32.INSTANCE.CreateFile(
            name, fileAccess, shareMode, attrs, createDisposition, attributes, null
        );
        return new FileStreams(opened);
    }

    protected PipeStreams createPipe(boolean forInput) {
        WinBase.SECURITY_ATTRIBUTES attrs = new WinBase.SECURITY_ATTRIBUTES();
        attrs.bInheritHandle = true;

        WinNT.HANDLEByReference stdin = new WinNT.HANDLEByReference();
        WinNT.HANDLEByReference stdout = new WinNT.HANDLEByReference();
        if (forInput) {
            if (!Kernel32.INSTANCE.CreatePipe(stdin, stdout, attrs, 0)) {
                throw new IllegalStateException("Error creating pipe", new Win32Exception(
                    Kernel32.INSTANCE.GetLastError()));
            }
        } else {
            if (!Kernel32.INSTANCE.CreatePipe(stdout, stdin, attrs, 0)) {
                throw new IllegalStateException("Error creating pipe", new Win32Exception(
                    Kernel32.INSTANCE.GetLastError()));
            }
        }

        WinNT.HANDLE process = Kernel32.INSTANCE.GetCurrentProcess();
        WinNT.HANDLEByReference destStdinRef = new WinNT.HANDLEByReference();
        try {
            if (!Kernel32.INSTANCE.DuplicateHandle(process, stdout.getValue(), process,
                destStdinRef, 0, false, 0x00000002 /* DUPLICATE_SAME_ACCESS */)) {
                throw new IllegalStateException("Error duplicating pipe",
                    new Win32Exception(Kernel32.INSTANCE.GetLastError())
                );
            }
        } finally {
            if (!Kernel32.INSTANCE.CloseHandle(stdout.getValue())) {
                Logger.getLogger(getClass())
                    .warn("Failed to close temp handle", new Win32Exception(Kernel32.INSTANCE.GetLastError()));
            }
        }
        return new PipeStreams(stdin.getValue(), destStdinRef.getValue());
    }

    @Override
    public boolean supportsTree() {
        return true;
    }

    @Override
    public List<ProcessInfo> listProcesses() {
        Kernel32 kernel = Kernel32.INSTANCE;
        WinNT.HANDLE snapshot = kernel.CreateToolhelp32Snapshot(Tlhelp32.TH32CS_SNAPPROCESS, new WinDef.DWORD(0));
        if (WinBase.INVALID_HANDLE_VALUE.equals(snapshot)) {
            throw new IllegalStateException("Error getting process enumeration handle",
                new Win32Exception(Kernel32.INSTANCE.GetLastError()));
        }
        try {
            Tlhelp32.PROCESSENTRY32.ByReference entry = new Tlhelp32.PROCESSENTRY32.ByReference();
            if (!kernel.Process32First(snapshot, entry)) {
                throw new IllegalStateException("Error getting process entry",
                    new Win32Exception(Kernel32.INSTANCE.GetLastError()));
            }
            List<ProcessInfo> result = new ArrayList<>(16);
            result.add(toProcessInfo(entry));
            while (kernel.Process32Next(snapshot, entry)) {
                result.add(toProcessInfo(entry));
            }
            return result;
        } finally {
            kernel.CloseHandle(snapshot);
        }
    }

    @Override
    public long getCurrentPid() {
        return Kernel32.INSTANCE.GetCurrentProcessId();
    }

    protected ProcessInfo toProcessInfo(Tlhelp32.PROCESSENTRY32 process) {
        Long parent = process.th32ParentProcessID.longValue() == 0 ? null
            : process.th32ParentProcessID.longValue();
        return new ProcessInfo(NativeStrings.trim(new String(process.szExeFile)), process.th32ProcessID.longValue(), parent);
    }

    private static WinNT.HANDLE getHandle(Process proc)
    {
        // Reads the private "handle" field of the JDK's Windows process implementation
        try {
            Field handle_f = proc.getClass().getDeclaredField("handle");
            handle_f.setAccessible(true);
            long handle = (long)handle_f.get(proc);

            WinNT.HANDLE hand = new WinNT.HANDLE();
            hand.setPointer(Pointer.createConstant(handle));
            return hand;
        } catch (NoSuchFieldException ex) {
            throw new IllegalStateException("Error getting handle field.", ex);
        } catch (IllegalAccessException ex) {
            throw new IllegalStateException("Error getting handle value.", ex);
        }
    }

    protected abstract static class HandleStreams implements Releasable {
        protected final WinNT.HANDLE handle;

        protected HandleStreams(WinNT.HANDLE handle) {
            this.handle = handle;
        }

        protected abstract OutputStream getOutputStream();

        protected abstract InputStream getInputStream();

        @Override
        public void close() {
            Kernel32.INSTANCE.CloseHandle(handle);
        }
    }

    protected static class FileStreams extends HandleStreams {

        protected FileStreams(WinNT.HANDLE handle) {
            super(handle);
        }

        @Override
        protected OutputStream getOutputStream() {
            return ByteStreams.nullOutputStream();
        }

        @Override
        protected InputStream getInputStream() {
            return new NullInputStream(0);
        }
    }

    protected static class PipeStreams extends HandleStreams {
        private final WinNT.HANDLE pipeHandle;

        protected PipeStreams(WinNT.HANDLE stdin, WinNT.HANDLE stdout) {
            super(stdin);
            pipeHandle = stdout;
        }

        @Override
        public OutputStream getOutputStream() {
            return new WindowsPipeOutputStream(pipeHandle);
        }

        @Override
        public InputStream getInputStream() {
            return new WindowsPipeInputStream(pipeHandle);
        }
    }
}
