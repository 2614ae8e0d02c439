/*
 * Stand-in for the JavaScript object mirror of the Nashorn script engine, which was removed from
 * the JDK (Java 15) and which no registry serves under this package. On this JDK no script engine
 * hands out such mirrors; the type is here so that code testing for it compiles and runs.
 */
package jdk.nashorn.api.scripting;

/**
 * A script object seen from Java.
 */
public abstract class ScriptObjectMirror {

	/**
	 * Converts the script object to the given Java type, such as {@code Object[].class} for an array.
	 */
	public abstract <T> T to(Class<T> type);
}
