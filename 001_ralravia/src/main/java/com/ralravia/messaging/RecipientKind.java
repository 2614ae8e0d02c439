/*
 * Kinds of recipient; fromString needs the exact, case-sensitive constant name.
 */
package com.ralravia.messaging;

public enum RecipientKind {
    DIRECT,
    INDIRECT,
    HIDDEN;

    public static RecipientKind fromString(String kind) {
        return Enum.valueOf(RecipientKind.class, kind);
    }
}
