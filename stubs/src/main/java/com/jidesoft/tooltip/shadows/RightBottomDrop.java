/*
 * Stand-in for com.jidesoft.tooltip.shadows.RightBottomDrop (commercial JIDE library, not served
 * by any registry): a drop shadow to the right of and below the balloon.
 */
package com.jidesoft.tooltip.shadows;

public class RightBottomDrop extends DropShadow {

	public RightBottomDrop() {
	}
}
