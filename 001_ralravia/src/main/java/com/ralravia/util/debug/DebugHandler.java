package com.ralravia.util.debug;

/**
 * Told of each call made on a debug proxy.
 */
public interface DebugHandler {
	/**
	 * @param method the name of the method called, as Interface.method
	 * @param arguments the arguments of the call, as text
	 */
	void handle(String method, String arguments);
}
