package com.ralravia.util.io;

import java.nio.charset.Charset;

import com.ibm.icu.text.CharsetMatch;

/**
 * Guesses the charset of text from a sample of its bytes.
 */
public final class CharsetDetector {

	private CharsetDetector() {
	}

	/**
	 * @return the most likely charset of the bytes, or null if none is found or the JVM does not
	 *         support the one found
	 */
	public static Charset detect(byte[] sample) {
		com.ibm.icu.text.CharsetDetector detector = new com.ibm.icu.text.CharsetDetector();
		detector.setText(sample);
		CharsetMatch match = detector.detect();
		if (match == null) {
			return null;
		}
		try {
			// ICU may name a charset the JVM lacks; that gives null, the same as no match.
			return Charset.forName(match.getName());
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
