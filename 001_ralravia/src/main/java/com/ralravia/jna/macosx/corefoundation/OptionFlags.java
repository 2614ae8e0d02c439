package com.ralravia.jna.macosx.corefoundation;

import com.sun.jna.IntegerType;
import com.sun.jna.Native;

/**
 * CFOptionFlags: an unsigned long of flag bits.
 */
public class OptionFlags extends IntegerType {
	public OptionFlags() {
		// As wide as a native long, unsigned, and 0, which means no options.
		super(Native.LONG_SIZE, 0L, true);
	}
}
