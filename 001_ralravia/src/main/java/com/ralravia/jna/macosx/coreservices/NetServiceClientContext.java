/*
 * Gives CFNetServiceBrowserCreate its client context; version stays 0 and unset pointers pass as
 * null, so unless info is set the callback receives none.
 */
package com.ralravia.jna.macosx.coreservices;

import com.sun.jna.NativeLong;
import com.sun.jna.Pointer;
import com.sun.jna.Structure;

import java.util.Arrays;
import java.util.List;

/**
 * CFNetServiceClientContext: version 0 with no info pointer or callbacks unless set.
 */
public class NetServiceClientContext extends Structure {
	public NativeLong version = new NativeLong(0L);
	public Pointer info;
	public Pointer retain;
	public Pointer release;
	public Pointer copyDescription;

	@Override
	protected List<String> getFieldOrder() {
		return Arrays.asList("version", "info", "retain", "release", "copyDescription");
	}
}
