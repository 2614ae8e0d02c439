/*
 * Option page that stacks several child pages vertically, each inside a titled panel, within one
 * scroll pane, and passes the page lifecycle on to them. buildComponents initialises every child
 * before laying it out, so the children already have their components when OptionsPane calls
 * readFromModel. Validation, reading and writing visit the children in list order, and the
 * Scrollable methods delegate to the inner ScrollablePanel.
 */
package com.ralravia.swing.options;

import com.ralravia.swing.widgets.ScrollablePanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.Scrollable;

import org.jdesktop.swingx.JXTitledPanel;

public class CompositeOptionPane extends AbstractOptionPane implements Scrollable {
	private final List<AbstractOptionPane> panes;
	private final ScrollablePanel scrollPanel = new ScrollablePanel();

	public CompositeOptionPane(final String title, final Icon icon, final List<AbstractOptionPane> panes) {
		super(title, icon);
		// Copied, so later changes to the caller's list do not change which children are shown.
		this.panes = new ArrayList<>(panes);
	}

	@Override
	protected void buildComponents() {
		final GroupLayout layout = new GroupLayout(scrollPanel);
		scrollPanel.setLayout(layout);
		final GroupLayout.Group horizontal = layout.createParallelGroup();
		final GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
		// A preferred unrelated gap follows every child, including the last, so the stack ends
		// with trailing space.
		for (final AbstractOptionPane pane : panes) {
			pane.initialise();
			final JXTitledPanel container = new JXTitledPanel(pane.getTitle());
			container.add(pane);
			horizontal.addComponent(container);
			vertical.addComponent(container);
			vertical.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED);
			scrollPanel.add(container);
		}
		layout.setHorizontalGroup(horizontal);
		layout.setVerticalGroup(vertical);

		final JScrollPane scrollPane = new JScrollPane(scrollPanel);
		scrollPane.setBorder(BorderFactory.createEmptyBorder());
		setLayout(new BorderLayout());
		add(scrollPane, BorderLayout.CENTER);
	}

	/**
	 * Only the first child is notified; an empty child list makes get(0) throw
	 * IndexOutOfBoundsException.
	 */
	@Override
	public void onShow() {
		panes.get(0).onShow();
	}

	@Override
	public boolean isDataValid() {
		// Stops at the first invalid child, so later children are not asked.
		for (final AbstractOptionPane pane : panes) {
			if (!pane.isDataValid()) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void readFromModel(final OptionsModel model) {
		for (final AbstractOptionPane pane : panes) {
			pane.readFromModel(model);
		}
	}

	@Override
	public void writeToModel(final OptionsModel model) {
		for (final AbstractOptionPane pane : panes) {
			pane.writeToModel(model);
		}
	}

	/**
	 * Reports the inner panel's preferred size, so a viewport holding this pane sizes itself to
	 * the full stack of children.
	 */
	@Override
	public Dimension getPreferredScrollableViewportSize() {
		return scrollPanel.getPreferredSize();
	}

	@Override
	public int getScrollableUnitIncrement(final Rectangle visibleRect, final int orientation, final int direction) {
		return scrollPanel.getScrollableUnitIncrement(visibleRect, orientation, direction);
	}

	@Override
	public int getScrollableBlockIncrement(final Rectangle visibleRect, final int orientation, final int direction) {
		return scrollPanel.getScrollableBlockIncrement(visibleRect, orientation, direction);
	}

	@Override
	public boolean getScrollableTracksViewportWidth() {
		return scrollPanel.getScrollableTracksViewportWidth();
	}

	@Override
	public boolean getScrollableTracksViewportHeight() {
		return scrollPanel.getScrollableTracksViewportHeight();
	}
}
