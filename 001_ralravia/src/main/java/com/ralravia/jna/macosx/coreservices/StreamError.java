package com.ralravia.jna.macosx.coreservices;

import com.sun.jna.NativeLong;
import com.sun.jna.Structure;

import java.util.Arrays;
import java.util.List;

/**
 * CFStreamError: an error domain and code; a code of 0 means no error.
 */
public class StreamError extends Structure {
	/**
	 * Order as in CFStreamError: a CFIndex domain, then a 32-bit code.
	 */
	public NativeLong domain;
	public int error;

	/**
	 * Throws when the structure holds an error.
	 */
	public void check() {
		// Only the code is tested; a domain with code 0 does not throw.
		if (error != 0) {
			throw new IllegalStateException("CFStreamError " + error + " in domain " + domain);
		}
	}

	@Override
	protected List<String> getFieldOrder() {
		return Arrays.asList("domain", "error");
	}
}
