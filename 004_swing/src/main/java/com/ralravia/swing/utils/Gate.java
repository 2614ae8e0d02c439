package com.ralravia.swing.utils;

/**
 * An interface that can be in two states: allowing an operation to
 * proceed, or blocking it.
 */
public interface Gate {
	
	/**
	 * Returns <code>true</code> if this gate is open, or <code>false</code>
	 * if it is closed.
	 * @return	whether the subject operation can proceed
	 */
	public boolean isOpen();
}
