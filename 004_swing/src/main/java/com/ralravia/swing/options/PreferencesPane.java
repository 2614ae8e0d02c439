/*
 * Overview page that lists every option page as a large button, with one horizontal bar per group
 * and the bars in alternating background colours. Each button calls OptionsPane.showPane for its
 * page, so the page is initialised and read from the model when it is first opened. It holds no
 * model data itself: building, reading and writing do nothing, and it always reports valid.
 */
package com.ralravia.swing.options;

import com.jidesoft.swing.PartialEtchedBorder;
import com.ralravia.util.ColorUtils;
import com.ralravia.util.HtmlUtil;

import java.awt.Color;
import java.awt.GridLayout;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JToolBar;
import javax.swing.UIManager;

import org.jdesktop.swingx.icon.EmptyIcon;

/**
 * Preferences page for the {@link OptionsPane} dialog. Displays all pages in
 * groups. Clicking a preference triggers navigation to that page.
 */
class PreferencesPane extends AbstractOptionPane {
	private Color colors[];
	private Color highlight;
	private Color shadow;

	/**
	 * JPanel's constructor already calls the overridden updateUI before any bar exists, so the
	 * explicit call after the bars are added is what colours them.
	 */
	public PreferencesPane(final OptionsPane parent, final List<List<AbstractOptionPane>> rows) {
		super(ResourceBundle.getBundle("com/ralravia/swing/options/Bundle").getString("OptionsPane.preferencesTitle"), new EmptyIcon(1, 1));
		// One grid row per group with a single bar in each, so the bars stack vertically at equal
		// height.
		final GridLayout rowLayout = new GridLayout(rows.size(), 0);
		setLayout(rowLayout);

		for (final List<AbstractOptionPane> row : rows) {
			// Create a row for the preferences.
			final PreferenceGroupBar prefBar = new PreferenceGroupBar(parent, row);
			add(prefBar);
		}

		// Force immediate invocation of updateUI().
		updateUI();
	}

	@Override
	protected void buildComponents() {
	}

	@Override
	public void onShow() {
	}

	@Override
	public boolean isDataValid() {
		return true;
	}

	@Override
	public void readFromModel(final OptionsModel model) {
	}

	@Override
	public void writeToModel(final OptionsModel model) {
	}

	@Override
	public void updateUI() {
		super.updateUI();
		final Color base = UIManager.getColor("Panel.background");
		// A red component below 128 counts as dark. The alternate colour is then lighter than the
		// base, and otherwise darker, so the two stay distinguishable.
		final boolean isDark = base.getRed()<128;
		// Copies the RGB into a new Color, dropping alpha and whatever subclass UIManager
		// returned.
		final Color prefBackground = new Color(base.getRGB());
		final Color altBackground = isDark ? ColorUtils.lighter(base) : ColorUtils.darker(base);
		colors = new Color[] {prefBackground, altBackground};
		highlight = ColorUtils.lighter(base);
		shadow = ColorUtils.darker(altBackground);

		final int count = getComponentCount();
		// Bars alternate by index: bar 0 uses the base colour, bar 1 the alternate colour, and bar
		// 2 the base colour again.
		for (int i = 0; i < count; ++i) {
			final JComponent bar = (JComponent)getComponent(i);
			final Color color = colors[i%colors.length];
			bar.setBackground(color);
			bar.setBorder(new PartialEtchedBorder(highlight, shadow, 2));
		}
	}

	private class PreferenceGroupBar extends JToolBar {
		private PreferenceGroupBar(final OptionsPane parent, final List<AbstractOptionPane> panes) {
			setFloatable(false);
			setOpaque(true);
			final GroupLayout layout = new GroupLayout(this);
			layout.setAutoCreateContainerGaps(true);
			layout.setAutoCreateGaps(true);
			setLayout(layout);
			final GroupLayout.Group hgroup = layout.createSequentialGroup();
			final GroupLayout.Group vgroup = layout.createParallelGroup(GroupLayout.Alignment.BASELINE);
			for (final AbstractOptionPane pane : panes) {
				// The title is HTML-escaped before it goes into the centred 12 pt label.
				final String title = "<html><center><span style='font-size: 12pt'>"+HtmlUtil.escape(pane.getTitle())+"</span></center>";
				final JButton button = new JButton(title, pane.getIcon());
				button.setOpaque(false);
				button.setBorderPainted(false);
				button.setHorizontalTextPosition(AbstractButton.CENTER);
				button.setVerticalTextPosition(AbstractButton.BOTTOM);
				button.addActionListener(e -> parent.showPane(pane));
				// Each button is fixed at 82 px wide; vertically the buttons share a baseline.
				hgroup.addComponent(button, 82, 82, 82);
				vgroup.addComponent(button);
			}
			layout.setHorizontalGroup(hgroup);
			layout.setVerticalGroup(vgroup);
		}
	}
}
