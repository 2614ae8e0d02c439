/*
 * Wraps the Aqua progress bar UI, which it obtains by reflection, and forwards painting, sizing,
 * hit testing and accessibility to it. It adds its own baseline for horizontal bars that paint
 * their string, and it makes the bar non-opaque.
 */
package com.ralravia.swing.plaf.mac;

import com.ralravia.util.KeepMethodName;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;

import javax.accessibility.Accessible;
import javax.swing.JComponent;
import javax.swing.JProgressBar;
import javax.swing.LookAndFeel;
import javax.swing.SwingConstants;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.ProgressBarUI;

/**
 * Delegates to Aqua's progress bar UI and adds baseline support.
 */
public class MacProgressBarUI extends ProgressBarUI {
	private final ProgressBarUI delegate;

	public MacProgressBarUI(ProgressBarUI delegate) {
		this.delegate = delegate;
	}

	@KeepMethodName
	public static ComponentUI createUI(final JComponent c) {
		final ProgressBarUI progressBarUI;
		try {
			// The Aqua class is loaded by name, so this class links without it. Any failure to
			// find or call it becomes a RuntimeException, so createUI fails where Aqua is absent.
			progressBarUI = (ProgressBarUI) Class.forName("com.apple.laf.AquaProgressBarUI")
				.getMethod("createUI", JComponent.class).invoke(null, c);
		} catch (final Exception e) {
			throw new RuntimeException(e);
		}
		return new MacProgressBarUI(progressBarUI);
	}

	@Override
	public int getBaseline(final JComponent c, final int width, final int height) {
		// The inherited call only checks the arguments: a null component or a negative size
		// throws.
		super.getBaseline(c, width, height);
		final JProgressBar pBar = (JProgressBar) c;
		if (pBar.isStringPainted() && pBar.getOrientation() == SwingConstants.HORIZONTAL) {
			FontMetrics metrics = pBar.getFontMetrics(pBar.getFont());
			Insets insets = pBar.getInsets();
			// The text height (ascent minus leading minus descent) is centered in the inner
			// height. For example, height 20, insets 2 and 2, ascent 12, leading 0 and descent 3
			// give 2 + (16 + 12 - 0 - 3) / 2, which is 2 + 12 = 14.
			int y = insets.top + ((height - insets.top - insets.bottom
					+ metrics.getAscent() - metrics.getLeading() - metrics
					.getDescent()) / 2);
			return y;
		}
		// A return of -1 tells Swing there is no baseline.
		return -1;
	}

	@Override
	public Component.BaselineResizeBehavior getBaselineResizeBehavior(
			final JComponent c) {
		super.getBaselineResizeBehavior(c);
		final JProgressBar pBar = (JProgressBar) c;
		if (pBar.isStringPainted() && pBar.getOrientation() == SwingConstants.HORIZONTAL) {
			// The baseline stays tied to the center as the height changes, which matches the
			// formula in getBaseline.
			return Component.BaselineResizeBehavior.CENTER_OFFSET;
		}
		return Component.BaselineResizeBehavior.OTHER;
	}

	@Override
	public void installUI(final JComponent c) {
		delegate.installUI(c);
		// installProperty leaves opaque alone if the application set it explicitly.
		LookAndFeel.installProperty(c, "opaque", false);
	}

	@Override
	public void uninstallUI(JComponent c) {
		delegate.uninstallUI(c);
	}

	@Override
	public void paint(Graphics g, JComponent c) {
		delegate.paint(g, c);
	}

	@Override
	public void update(Graphics g, JComponent c) {
		delegate.update(g, c);
	}

	@Override
	public Dimension getPreferredSize(final JComponent c) {
		return delegate.getPreferredSize(c);
	}

	@Override
	public Dimension getMinimumSize(JComponent c) {
		return delegate.getMinimumSize(c);
	}

	@Override
	public Dimension getMaximumSize(JComponent c) {
		return delegate.getMaximumSize(c);
	}

	@Override
	public boolean contains(JComponent c, int x, int y) {
		return delegate.contains(c, x, y);
	}

	@Override
	public int getAccessibleChildrenCount(JComponent c) {
		return delegate.getAccessibleChildrenCount(c);
	}

	@Override
	public Accessible getAccessibleChild(JComponent c, int i) {
		return delegate.getAccessibleChild(c, i);
	}
}
