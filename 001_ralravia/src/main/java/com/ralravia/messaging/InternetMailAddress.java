/*
 * An Address2 of INTERNET_MAIL type that stores the address lowercased. Its identity is the domain
 * after the last '@', without any enclosing brackets.
 */
package com.ralravia.messaging;

import org.apache.commons.lang.StringUtils;

public class InternetMailAddress extends Address2 {

	public InternetMailAddress(String personal, String address) {
		super(personal, normalize(address), IdentifierType.INTERNET_MAIL);
	}

	private static String normalize(String address) {
		return address == null ? null : address.toLowerCase();
	}

	@Override
	public Identifier toIdentity() {
		String address = getAddress();		
		int offset = address.lastIndexOf('@');
		if (offset >= 0) {
			String inet = address.substring(offset + 1);
			if (inet.startsWith("[") && inet.endsWith("]")) {
				inet = inet.substring(1, inet.length() - 1);
			}
			if (StringUtils.isBlank(inet)) {
				return null;
			}
			return new Identifier(inet, getType());
		}
		return null;
	}
}
