/*
 * Keeps two stacks of panes so an options pane can step backward and forward through what it has
 * shown. recordPane pushes a pane onto the back stack and empties the forward stack. goBack and
 * goForward push the current pane onto the opposite stack and show the pane they pop. The
 * navigating flag makes recordPane ignore panes while either move is in progress.
 */
package com.ralravia.swing.options;

import java.util.Deque;
import java.util.LinkedList;

/** Manages the backward/forward navigation history of an {@link OptionsPane}.
*/
class OptionsPaneHistory {
  private final OptionsPane optionsPane;
  private final Deque<AbstractOptionPane> backPanes = new LinkedList<AbstractOptionPane>();
  private final Deque<AbstractOptionPane> forwardPanes = new LinkedList<AbstractOptionPane>();
  private boolean navigating = false;

  OptionsPaneHistory(OptionsPane optionsPane) {
    this.optionsPane = optionsPane;
  }

  void recordPane(AbstractOptionPane pane) {
    if (pane == null || navigating)
      return;
    backPanes.addFirst(pane);
    forwardPanes.clear();
  }

  boolean canGoBack() {
    return !backPanes.isEmpty();
  }

  void goBack() {
    navigating = true;
    try {
      forwardPanes.addFirst(optionsPane.getCurrentPane());
      // remove() throws NoSuchElementException on an empty stack, so callers check canGoBack or
      // canGoForward first.
      optionsPane.showPane(backPanes.remove());
    } finally {
      navigating = false;
    }
  }

  boolean canGoForward() {
    return !forwardPanes.isEmpty();
  }

  void goForward() {
    navigating = true;
    try {
      backPanes.addFirst(optionsPane.getCurrentPane());
      optionsPane.showPane(forwardPanes.remove());
    } finally {
      navigating = false;
    }
  }
}
