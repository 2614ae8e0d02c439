package com.ralravia.util.email;

import javax.activation.CommandInfo;
import javax.activation.CommandMap;
import javax.activation.DataContentHandler;
import javax.activation.DataSource;

/**
 * A command map that hands every request to the command map that was the default when it was
 * made, so it keeps the mail cap entries registered up to then (such as the S/MIME ones).
 */
public class DelegatingCommandMap extends CommandMap {
	/**
	 * The map that was the default when this one was made; every method forwards to it unchanged.
	 */
	private final CommandMap delegate;

	/**
	 * Reads the default once, when built. Entries added later to that same map object still show
	 * through, but a later change of the default does not, so installing this map as the default
	 * cannot make it call itself.
	 */
	public DelegatingCommandMap() {
		this.delegate = CommandMap.getDefaultCommandMap();
	}

	@Override
	public CommandInfo[] getPreferredCommands(String mimeType) {
		return delegate.getPreferredCommands(mimeType);
	}

	@Override
	public CommandInfo[] getPreferredCommands(String mimeType, DataSource ds) {
		return delegate.getPreferredCommands(mimeType, ds);
	}

	@Override
	public CommandInfo[] getAllCommands(String mimeType) {
		return delegate.getAllCommands(mimeType);
	}

	@Override
	public CommandInfo[] getAllCommands(String mimeType, DataSource ds) {
		return delegate.getAllCommands(mimeType, ds);
	}

	@Override
	public CommandInfo getCommand(String mimeType, String cmdName) {
		return delegate.getCommand(mimeType, cmdName);
	}

	@Override
	public CommandInfo getCommand(String mimeType, String cmdName, DataSource ds) {
		return delegate.getCommand(mimeType, cmdName, ds);
	}

	@Override
	public DataContentHandler createDataContentHandler(String mimeType) {
		return delegate.createDataContentHandler(mimeType);
	}

	@Override
	public DataContentHandler createDataContentHandler(String mimeType, DataSource ds) {
		return delegate.createDataContentHandler(mimeType, ds);
	}

	@Override
	public String[] getMimeTypes() {
		return delegate.getMimeTypes();
	}
}
