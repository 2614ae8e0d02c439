/*
 * Default look-and-feel delegate for OptionsPane. It supplies the tool bar, the toggle buttons, a
 * fixed-width content panel and the frame that the pane builds itself from. installUI stores the
 * OptionsPane in a field before the pane calls any factory method, because the choice of tool bar
 * and the navigation buttons both read it. With more than one row of pages the tool bar is a
 * MultiModeToolBar with back, forward and show-all buttons, whose enabled state follows the pane's
 * currentPane property. Otherwise it is a plain bar that OptionsPane fills with toggle buttons.
 */
package com.ralravia.swing.options;

import com.jidesoft.swing.PartialEtchedBorder;
import com.ralravia.swing.frame.BetterFrame;
import com.ralravia.swing.icon.MirroredIcon;
import com.ralravia.util.KeepMethodName;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.GeneralPath;
import java.awt.image.BufferedImage;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.LayoutStyle;
import javax.swing.plaf.ComponentUI;

public class BasicOptionsPaneUI extends OptionsPaneUI {

	/**
	 * Set by installUI and read by createToolBar and by MultiModeToolBar's button actions, so it
	 * must be set before either of them runs.
	 */
	protected OptionsPane pane;

	/**
	 * Static factory that UIManager looks up when this class is registered for the OptionsPaneUI
	 * class ID; each call returns a fresh delegate.
	 */
	@KeepMethodName
	public static ComponentUI createUI(final JComponent c) {
		return new BasicOptionsPaneUI();
	}

	@Override
	public void installUI(final JComponent c) {
		super.installUI(c);
		pane = (OptionsPane)c;
	}

	@Override
	protected JToolBar createToolBar() {
		final JToolBar bar;
		if (pane.isMultiRow()) {
			bar = new MultiModeToolBar();
		} else {
			bar = new JToolBar();
		}
		// Both kinds of bar are fixed in place and get the same partial etched border.
		bar.setFloatable(false);
		bar.setBorder(new PartialEtchedBorder(1, 2));
		return bar;
	}

	@Override
	protected AbstractButton createToggleButton() {
		return new JToggleButton();
	}

	@Override
	protected JPanel createContentPanel() {
		// Width is pinned to 668 px in every size query and height is capped at 540 px: a page
		// that prefers 700 px of height is reported as 540, while one that prefers 300 px keeps
		// 300. The minimum height of 0 lets the layout shrink the panel vertically.
		final JPanel panel = new JPanel() {
			private static final int PANEL_WIDTH = 668, MAX_HEIGHT = 540;

			@Override
			public Dimension getMinimumSize() {
				return new Dimension(PANEL_WIDTH, 0);
			}

			@Override
			public Dimension getPreferredSize() {
				final Dimension d = super.getPreferredSize();
				d.width = PANEL_WIDTH;
				d.height = Math.min(d.height, MAX_HEIGHT);
				return d;
			}

			@Override
			public Dimension getMaximumSize() {
				final Dimension d = super.getMaximumSize();
				d.width = PANEL_WIDTH;
				d.height = Math.min(d.height, MAX_HEIGHT);
				return d;
			}
		};
		panel.setLayout(new BorderLayout());
		return panel;
	}

	@Override
	protected JFrame createFrame(final String title) {
		return new BetterFrame(title);
	}

	/**
	 * Tool bar used when pages are grouped into rows; its actions reach the pane through the
	 * enclosing delegate's field. The constructor calls the three create methods, so subclass
	 * overrides take effect while the bar is being built.
	 */
	protected class MultiModeToolBar extends JToolBar {
		protected MultiModeToolBar() {
			super();
			setFloatable(false);

			final JButton prevButton = createPrevButton();
			prevButton.addActionListener(e -> pane.showPrevious());
			final JButton nextButton = createNextButton();
			nextButton.addActionListener(e -> pane.showNext());
			final JButton showAllButton = createShowAllButton();
			showAllButton.addActionListener(e -> pane.showPreferences());

			final GroupLayout layout = new GroupLayout(this);
			setLayout(layout);
			// Previous and next sit side by side after the container gap, with a wider unrelated
			// gap before show-all; vertically all three are centred.
			layout.setHorizontalGroup(layout.createSequentialGroup().addContainerGap()
					.addComponent(prevButton)
					.addComponent(nextButton)
					.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
					.addComponent(showAllButton));
			layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
					.addComponent(prevButton)
					.addComponent(nextButton)
					.addComponent(showAllButton));

			// After every page change, back and forward follow the navigator's history, and
			// show-all is disabled while the preferences overview itself is shown.
			pane.addPropertyChangeListener("currentPane", e -> {
				prevButton.setEnabled(pane.getNavigator().canGoBack());
				nextButton.setEnabled(pane.getNavigator().canGoForward());
				showAllButton.setEnabled(!(e.getNewValue() instanceof PreferencesPane));
			});
		}

		protected JButton createPrevButton() {
			final JButton prevButton = new JButton(new MirroredIcon(arrowIcon(false)));
			prevButton.setOpaque(false);
			return prevButton;
		}

		protected JButton createNextButton() {
			final JButton nextButton = new JButton(new MirroredIcon(arrowIcon(true)));
			nextButton.setOpaque(false);
			return nextButton;
		}

		protected JButton createShowAllButton() {
			final ResourceBundle bundle = ResourceBundle.getBundle("com/ralravia/swing/options/Bundle");
			final JButton showAllButton = new JButton(bundle.getString("OptionsPane.showAll"));
			showAllButton.setOpaque(false);
			return showAllButton;
		}

		/**
		 * Draws a 10 x 10 triangle around the centre (5, 5). Forward runs from (1,1) to (9,5) to
		 * (1,9) and points right; backward runs from (9,9) to (1,5) to (9,1) and points left.
		 */
		private Icon arrowIcon(final boolean forward) {
			final BufferedImage img = new BufferedImage(10, 10, BufferedImage.TYPE_INT_ARGB);
			final Graphics2D g2d = img.createGraphics();

			final GeneralPath path = new GeneralPath();
			final int xctr = img.getWidth()/2;
			final int yctr = img.getHeight()/2;
			if (forward) {
				path.moveTo(xctr-4, yctr-4);
				path.lineTo(xctr+4, yctr);
				path.lineTo(xctr-4, yctr+4);
			} else {
				path.moveTo(xctr+4, yctr+4);
				path.lineTo(xctr-4, yctr);
				path.lineTo(xctr+4, yctr-4);
			}

			g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			// The path is filled twice, first in white shifted 0.6 px down and then in dark gray
			// at the original spot, so a thin light edge shows under the dark arrow.
			final float dy = .6f;
			g2d.translate(0.0, dy);
			g2d.setColor(Color.white);
			g2d.fill(path);
			g2d.translate(0.0, -dy);
			g2d.setColor(Color.darkGray);
			g2d.fill(path);
			g2d.dispose();
			return new ImageIcon(img);
		}
	}
}
