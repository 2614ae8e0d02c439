/*
 * Keeps a tabbed pane's components in most-recently-selected order, so that closing the selected
 * tab can return to the one used before it. Call recordSelection on each selection change, and
 * call forget when a tab is removed.
 */
package com.ralravia.swing.widgets;

import java.awt.Component;
import java.util.Deque;
import java.util.LinkedList;

import javax.swing.JTabbedPane;

class TabSelectionHistory {
  private final JTabbedPane tabbedPane;
  private final Deque<Component> history = new LinkedList<>();

  TabSelectionHistory(final JTabbedPane tabbedPane) {
    this.tabbedPane = tabbedPane;
  }

  void recordSelection() {
    final Component selectedComponent = tabbedPane.getSelectedComponent();
    if (selectedComponent != null) {
      // Removing the component before re-adding it keeps each one in the deque at most once.
      history.remove(selectedComponent);
      history.addFirst(selectedComponent);
    }
  }

  void forget(final Component component) {
    history.remove(component);
    if (tabbedPane.getSelectedComponent() == component && !history.isEmpty())
      tabbedPane.setSelectedComponent(history.getFirst());
  }
}
