/*
 * Builds the Address2 subclass that matches an IdentifierType: InternetMailAddress, PhoneIdentity
 * or InstantMessageAddress. Any other type, null included, ends in UnsupportedOperationException,
 * since null matches no branch.
 */
package com.ralravia.messaging;

public class MessageAddressFactory {

	private MessageAddressFactory() {
		super();
	}
	
	public static Address2 create(String personal, String address, IdentifierType type) {
		if (type == IdentifierType.INTERNET_MAIL) 
			return new InternetMailAddress(personal, address);
		else if (type == IdentifierType.PHONE) 
			return new PhoneIdentity(personal, address);
		else if (type == IdentifierType.INSTANT_MESSAGE) 
			return new InstantMessageAddress(personal, address);
		else 
			throw new UnsupportedOperationException("Unsupported address type: " + type);		
	}
	
}
