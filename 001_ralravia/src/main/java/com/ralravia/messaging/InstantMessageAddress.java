/*
 * An Address2 of INSTANT_MESSAGE type whose address may be built from an account and a service
 * joined by '@'. toIdentity takes the text after the last '@' as the identity.
 */
package com.ralravia.messaging;

import org.apache.commons.lang.StringUtils;

public class InstantMessageAddress extends Address2 {
	public static final String SKYPE = "skype";
	public static final String EBUDDY = "eBuddy";
	public static final String ICQ = "ICQ";
	public static final String YAHOO = "Yahoo";
	public static final String AOL = "AOL";
	public static final String PING_CHAT = "PingChat";
	public static final String NIMBUZZ = "Nimbuzz";
	public static final String FRING = "fring";
	public static final String KIK_MESSENGER = "Kik Messenger";
	public static final String JABBER = "jabber";
	public static final String TWITTER = "twitter";
	public static final String VIBER = "Viber";
	public static final String WHATSAPP = "WhatsApp";
	public static final String VOXER = "Voxer";
	public static final String IMESSAGE = "iMessage";

	public InstantMessageAddress(String personal, String address) {
		super(personal, address, IdentifierType.INSTANT_MESSAGE);
	}
	
	public InstantMessageAddress(String personal, String account, String service) {
		// The service is appended only when not blank, e.g. account bob with service skype gives
		// bob@skype, and a blank service leaves bob alone.
		super(personal, account + withDomain(service), IdentifierType.INSTANT_MESSAGE);
	}

	private static String withDomain(String domain) {
		return StringUtils.isNotBlank(domain) ? '@' + domain : "";
	}

	@Override
	public Identifier toIdentity() {
		String address = getAddress();
		int offset = address.lastIndexOf('@');
		if (offset >= 0) {
			String inet = address.substring(offset + 1);
			if (StringUtils.isBlank(inet)) {
				return null;
			}
			return new Identifier(inet, getType());
		}
		return null;
	}
}
