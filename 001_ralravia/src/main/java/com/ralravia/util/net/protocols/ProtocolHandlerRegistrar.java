/*
 * Adds this library's URL handler packages to java.protocol.handler.pkgs, the '|'-separated list
 * the JDK searches for <package>.<protocol>.Handler classes.
 */
package com.ralravia.util.net.protocols;

import com.ralravia.security.SetPropertyAction;

import java.security.AccessController;

public class ProtocolHandlerRegistrar
{
	private static final String HANDLER_PACKAGES_PROPERTY = "java.protocol.handler.pkgs";
	private static final String NUIX_PROTOCOL_PACKAGES = "com.ralravia.util.net.protocols|org.xhtmlrenderer.protocols";

	// No instances
	private ProtocolHandlerRegistrar () {
	}

	public static void registerProtocolPackages () {
		final String current = System.getProperty (HANDLER_PACKAGES_PROPERTY);
		// When the property is unset it is set to the list; otherwise the list is appended once.
		// For example, "a.b" becomes
		// "a.b|com.ralravia.util.net.protocols|org.xhtmlrenderer.protocols".
		if (current == null) {
			AccessController.doPrivileged (new SetPropertyAction (HANDLER_PACKAGES_PROPERTY, NUIX_PROTOCOL_PACKAGES));
		} else if (!current.contains ("com.ralravia.util.net.protocols|org.xhtmlrenderer.protocols")) {
			AccessController.doPrivileged (new SetPropertyAction (HANDLER_PACKAGES_PROPERTY, current + '|' + NUIX_PROTOCOL_PACKAGES));
		}
	}
}
