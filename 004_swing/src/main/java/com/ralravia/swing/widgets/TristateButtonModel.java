/*
 * Stores three selection states in a toggle button model by reusing its armed flag. Selected and
 * not armed is SELECTED, selected and armed is PARTIALLY_SELECTED, and anything else is
 * NOT_SELECTED. The public setArmed does nothing, so only setState changes the armed flag.
 */
package com.ralravia.swing.widgets;

import javax.swing.JToggleButton;

public class TristateButtonModel extends JToggleButton.ToggleButtonModel {
  public void setState(final State state) {
    switch (state) {
      case NOT_SELECTED:
        // Disarms before releasing, because ToggleButtonModel flips selection when pressed turns
        // false while armed.
        super.setArmed(false);
        setPressed(false);
        setSelected(false);
        break;
      case SELECTED:
        super.setArmed(false);
        setPressed(false);
        setSelected(true);
        break;
      case PARTIALLY_SELECTED:
        super.setArmed(true);
        setPressed(true);
        setSelected(true);
        break;
    }
  }

  public State getState() {
    // Using the ButtonModel's isArmed() method for this is a bit of a hack,
    // but it works.
    if (isSelected() && !isArmed())
      return State.SELECTED;
    else if (isSelected() && isArmed())
      return State.PARTIALLY_SELECTED;
    return State.NOT_SELECTED;
  }

  public void cycleState() {
    final State state = getState();
    // Cycles NOT_SELECTED, then SELECTED, then PARTIALLY_SELECTED, then back to NOT_SELECTED.
    if (state == State.NOT_SELECTED)
      setState(State.SELECTED);
    else if (state == State.SELECTED)
      setState(State.PARTIALLY_SELECTED);
    else if (state == State.PARTIALLY_SELECTED)
      setState(State.NOT_SELECTED);
  }

  @Override
  public void setArmed(final boolean b) {
  }

  public enum State {
    NOT_SELECTED, SELECTED, PARTIALLY_SELECTED;

    public static State parse(final String s) {
      return Enum.valueOf(State.class, s);
    }
  }
}
