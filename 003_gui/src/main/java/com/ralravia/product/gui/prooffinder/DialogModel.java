/*
 * Holds whether activation succeeded; false until confirmActivation sets it.
 */
package com.ralravia.product.gui.prooffinder;

public class DialogModel {
	private boolean activated;

	public boolean getActivated() {
		return activated;
	}

	public void setActivated(final boolean activated) {
		this.activated = activated;
	}
}
