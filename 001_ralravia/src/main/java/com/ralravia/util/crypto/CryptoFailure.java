/*
 * Checked exception that carries only a message, with no cause attached.
 */
package com.ralravia.util.crypto;

public class CryptoFailure extends Exception {

    public CryptoFailure(String message) {
        super(message);
    }
}
