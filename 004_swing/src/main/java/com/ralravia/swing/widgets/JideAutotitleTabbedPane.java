/*
 * A tabbed pane for JTabPanel tabs that keeps each tab's title and close button in step with the
 * panel's title and closable properties through one shared property listener. insertTab registers
 * that listener. removeTabAt and remove(Component) lead to removeTab, which detaches the listener,
 * tells the selection history to forget the panel and, when closing, moves the panel out of front
 * and closes it. A change listener moves the previous panel out of front, then records, activates
 * and fronts the new selection. A popup offers Close, Close Others and Close All, and the pane is
 * focusable only while it has tabs.
 */
package com.ralravia.swing.widgets;

import com.jidesoft.swing.JideTabbedPane;
import com.ralravia.swing.context.ContextTracker;
import com.ralravia.swing.context.TabbedPaneContextTracker;
import com.ralravia.swing.utils.ComponentUtils;
import com.ralravia.swing.utils.PopupTriggerAdapter;
import com.ralravia.util.collections.BinarySearchUtils;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class JideAutotitleTabbedPane extends JideTabbedPane implements TabContainer {

    /**
     * Supplies the localized popup menu labels, looked up by key.
     */
    final static ResourceBundle bundle = ResourceBundle.getBundle("com/ralravia/swing/widgets/Bundle");

    /**
     * A single instance is shared by all tabs, so removeTab can detach exactly the object that
     * insertTab attached.
     */
    private final PropertyChangeListener titleListener = new TitleChangeListener();

    private final TabSelectionHistory tabTracker = new TabSelectionHistory(this);

    public JideAutotitleTabbedPane() {
        setHideOneTab(true);
        setShowCloseButton(true);
        setShowCloseButtonOnTab(true);
        setShowCloseButtonOnSelectedTab(true);
        setCloseTabOnMouseMiddleButton(true);
        // Two inset sets are stored so that updateUI can pick one, depending on whether the tab
        // strip is shown; the shown set keeps only the current top inset.
        putClientProperty("tabShown.insets", new Insets(getContentBorderInsets().top, 0, 0, 0));
        putClientProperty("tabHidden.insets", new Insets(0, 0, 0, 0));
        setBoldActiveTab(true);
        installContextMenu();
        // The pane starts unfocusable; ContainerWatcher turns focus on once a child is added.
        setFocusable(false);
        addChangeListener(new TabSelectionListener());
        addContainerListener(new ContainerWatcher());
        enableEvents(AWTEvent.MOUSE_EVENT_MASK);
    }

    @Override
    public void updateUI() {
        // Both client properties are set in the constructor, and this chooses between them by the
        // current visibility of the tab strip.
        setContentBorderInsets((Insets) getClientProperty(isTabShown()
                ? "tabShown.insets" : "tabHidden.insets"));
        super.updateUI();
    }

    @Override
    public void addTab(final JTabPanel panel, final boolean select) {
        appendTab(panel);
        if (select) {
            // Selection comes after the append, so the panel is already a tab when the selection
            // listener activates it.
            setSelectedComponent(panel);
        }
    }

    public void appendTab(final JTabPanel panel) {
        insertTab(panel, getTabCount());
    }

    public void insertTab(final JTabPanel panel, final int index) {
        // The panel must be added before refreshTab runs, because refreshTab addresses the tab by
        // this index.
        add(panel, index);
        panel.addPropertyChangeListener(titleListener);
        refreshTab(index, panel);
    }

    @Override
    public void removeTabAt(final int i) {
        // Removing through the public API always closes the panel; subclasses can call removeTab
        // with false to detach a tab without closing it.
        removeTab(i, true);
    }

    protected void removeTab(
            final int index, final boolean close) {
        // Every tab component must be a JTabPanel here.
        final JTabPanel panel = (JTabPanel) getComponentAt(index);
        panel.removePropertyChangeListener(titleListener);
        tabTracker.forget(panel);
        super.removeTabAt(index);
        // Closing happens only after the tab has left the pane, and the panel is moved out of
        // front first; after close, a later activate on it throws.
        if (close) {
            panel.setInFront(false);
            panel.close();
        }
    }

    @Override
    public void remove(final Component component) {
        // Tabs go through the closing path; any other child, which indexOfComponent reports as -1,
        // falls back to plain container removal.
        removeComponent(component, true);
    }

    protected void removeComponent(final Component component, final boolean close) {
        final int index = indexOfComponent(component);
        if (index != -1) {
            removeTab(index, close);
        } else {
            super.remove(component);
        }
    }

    public void closeOtherTabs(final int keepIndex) {
        // Iterating from the end keeps unvisited indices and keepIndex stable. With four tabs and
        // keepIndex 1, indices 3, 2 and 0 are removed and index 1 is skipped; unclosable tabs also
        // stay.
        for (int i = getTabCount() - 1; i >= 0; i--) {
            final JTabPanel tab = (JTabPanel) getComponentAt(i);
            if (i != keepIndex && tab.isClosable()) {
                remove(i);
            }
        }
    }

    @Override
    public void removeAll() {
        // Deselecting first fires the selection listener with no selected panel, so the panel in
        // front is moved out of front before tabs are removed.
        setSelectedIndex(-1);
        super.removeAll();
    }

    private void refreshTab(final int i, final JTabPanel panel) {
        String title = panel.getTitle();
        // A null title is shown as an empty tab title.
        if (title == null) {
            title = "";
        }
        final String displayTitle = title;
        setTitleAt(i, displayTitle);
        setToolTipTextAt(i, displayTitle.length() != title.length() ? title : null);
        // The closable flag drives the tab's close button.
        setTabClosableAt(i, panel.isClosable());
    }

    @Override
    public JTabPanel getSelectedComponent() {
        return (JTabPanel) super.getSelectedComponent();
    }

    /**
     * Selects the first tab whose class is componentClass or a subclass of it; with no match the
     * selection is left unchanged.
     */
    public void setSelectedComponentByClass(final Class<? extends Component> componentClass) {
        for (int i = 0; i < getTabCount(); i++) {
            final Class<? extends Component> thisClass = getComponentAt(i).getClass();
            if (componentClass.isAssignableFrom(thisClass)) {
                setSelectedIndex(i);
                return;
            }
        }
    }

    private void installContextMenu() {
        addMouseListener(new PopupTriggerAdapter() {

            @Override
            protected JPopupMenu popupMenuFor(final MouseEvent event) {

                final int x = event.getPoint().x;
                final int y = event.getPoint().y;
                // indexAtLocation gives -1 outside any tab, which leaves tabPanel null and Close
                // disabled.
                final int tabIndex = indexAtLocation(x, y);
                final Component tabComponent = (tabIndex >= 0)
                        ? getComponentAt(tabIndex) : null;
                final JTabPanel tabPanel = (tabComponent instanceof JTabPanel)
                        ? (JTabPanel) tabComponent : null;
                final boolean closable = (tabPanel != null) && tabPanel.isClosable();

                // This is a snapshot taken when the menu is built; Close Others later acts on
                // exactly these panels.
                final List<JTabPanel> otherClosableTabs = new ArrayList<JTabPanel>(getTabCount());
                for (int i = 0; i < getTabCount(); i++) {
                    final Component component = getComponentAt(i);
                    if (component instanceof JTabPanel) {
                        final JTabPanel tab = (JTabPanel) component;
                        if (tab != tabPanel && tab.isClosable()) {
                            otherClosableTabs.add(tab);
                        }
                    }
                }

                // If there's nothing to close, skip the popup menu.
                if (!closable && otherClosableTabs.isEmpty()) {
                    return null;
                }

                // Build the popup menu.
                final JPopupMenu menu = new JPopupMenu();
                final JMenuItem miClose = ComponentUtils.localizeMenuItem(new JMenuItem("Close"), bundle, "JideAutotitleTabbedPane.Menu.Close");
                miClose.setEnabled(closable);
                menu.add(miClose).addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(final ActionEvent event) {
                        // tabIndex was captured when the menu was built; remove(int) reaches
                        // removeTabAt and so closes the panel.
                        remove(tabIndex);
                    }
                });
                final JMenuItem miCloseOthers = ComponentUtils.localizeMenuItem(new JMenuItem("Close Others"), bundle, "JideAutotitleTabbedPane.Menu.CloseOthers");
                miCloseOthers.setEnabled(!otherClosableTabs.isEmpty());
                menu.add(miCloseOthers).addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(final ActionEvent event) {
                        for (final JTabPanel tabToClose : otherClosableTabs) {
                            // Removing by component rather than by index stays correct as the
                            // indices shift after each removal.
                            remove(tabToClose);
                        }
                    }
                });
                menu.addSeparator();
                // Close All is always enabled, and removeAll does not check the closable flags.
                final JMenuItem miCloseAll = ComponentUtils.localizeMenuItem(new JMenuItem("Close All"), bundle, "JideAutotitleTabbedPane.Menu.CloseAll");
                menu.add(miCloseAll).addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(final ActionEvent event) {
                        removeAll();
                    }
                });
                customizeMenu(menu, tabPanel);
                return menu;
            }
        });
    }

    /**
     * Invoked when a tab's popup menu is created. Subclasses can override this
     * to customise the popup menu. The default implementation does nothing.
     *
     * @param menu     The popup menu.
     * @param selected The tab panel under the mouse, or {@code null} if there
     *                 is none.
     */
    protected void customizeMenu(final JPopupMenu menu, final JTabPanel selected) {
    }

    @Override
    public boolean isEmpty() {
        return getTabCount() == 0;
    }

    @Override
    public boolean isAnyTabSelected() {
        return (getSelectedComponent() != null);
    }

    @Override
    public <T> Collection<T> getComponentsOfType(final Class<T> componentClass) {
        // This scans every child component, not only the tabs.
        return BinarySearchUtils.filterInstances(getComponents(), componentClass);
    }

    @Override
    public void closeSelectedTab() {
        final JTabPanel panel = getSelectedComponent();
        if (panel != null && panel.isClosable()) {
            remove(panel);
        }
    }

    @Override
    public void closeAllTabs() {
        removeAll();
    }

    @Override
    public ContextTracker getContextTracker() {
        // Each call builds a new tracker.
        return new TabbedPaneContextTracker(this);
    }

    private class TabSelectionListener implements ChangeListener {

        /**
         * Remembers the last panel put in front, because a ChangeEvent does not carry the old
         * selection.
         */
        private JTabPanel previousPanel;

        @Override
        public void stateChanged(final ChangeEvent event) {

            // Move the previous tab out of front.
            if (previousPanel != null) {
                previousPanel.setInFront(false);
            }

            final JTabPanel panel = JideAutotitleTabbedPane.this.getSelectedComponent();
            if (panel != null) {
                JideAutotitleTabbedPane.this.tabTracker.recordSelection();
                // activate runs onActivate only the first time and throws if the panel was already
                // closed.
                panel.activate();
                panel.setInFront(true);
            }
            previousPanel = panel;
        }
    }

    private class TitleChangeListener implements PropertyChangeListener, Serializable {

        @Override
        public void propertyChange(final PropertyChangeEvent event) {
            // The cast holds because this listener is attached only to JTabPanel instances in
            // insertTab.
            final JTabPanel panel = (JTabPanel) event.getSource();
            final int index = JideAutotitleTabbedPane.this.indexOfComponent(panel);
            // The index is -1 once the panel has been removed; such events are ignored.
            if (index >= 0) {
                if (JTabPanel.TITLE_PROPERTY.equals(event.getPropertyName())
                        || JTabPanel.CLOSABLE_PROPERTY.equals(event.getPropertyName())) {
                    refreshTab(index, panel);
                }
            }
        }
    }

    private class ContainerWatcher extends ContainerAdapter {

        @Override
        public void componentAdded(final ContainerEvent event) {
            updateFocusable();
        }

        @Override
        public void componentRemoved(final ContainerEvent event) {
            updateFocusable();
        }

        private void updateFocusable() {
            // Uses the tab count, not the raw child count, so the pane is focusable only while it
            // holds tabs.
            setFocusable(getTabCount() > 0);
        }
    }
}
