/*
 * Kinds of address; getTypeName turns INTERNET_MAIL into internet-mail.
 */
package com.ralravia.messaging;

public enum IdentifierType {
	INTERNET_MAIL, PHONE, INSTANT_MESSAGE;
	
	public static IdentifierType fromName(String name) {
		return IdentifierType.valueOf(IdentifierType.class, name);
	}

	public String getTypeName() {
		return this.name().toLowerCase().replaceAll("_", "-");
	}
}
