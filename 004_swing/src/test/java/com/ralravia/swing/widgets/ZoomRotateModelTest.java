/*
 * Checks that zoom preferences bound to a model store its scaling mode and zoom so that a newly
 * bound model restores them. It also checks that the buttons of the rotate control turn a rotate
 * model by quarter turns.
 */
package com.ralravia.swing.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.geom.AffineTransform;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;

import org.junit.Test;

public class ZoomRotateModelTest {

	@Test
	public void zoomPreferencesRestoreTheStoredScalingAndZoom() throws Exception {
		Preferences prefs = Preferences.userRoot().node("test/zoom");
		// Clearing the node keeps values from earlier runs out of the restore.
		prefs.clear();
		ZoomModel model = new ZoomModel();
		ZoomPreferences.bind(model, prefs);
		model.setZoom(1.5);
		model.setScaling(ZoomModel.ScalingMode.FIT_WIDTH);

		ZoomModel restored = new ZoomModel();
		ZoomPreferences.bind(restored, prefs);
		assertEquals(ZoomModel.ScalingMode.FIT_WIDTH, restored.getScaling());

		// Switching back to fixed zoom lets the next bound model restore the stored zoom of 1.5.
		model.setScaling(ZoomModel.ScalingMode.FIXED_ZOOM);
		ZoomModel fixed = new ZoomModel();
		ZoomPreferences.bind(fixed, prefs);
		assertEquals(1.5, fixed.getZoom(), 0.0);
	}

	@Test
	public void rotateButtonsTurnTheModel() {
		RotateModel model = new RotateModel();
		RotateControl control = new RotateControl(model);
		java.awt.Container bar = (java.awt.Container) control.getComponent(0);
		((AbstractButton) bar.getComponent(0)).doClick();
		// The first button turns one quarter back, from 0 to 3.
		assertEquals(3, model.getQuadrants());
		((AbstractButton) bar.getComponent(1)).doClick();
		((AbstractButton) bar.getComponent(1)).doClick();
		// Two clicks on the second button go from 3 to 0 and then to 1. That is a quarter turn,
		// which is perpendicular and equals the one-quadrant rotate transform.
		assertEquals(1, model.getQuadrants());
		assertTrue(model.isPerpendicular());
		assertEquals(AffineTransform.getQuadrantRotateInstance(1), model.getTransform());
	}
}
