package com.ralravia.swing.utils;

import com.ralravia.util.concurrent.LazySupplier;

import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowStateListener;
import java.util.prefs.Preferences;

import javax.swing.RootPaneContainer;
import javax.swing.Timer;

import org.apache.log4j.Logger;

/**
 Utility class to record window size and position settings and restore them
 on launching the window.  The operation and any settings must be configured
 before launching the window, after which the state cannot be changed.
 *
 *
 * @see Preferences
 */
public class WindowStateRecorder
{
	// constants ..............................................................
	
	private static final String WIDTH_KEY = "width";
	private static final String HEIGHT_KEY = "height";
	private static final String X_KEY = "x";
	private static final String Y_KEY = "y";
	
	// instance variables .....................................................
	
	private final Window window;
	private final Preferences preferences;
	private boolean restoreLocation = true;
	private boolean restoreSize = true;
	
	/**
	 * Set at the end of start(); once set, the setters and start() itself throw.
	 */
	private boolean started;
	private Timer saveTimer;
	
	/**
	 * Last values written or restored; a save only writes a field whose value differs from these.
	 */
	private int savedWidth;
	private int savedHeight;
	private int savedX;
	private int savedY;
	
	// constructors and initialization ........................................
	
	/**
	 Create a new recorder for the given window, operating in the given
	 preferences tree.
	 *
	 * @param window	the target window.  Should not yet be visible,
	 	to support restoring to the right screen.
	 * @param preferences	a node in a preferences tree, from which the
	 	node for the current screen configuration will be accessed.
	 */
	public WindowStateRecorder(Window window, Preferences preferences)
	{
		this.window = window;
		this.preferences = preferences;
	}
	
	// accessors ..............................................................
	
	/**
	 Get the window operated on by this recorder.
	 *
	 * @return	the window being managed
	 */
	protected Window getWindow() {
		return window;
	}
	
	/**
	 Return if the recorder restores the window's location at initialization.
	 *
	 * @return	whether the window's location is restored
	 */
	public boolean isRestoreLocation() {
		return restoreLocation;
	}

	/**
	 Set if the recorder should restore the window's location at
	 initialization.  Defaults to {@code true}.
	 *
	 * @param restoreLocation	whether the window should be saved and
	 	restored to its last-known location
	 */
	public void setRestoreLocation(boolean restoreLocation) {
		checkNotStarted();
		this.restoreLocation = restoreLocation;
	}

	/**
	 Return if the recorder restores the window's size at initialization.
	 *
	 * @return	whether the window's size is restored
	 */
	public boolean isRestoreSize() {
		return restoreSize;
	}

	/**
	 Set if the recorder should restore the window's size at
	 initialization.  Defaults to {@code true}.
	 *
	 * @param restoreSize	whether the window should be saved and
	 	restored to its last-known size
	 */
	public void setRestoreSize(boolean restoreSize) {
		checkNotStarted();
		this.restoreSize = restoreSize;
	}

	/**
	 * Initialize window size and position, and install listeners to save
	 * any changes.
	 */
	public void start() {
		checkNotStarted();

		try {
			// One preferences node per screen configuration, so each monitor layout keeps its own
			// geometry.
			Preferences sizeRoot = preferences.node(ComponentUtils.getScreenSpec());
			restoreWindowState(sizeRoot);
		} catch (IllegalArgumentException e) {
			// An illegal node name is logged and the window keeps its current geometry.
			Logger.getLogger(getClass()).warn("Failed to read from preferences", e);
		}
		
		if (window instanceof RootPaneContainer) {
			RootPaneContainer container = (RootPaneContainer) window;
			// The root pane is laid out again, since restoreWindowState may have resized the
			// window.
			container.getRootPane().revalidate();
		}
		
		WindowChangeListener listener = new WindowChangeListener();
		window.addComponentListener(listener);
		window.addWindowStateListener(listener);
		window.addWindowListener(new CloseSaveListener());
		
		started = true;
	}

	/**
	 * Update the window's size and position based on the provided settings.
	 * This method is not intended to be called except by {@link #start()} as
	 * part of the normal operation, but can be overridden to customize the
	 * geometry restoration behavior and settings.
	 *
	 * @param sizeRoot	the preferences branch for the current window
	 */
	protected void restoreWindowState(Preferences sizeRoot) {
		if (restoreLocation) {
			Point defaultLocation = window.getLocation();
			// A window still at the origin has likely never been placed, so it falls back to (64,
			// 64) when nothing is stored.
			if ((defaultLocation.x == 0)&&(defaultLocation.y == 0))
				defaultLocation = new Point(64, 64);
			window.setLocation(
					sizeRoot.getInt(X_KEY, defaultLocation.x),
					sizeRoot.getInt(Y_KEY, defaultLocation.y));
		}
		if (restoreSize) {
			window.setSize(
					sizeRoot.getInt(WIDTH_KEY, window.getWidth()),
					sizeRoot.getInt(HEIGHT_KEY, window.getHeight()));
		}
		
		// These record the starting geometry, so an unchanged window is never written back.
		savedWidth = window.getWidth();
		savedHeight = window.getHeight();
		savedX = window.getX();
		savedY = window.getY();
	}

	// instance methods .......................................................
	
	protected void checkNotStarted() {
		if (started)
			throw new IllegalStateException("WindowStateRecorder is already started");
	}
	
	/**
	 * Save the window's current size and position, iff the window is on
	 * the screen.  This method is not intended to be called except as part
	 * of the normal operation, and can be overridden to store the window
	 * geometry differently or in other locations.
	 *
	 * @see {@link #saveWindowStateTo(Preferences)}
	 */
	protected void saveWindowState() {
		saveWindowStateTo(preferences.node(ComponentUtils.getScreenSpec()));
	}
	
	/**
	 * Save the window's current size and position into the provided
	 * (sub)branch, iff the window is not offscreen.  This method can be
	 * overridden to internally modify the storage, such as by delegating to
	 * several branches or using different keys.
	 *
	 * @param sizeRoot	the preferences branch for the current window
	 */
	protected void saveWindowStateTo(Preferences sizeRoot) {
		final boolean notMaxHor;
		final boolean notMaxVert;
		if (window instanceof Frame) {
			// A maximized axis is not saved, so restoring later gives the normal size on that
			// axis, not the maximized one.
			notMaxHor = (((Frame)window).getExtendedState() & Frame.MAXIMIZED_HORIZ) == 0;
			notMaxVert = (((Frame)window).getExtendedState() & Frame.MAXIMIZED_VERT) == 0;
		} else {
			notMaxHor = true;
			notMaxVert = true;
		}
		
		// Screen coverage is checked only when some field has changed; below 25 nothing is
		// written.
		LazySupplier<Boolean> offScreen = new LazySupplier<Boolean>() {
			@Override protected Boolean compute() throws RuntimeException {
				return (ComponentUtils.getScreenCoverage(window.getBounds()) < 25);
			}
		};
		if (restoreSize) {
			// nothing is saved while the window is mostly off the screens
			if (notMaxHor && (savedWidth != window.getWidth()) && !offScreen.get()) {
				sizeRoot.putInt(WIDTH_KEY, window.getWidth());
				savedWidth = window.getWidth();
			}
			if (notMaxVert && (savedHeight != window.getHeight()) && !offScreen.get()) {
				sizeRoot.putInt(HEIGHT_KEY, window.getHeight());
				savedHeight = window.getHeight();
			}
		}
		if (restoreLocation) {
			if (notMaxHor && (savedX != window.getX()) && !offScreen.get()) {
				sizeRoot.putInt(X_KEY, window.getX());
				savedX = window.getX();
			}
			if (notMaxVert && (savedY != window.getY()) && !offScreen.get()) {
				sizeRoot.putInt(Y_KEY, window.getY());
				savedY = window.getY();
			}
		}
	}
	
	/**
	 * Schedule the window state to be saved sometime in the next few
	 * seconds.  Successive calls will extend the interval to the
	 * configured delay.
	 */
	protected void scheduleSave() {
		// One timer is shared; restart() pushes the save back, so a drag only saves 2 s after the
		// last event.
		if (saveTimer == null) {
			saveTimer = new Timer(2000, new ActionListener() {
				@Override public void actionPerformed(ActionEvent e) {
					saveWindowState();
				}
			});
			saveTimer.setRepeats(false);
		}
		saveTimer.restart();
	}
	
	// inner classes ..........................................................
	
	private class WindowChangeListener extends ComponentAdapter implements WindowStateListener {
		@Override public void componentResized(ComponentEvent e) {
			scheduleSave();
		}
		@Override public void componentMoved(ComponentEvent e) {
			scheduleSave();
		}
		@Override public void windowStateChanged(WindowEvent e) {
			scheduleSave();
		}
	}
	
	private class CloseSaveListener extends WindowAdapter {
		@Override public void windowClosing(WindowEvent e) {
			// A pending save runs now instead of being lost when the window closes; if none is
			// pending, nothing is written.
			if ((saveTimer != null) && saveTimer.isRunning()) {
				saveTimer.stop();
				saveWindowState();
			}
		}
	}
}
