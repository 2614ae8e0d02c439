/*
 * Operations offered by a component that hosts JTabPanel tabs: querying tabs, adding one with
 * optional selection, closing the selected tab or all tabs, listening for changes, and exposing a
 * context tracker.
 */
package com.ralravia.swing.widgets;

import java.util.Collection;

import javax.swing.event.ChangeListener;

import com.ralravia.swing.context.ContextTracker;

public interface TabContainer {
  boolean isEmpty();

  boolean isAnyTabSelected();

  <T> Collection<T> getComponentsOfType(final Class<T> type);

  void addTab(final JTabPanel tab, final boolean select);

  JTabPanel getSelectedComponent();

  void closeSelectedTab();

  void closeAllTabs();

  void addChangeListener(final ChangeListener changeListener);

  ContextTracker getContextTracker();
}
