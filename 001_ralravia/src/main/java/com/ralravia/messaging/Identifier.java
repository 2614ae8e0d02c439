/*
 * Holds an address string tagged with its IdentifierType, as returned by the toIdentity methods of
 * the address classes. Equality needs the same type and the same address ignoring case, and
 * hashCode hashes that same lowercased form so equal values hash alike.
 */
package com.ralravia.messaging;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

import com.ralravia.util.ArgumentChecks;

public class Identifier {
	private final String address;
	private final IdentifierType type;

	public Identifier(String address, IdentifierType type) {
		super();		
		this.address = ArgumentChecks.checkNotNull("address", address);
		this.type = ArgumentChecks.checkNotNull("type", type);
	}

	public String getAddress() {
		return address;
	}

	public IdentifierType getType() {
		return type;
	}

	@Override
	public String toString() {
		// Prints only the address, so identifiers of different types can print alike.
		return address;
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof Identifier) {
			Identifier i = (Identifier) o;
			// Type is compared as well, so example.com as INTERNET_MAIL and as PHONE are not
			// equal.
			return new EqualsBuilder()
					.append(this.type, i.type)
					.append(this.address.toLowerCase(), i.address.toLowerCase())
					.isEquals();
		}
		return false;
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder(29, 41)
				.append(this.type)
				.append(this.address.toLowerCase())
				.toHashCode();
	}
}
