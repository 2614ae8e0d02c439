/*
 * Flags for addItem; HIDE_FOR_MAC_OS omits the item under a Mac look and feel.
 */
package com.ralravia.swing.menu;

public enum MenuItemFlag {
	HIDE_FOR_MAC_OS
}
