/*
 * Checked exception that carries only a message, with no cause attached.
 */
package com.ralravia.os;

import com.ralravia.util.KeepClassName;

@KeepClassName
public class NativeException extends Exception {
    public NativeException(String msg) {
        super(msg);
    }
}
