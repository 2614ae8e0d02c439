/*
 * Sets CombinedLookAndFeel, turns on the screen menu bar unless that property is already set, and
 * registers a UI defaults customizer with JIDE. The customizer writes status bar, tabbed pane,
 * combo box, titled panel and hex viewer defaults. It then listens for changes to the keys that
 * some of these are derived from and rewrites those groups. The two border classes draw the status
 * bar's top line and the lines around its items.
 */
package com.ralravia.swing.plaf.mac;

import com.jidesoft.plaf.LookAndFeelFactory;
import com.jidesoft.plaf.UIDefaultsLookup;
import com.jidesoft.status.StatusBar;
import com.jidesoft.status.StatusBarItem;
import com.ralravia.swing.plaf.common.HyperlinkDefaultsCustomizer;
import com.ralravia.swing.plaf.common.NuixLookAndFeelSetup;
import com.ralravia.util.font.FontUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Graphics;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;

import org.apache.log4j.Logger;

public class MacLookAndFeelInstaller extends NuixLookAndFeelSetup {
	@Override
	protected void configureLookAndFeel() {
		try
		{
			UIManager.setLookAndFeel(new CombinedLookAndFeel());
			// The property is set only when absent, so a value given at launch is kept.
			if(System.getProperty("apple.laf.useScreenMenuBar") == null)
				System.setProperty("apple.laf.useScreenMenuBar", "true");
		}
		catch(Exception ex)
		{
			Logger.getLogger(MacLookAndFeelInstaller.class).error("Error setting look and feel, proceeding with the default",ex);
		}
		// This call is outside the try, so the customizer is registered even when setting the look
		// and feel failed.
		LookAndFeelFactory.addUIDefaultsCustomizer(new MacUIDefaultsCustomizer());
	}

	private static class MacUIDefaultsCustomizer extends HyperlinkDefaultsCustomizer {
		@Override
		public void customize(final UIDefaults defaults) {
			super.customize(defaults);

			installHyperlinkDefaults(defaults);
			installTabbedPaneDefaults(defaults);
			installComboBoxDefaults(defaults);
			installTitledPanelDefaults(defaults);
			installHexViewerDefaults(defaults);

			// Derived groups are rewritten when their source keys change. Label.font drives the
			// status bar font, control and controlShadow drive the tab backgrounds, and the text
			// area selection colors drive the hex viewer.
			defaults.addPropertyChangeListener(new PropertyChangeListener() {
				@Override
				public void propertyChange(final PropertyChangeEvent evt) {
					final String property = evt.getPropertyName();
					if ("Label.font".equals(property)) {
						installHyperlinkDefaults(defaults);
					}
					if ("control".equals(property) ||
							"controlShadow".equals(property)) {
						installTabbedPaneDefaults(defaults);
					}
					if ("TextArea.selectionForeground".equals(property) ||
							"TextArea.selectionBackground".equals(property)) {
						installHexViewerDefaults(defaults);
					}
				}
			});
		}

		private void installHyperlinkDefaults(final UIDefaults defaults) {
			defaults.put("StatusBarItem.border", new BorderUIResource(
					new StatusBarItemBorder()));
			defaults.put("StatusBar.border", new BorderUIResource(
					new StatusBarTopBorder()));
			defaults.put("StatusBar.gap", 0);
			// The status bar font is Label.font adjusted by -2 through FontUtils. Wrapping it in
			// FontUIResource marks it as a look and feel value rather than an application setting.
			defaults.put("StatusBar.font", new FontUIResource(FontUtils.adjustSize(
					defaults.getFont("Label.font"), -2)));
		}

		private void installTabbedPaneDefaults(final UIDefaults defaults) {
			// Swing resolves a UI class name by calling that class's static createUI through
			// reflection. This is why these UI classes keep that method's name.
			defaults.put("JideTabbedPaneUI", MacTabbedPaneUI.class.getName());
			defaults.put("JideTabbedPane.defaultTabShape", 1);
			// The colors are read when this method runs, so the listener has to call it again
			// after control or controlShadow change. MacTabbedPaneUI reads the unselected color
			// back from UIManager.
			defaults.put("JideTabbedPane.selectedTabBackground",
					UIDefaultsLookup.getColor("control"));
			defaults.put("JideTabbedPane.unselectedTabBackground",
					UIDefaultsLookup.getColor("controlShadow"));
		}

		private void installComboBoxDefaults(final UIDefaults defaults) {
			defaults.put("ExComboBoxUI",
					"com.ralravia.jidesupport.haqua.HaquaExComboBoxUI");
		}

		private void installTitledPanelDefaults(final UIDefaults defaults) {
			defaults.put("TitledPanelUI", MacTitledPanelUI.class.getName());
		}

		private void installHexViewerDefaults(final UIDefaults defaults) {
			/*
			 * Selected hex cells take the text area's selection colors.
			 */
			defaults.put("HexViewer.selectionForeground",
					defaults.get("TextArea.selectionForeground"));
			defaults.put("HexViewer.selectionBackground",
					defaults.get("TextArea.selectionBackground"));
			/*
			 * Fixed cursor colors.
			 */
			defaults.put("HexViewer.cursorForeground", new ColorUIResource(Color.BLACK));
			defaults.put("HexViewer.cursorBackground", new ColorUIResource(new Color(244,  201,  70)));
		}
	}

	private static class StatusBarItemBorder extends AbstractBorder {
		@Override
		public void paintBorder(final Component c, final Graphics g,
					final int x, final int y, final int width, final int height) {
			// This border only works on items whose direct parent is a StatusBar. Any other
			// component fails these casts with ClassCastException.
			StatusBarItem item = (StatusBarItem) c;
			StatusBar bar = (StatusBar) item.getParent();
			// Every item gets a top line in a brighter shade of its background, and the divider
			// uses a darker shade.
			g.setColor(c.getBackground().brighter());
			g.drawLine(x, y, x + width - 1, y);
			// The last item gets no divider. Others get one on the right edge, or on the left edge
			// right to left. For example, x 0 and width 80 put it at 79.
			if (item != bar.getComponent(bar.getComponentCount() - 1)) {
				int xpos = bar.getComponentOrientation() ==
						ComponentOrientation.RIGHT_TO_LEFT ? x : x + width - 1;
				g.setColor(c.getBackground().darker());
				g.drawLine(xpos, y, xpos, y + height - 1);
			}
		}
	}

	private static class StatusBarTopBorder extends AbstractBorder {
		@Override
		public void paintBorder(Component c, final Graphics g,
								final int x, int y, final int width, int height) {
			g.setColor(c.getBackground().darker());
			g.drawLine(x, y, x + width - 1, y);
		}

		@Override
		public Insets getBorderInsets(Component c, Insets insets) {
			// The one pixel of top inset keeps content below the line drawn in paintBorder. The
			// passed Insets object is filled in and returned.
			insets.set(1, 0, 0, 0);
			return insets;
		}
	}
}
