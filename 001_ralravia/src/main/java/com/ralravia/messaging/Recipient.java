/*
 * Pairs an Address2 with the RecipientKind under which it appeared on a message, as an immutable
 * value whose equality and hash combine both fields.
 */
package com.ralravia.messaging;

/**
 * Holder for condition that an address occurred on a message, and the kind.
 */
public class Recipient {
    private final Address2 address;
    private final RecipientKind kind;

    @Deprecated
    public Recipient(String name, String identifier, IdentifierType type, RecipientKind kind) {
        // Builds the address through MessageAddressFactory from the raw name, identifier and type.
        this(MessageAddressFactory.create(name, identifier, type), kind);
    }

    public Recipient(Address2 addressPair, RecipientKind kind) {
        this.address =  addressPair;
        this.kind = kind;
    }

    public Address2 getAddress() {
        return address;
    }

    public RecipientKind getKind() {
        return kind;
    }

    @Override
    public boolean equals(Object other) {
        if(this == other) {
            return true;
        }
        if(!(other instanceof Recipient)) {
            return false;
        }
        Recipient recipientOther = (Recipient) other;
        // Equal only when both address and kind match, so the same address as To and as Cc stays
        // two distinct recipients.
        return address.equals(recipientOther.address)
                && kind.equals(recipientOther.kind);
    }

    @Override
    public int hashCode() {
        // Mixes both fields so that it agrees with equals.
        return 29 * address.hashCode() + kind.hashCode();
    }

    @Override
    public String toString() {
        return kind + ": " + address;
    }
}
