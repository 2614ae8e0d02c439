package com.ralravia.swing.utils;

import static org.junit.Assert.assertEquals;

import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.WindowEvent;
import java.util.prefs.Preferences;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;

public class WindowStateRecorderTest {

	@Test
	public void aNewWindowOpensWithTheBoundsTheLastOneClosedWith() throws Exception {
		// needs a display (Xvfb under .ci/run)
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		Preferences prefs = Preferences.userRoot().node("test/windowstate");
		// Clears bounds stored by earlier runs. The node is fetched again because a removed node
		// cannot be used.
		prefs.removeNode();
		prefs = Preferences.userRoot().node("test/windowstate");

		JFrame first = new JFrame();
		new WindowStateRecorder(first, prefs).start();
		// Left off the screen, so no window system answers the move late; the move events are still posted.
		first.setBounds(50, 60, 300, 200);
		// The close is dispatched on the event thread and waited for, so the bounds are stored
		// before the second window starts.
		SwingUtilities.invokeAndWait(() -> first.dispatchEvent(new WindowEvent(first, WindowEvent.WINDOW_CLOSING)));
		first.dispose();

		JFrame second = new JFrame();
		new WindowStateRecorder(second, prefs).start();
		// On start, the second recorder applies the bounds the first one stored.
		assertEquals(new Rectangle(50, 60, 300, 200), second.getBounds());
		second.dispose();
	}
}
