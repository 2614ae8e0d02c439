package com.ralravia.jna.macosx.corefoundation;

import com.ralravia.jna.macosx.coreservices.CoreServicesLibrary;
import com.sun.jna.NativeLong;
import com.sun.jna.Pointer;
import com.sun.jna.PointerType;

/**
 * CFTypeRef: a reference to any Core Foundation object.
 */
public class TypeRef extends PointerType {
	/**
	 * JNA needs a no-argument constructor to create instances from native pointers.
	 */
	public TypeRef() {
	}

	public TypeRef(final Pointer pointer) {
		super(pointer);
	}

	/**
	 * The Core Foundation type id of the object, to compare with a type's GetTypeID.
	 */
	public NativeLong getTypeId() {
		// Calls into CoreServices, so it works only where that framework loads.
		return CoreServicesLibrary.INSTANCE.CFGetTypeID(getPointer());
	}
}
