/*
 * Preferences window component that builds its layout from the installed OptionsPaneUI delegate
 * and shows one option page at a time in its content area. With a single row of pages, each page
 * gets a toggle button in a button group, and selecting one calls showPane. With several rows, a
 * PreferencesPane overview lists the groups and the delegate's tool bar offers back, forward and
 * show-all. showPane initialises a page and reads the model only on its first visit, hands the
 * page being left to the navigator and fires currentPane, which the delegates' listeners react to.
 * On dismissal every initialised page is validated and, only if all pass, written back before the
 * frame is disposed.
 */
package com.ralravia.swing.options;

import com.google.common.collect.ImmutableList;
import com.ralravia.swing.dialog.ButtonPanel;
import com.ralravia.swing.dialog.DialogCallbacks;
import com.ralravia.swing.plaf.ComponentStyles;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Hosts {@link AbstractOptionPane}s in a "preferences" window together with a
 * button panel.
 * <p>
 * Panes are initialised lazily when first shown.
 */
public class OptionsPane extends JComponent {

	/**
	 * Private sentinel used as the client-property key that links each toggle button to its page,
	 * so it cannot collide with other keys.
	 */
	private static final Object paneKey = new Object();

	private final Window owner;
	private final String title;
	private final OptionsModel model;
	private final List<List<AbstractOptionPane>> rows;
	private final List<AbstractOptionPane> panes;
	private List<AbstractButton> buttons;
	private JPanel contentArea;
	private PreferencesPane preferencesPane;
	private AbstractOptionPane currentPane;
	private final OptionsPaneHistory navigator = new OptionsPaneHistory(this);
	private JFrame frame;

	protected OptionsPane(final Window owner, final String title, final OptionsModel model, final List<List<AbstractOptionPane>> rows) {
		this.owner = owner;
		this.title = title;
		this.model = model;
		this.rows = ImmutableList.copyOf(rows);
		// Flattened in row order; in single-row mode its indices match the buttons list, which
		// selectPane relies on.
		panes = ImmutableList.copyOf(rows.stream().flatMap(x -> x.stream()).collect(Collectors.toList()));
		// Installs the delegate and builds the layout, creating the buttons or the overview page
		// before any page is shown below. Selecting the first button fires the item listener,
		// which shows that page; a single empty row makes get(0) throw.
		updateUI();
		if (rows.size() > 1) {
			showPane(preferencesPane);
		} else {
			buttons.get(0).setSelected(true);
		}
	}

	public boolean isMultiRow() {
		return rows.size() > 1;
	}

	private void layoutComponents() {
		// In multi-row mode this list stays empty and the overview page takes the place of the
		// buttons.
		buttons = new ArrayList<>(panes.size());
		final ButtonGroup paneSelection = new ButtonGroup();
		final PaneSelectionListener paneListener = new PaneSelectionListener();
		final JToolBar toolBar = getUI().createToolBar();
		contentArea = getUI().createContentPanel();

		if (isMultiRow()) {
			preferencesPane = new PreferencesPane(this, rows);
		} else {
			for (AbstractOptionPane pane : panes) {
				AbstractButton button = getUI().createToggleButton();
				button.setText(pane.getTitle());
				button.setIcon(pane.getIcon());
				button.setHorizontalTextPosition(AbstractButton.CENTER);
				button.setVerticalTextPosition(AbstractButton.BOTTOM);
				button.putClientProperty(paneKey, pane);
				button.addItemListener(paneListener);
				buttons.add(button);
				paneSelection.add(button);
				toolBar.add(button);
			}
		}

		final ButtonPanel buttonPanel = new ButtonPanel();
		final JPanel buttonBar = new JPanel(new FlowLayout(FlowLayout.CENTER));
		buttonBar.add(buttonPanel);

		buttonPanel.setOkCancelPresenter(new DialogHandler());

		final JPanel container = new BackgroundPanel(new BorderLayout());
		container.add(contentArea, BorderLayout.CENTER);
		container.add(buttonBar, BorderLayout.PAGE_END);

		setLayout(new BorderLayout());
		add(toolBar, BorderLayout.PAGE_START);
		add(container, BorderLayout.CENTER);
	}

	public AbstractOptionPane getCurrentPane() {
		return currentPane;
	}

	/**
	 * Navigates to the pane whose class is exactly {@code pane} and returns it,
	 * or returns {@code null} if there is no such pane.
	 */
	public <T extends AbstractOptionPane> T selectPane(final Class<T> pane) {
		for (int i = 0; i < panes.size(); i++) {
			final AbstractOptionPane panel = panes.get(i);
			if (panel.getClass() == pane) {
				if (isMultiRow()) {
					showPane(panel);
				} else {
					buttons.get(i).setSelected(true);
				}
				return pane.cast(panel);
			}
		}
		return null;
	}

	OptionsPaneHistory getNavigator() {
		return navigator;
	}

	void showPrevious() {
		navigator.goBack();
	}

	void showNext() {
		navigator.goForward();
	}

	void showPreferences() {
		showPane(preferencesPane);
	}

	void showPane(AbstractOptionPane pane) {
		final AbstractOptionPane prevPane = currentPane;
		// Showing the current page again does nothing; on the very first call prevPane is null,
		// and equals never matches it.
		if (!pane.equals(prevPane)) {
			final boolean firstShow = !pane.isInitialised();
			pane.initialise();
			// Reads the model only when the page is first built, so input typed on an earlier
			// visit is kept.
			if (firstShow) {
				pane.readFromModel(model);
			}
			contentArea.removeAll();
			contentArea.add(pane);
			pane.onShow();
			currentPane = pane;
			// The navigator is handed the page being left, after currentPane already points at the
			// new one.
			navigator.recordPane(prevPane);
			Window parentWindow = SwingUtilities.getWindowAncestor(this);
			if (parentWindow != null) {
				// Packs at once to fit the new page, and again after the events already queued
				// have run.
				parentWindow.pack();
				SwingUtilities.invokeLater(parentWindow::pack);
			} else {
				// When the pane is not yet in a window, as during the constructor, the first
				// hierarchy change packs the new window and the listener then removes itself.
				addHierarchyListener(new HierarchyListener() {
					@Override
					public void hierarchyChanged(final HierarchyEvent e) {
						SwingUtilities.getWindowAncestor(OptionsPane.this).pack();
						removeHierarchyListener(this);
					}
				});
			}
			firePropertyChange("currentPane", prevPane, pane);
		}
	}

	@Override
	public String getUIClassID() {
		return "OptionsPaneUI";
	}

	public OptionsModel getModel() {
		return model;
	}

	public OptionsPaneUI getUI() {
		return (OptionsPaneUI)ui;
	}

	public void setUI(final OptionsPaneUI ui) {
		super.setUI(ui);
	}

	@Override
	public void updateUI() {
		// A delegate registered with UIManager for OptionsPaneUI takes precedence; otherwise one
		// is chosen from the active look and feel, with the basic delegate as the fallback.
		// layoutComponents runs after setUI because it calls the delegate's factories.
		if (UIManager.get(getUIClassID()) != null) {
			setUI((OptionsPaneUI)UIManager.getUI(this));
		} else {
			if (ComponentStyles.isWindowsLookAndFeel()) {
				setUI(new ToggleOptionsPaneUI());
			} else if (ComponentStyles.isMacLookAndFeel()) {
				setUI(new MacOptionsPaneUI());
			} else {
				setUI(new BasicOptionsPaneUI());
			}
		}
		layoutComponents();
	}

	public void showDialog() {
		// The frame is built once and reused until closeDialog disposes it; the next call after
		// that builds a new one.
		if (frame == null) {
			frame = getUI().createFrame(title);
			if (owner != null) {
				frame.setIconImages(owner.getIconImages());
			}
			frame.setContentPane(this);
			frame.pack();
			frame.setLocationRelativeTo(owner);
			// Made non-resizable only after the events already queued have run, so the first pack
			// and the showing happen on a resizable frame.
			SwingUtilities.invokeLater(() -> {
				frame.setResizable(false);
			});
		}
		frame.setVisible(true);
	}

	private void closeDialog() {
		if (frame != null) {
			frame.dispose();
			frame = null;
		}
	}

	/**
	 * Returns all {@link OptionsPane} instances that are the content pane of a
	 * window.
	 */
	public static List<OptionsPane> getOptionsPanes() {
		final ImmutableList.Builder<OptionsPane> panes = ImmutableList.builder();
		// Scans every window of the application and keeps those whose content pane is an
		// OptionsPane, as showDialog sets it.
		for (Window w : Window.getWindows()) {
			if (w instanceof RootPaneContainer) {
				Container container = ((RootPaneContainer)w).getContentPane();
				if (container instanceof OptionsPane) {
					panes.add((OptionsPane)container);
				}
			}
		}
		return panes.build();
	}

	private class PaneSelectionListener implements ItemListener {
		@Override
		public void itemStateChanged(final ItemEvent e) {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				final AbstractButton button = (AbstractButton)e.getSource();
				final AbstractOptionPane pane = (AbstractOptionPane)button.getClientProperty(paneKey);
				showPane(pane);
			}
		}
	}

	private class DialogHandler implements DialogCallbacks {
		@Override
		public void onDismiss() {
			// Only pages that were shown at least once are checked and written, because pages
			// never initialised have no components and never read the model. If any check fails,
			// nothing is written and the frame stays open.
			boolean allValid = true;
			for (final AbstractOptionPane pane : panes) {
				if (pane.isInitialised() && !pane.isDataValid()) {
					allValid = false;
					break;
				}
			}
			if (allValid) {
				for (final AbstractOptionPane pane : panes) {
					if (pane.isInitialised()) {
						pane.writeToModel(model);
					}
				}
				closeDialog();
			}
		}

		@Override
		public void onAccept() {
			// Closes without validating or writing any page.
			closeDialog();
		}
	}

	private static class BackgroundPanel extends JPanel {
		public BackgroundPanel(final LayoutManager layoutManager) {
			super(layoutManager);
		}

		@Override
		protected void paintComponent(final Graphics g) {
			final Color bg = getBackground();
			if (bg != null) {
				// Force an opaque background.
				g.setColor(new Color(bg.getRGB()));
				final Rectangle rect = g.getClipBounds();
				g.fillRect(rect.x, rect.y, rect.width, rect.height);
			}
			super.paintComponent(g);
		}
	}
}
