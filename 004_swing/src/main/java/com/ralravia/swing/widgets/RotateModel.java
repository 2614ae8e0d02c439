/*
 * Keeps a rotation as a count of quarter turns from 0 to 3, plus the AffineTransform that matches
 * it, and fires a "transform" property change on each turn.
 */
package com.ralravia.swing.widgets;

import com.ralravia.util.beans.ObservableBean;

import java.awt.geom.AffineTransform;

import org.jdesktop.beans.AbstractBean;

/**
 * An observable model for image rotation.
 */
public class RotateModel extends AbstractBean implements ObservableBean {
	
	
	/*=========================================================================
	 * Variables
	 */

	
	private int quadrants;
	private AffineTransform transform = new AffineTransform();

	
	/*=========================================================================
	 * Actions
	 */

	
	public void rotateRight() {
		// Wraps 3 back to 0, so four right turns return to the start.
		quadrants++;
		if (quadrants > 3)
			quadrants = 0;
		updateTransform();
	}


	public void rotateLeft() {
		// Wraps below zero: one left turn from 0 gives 3, a three-quarter turn.
		quadrants--;
		if (quadrants < 0)
			quadrants = 3;
		updateTransform();
	}
	

	private void updateTransform() {
		AffineTransform oldTransform = transform;
		// Only "transform" is fired, and the old and new values always differ because the count
		// changed on every call.
		transform = AffineTransform.getQuadrantRotateInstance(quadrants);
		firePropertyChange("transform", oldTransform, transform);
	}
	
	
	/*=========================================================================
	 * Properties
	 */
	

	public AffineTransform getTransform() {
		return transform;
	}


	public int getQuadrants() {
		return quadrants;
	}
	
	
	public boolean isIdentity() {
		return quadrants == 0;
	}
	
	
	/**
	 * @return <code>true</code> if the current rotation is perpendicular
	 *         (90 degrees or 270 degrees) to the original rotation
	 */
	public boolean isPerpendicular() {
		// The count is never negative, so the remainder is 1 for both 1 and 3.
		return (quadrants % 2) != 0;
	}
}
