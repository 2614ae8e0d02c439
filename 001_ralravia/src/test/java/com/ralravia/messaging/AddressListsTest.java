/*
 * Checks parsing and formatting of address header lists, and the normalising of phone identities
 * and their region lookup.
 */
package com.ralravia.messaging;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;

public class AddressListsTest {

	@Test
	public void parsesAndFormatsAddressLists() {
		// The quoted display name holds a comma, so parsing must respect the quotes to yield two
		// entries; the address is expected back lower-cased.
		List<Address2> parsed = AddressLists.parseHeader("\"Smith, Bob\" <Bob@Example.com>, carol@example.net");

		assertEquals(2, parsed.size());
		assertEquals("Smith, Bob", parsed.get(0).getPersonal());
		assertEquals("bob@example.com", parsed.get(0).getAddress());
		assertEquals("\"Smith, Bob\" <bob@example.com>, carol@example.net", AddressLists.format(parsed));
		assertEquals(parsed, AddressLists.parseHeader(AddressLists.format(parsed)));
	}

	@Test
	public void normalisesPhoneIdentities() {
		PhoneIdentity phone = new PhoneIdentity("Office", "(02) 9999 1234", "au");

		assertEquals("+61 2 9999 1234", phone.getAddress());
		assertEquals(new Identifier("61", IdentifierType.PHONE), phone.toIdentity());
		// Each call passes one identifier in one of the three positions, leaving the others null,
		// and expects a two-letter region code.
		assertEquals("AU", PhoneIdentity.regionFromIdentifiers("505011234567890", null, null));
		assertEquals("GB", PhoneIdentity.regionFromIdentifiers(null, null, "447700900123"));
		assertEquals("CD", PhoneIdentity.regionFromIdentifiers("630011234567890", null, null));
		assertEquals("US", PhoneIdentity.regionFromIdentifiers(null, null, "12025550123"));
		assertEquals("RU", PhoneIdentity.regionFromIdentifiers(null, "8970101234567890123", null));
	}
}
