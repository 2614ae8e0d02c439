package com.ralravia.jna;

import com.sun.jna.Library;
import com.sun.jna.Memory;
import com.sun.jna.Native;
import com.sun.jna.NativeLong;
import com.sun.jna.Pointer;
import com.sun.jna.Structure;
import com.sun.jna.ptr.NativeLongByReference;

import java.util.Arrays;
import java.util.List;

/**
 * Mapping of the C library functions used on Unix and Mac OS X.
 */
public interface LibC extends Library {
    /**
     * Loading fails with an UnsatisfiedLinkError where no library named "c" is found.
     */
    LibC INSTANCE = Native.loadLibrary("c", LibC.class);

    /**
     * Returns the password entry of the user, or null when there is none.
     */
    Passwd getpwnam(String name);

    /**
     * oldlenp holds the size of oldp on input and the length written on output; returns 0 on
     * success.
     */
    int sysctlbyname(String name, Memory oldp, NativeLongByReference oldlenp, Pointer newp, NativeLong newlen);

    /**
     * Fills rlim with the soft and hard limits of a resource such as
     * JnaConstants.RLIMIT_NOFILE.value(); returns 0 on success.
     */
    int getrlimit(int resource, Rlimit rlim);

    /**
     * The Mac OS X (BSD) layout of struct passwd, which is where it is read.
     */
    class Passwd extends Structure {
        public String pw_name;
        public String pw_passwd;
        public int pw_uid;
        public int pw_gid;
        public NativeLong pw_change;
        public String pw_class;
        public String pw_gecos;
        public String pw_dir;
        public String pw_shell;
        public NativeLong pw_expire;

        @Override
        protected List<String> getFieldOrder() {
            // JNA lays fields out in this order, so it must match the C struct exactly.
            return Arrays.asList("pw_name", "pw_passwd", "pw_uid", "pw_gid", "pw_change", "pw_class",
                    "pw_gecos", "pw_dir", "pw_shell", "pw_expire");
        }
    }
}
