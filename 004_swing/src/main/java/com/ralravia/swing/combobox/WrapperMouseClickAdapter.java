/*
 * Mouse adapter that relays clicks to the wrapper held by a DateComboBoxWrapperHandler. The
 * wrapper's listener array is read fresh on each click, so listeners added later are included.
 */
package com.ralravia.swing.combobox;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

class WrapperMouseClickAdapter extends MouseAdapter {
  final DateComboBoxWrapperHandler owner;

  WrapperMouseClickAdapter(DateComboBoxWrapperHandler daterange) {
    owner = daterange;
  }

  @Override
  public void mouseClicked(MouseEvent evt) {
    MouseListener[] listeners = owner.wrapper.getMouseListeners();
    for (MouseListener listener : listeners){
      // Forward the click to the wrapper's listeners as a press.
      listener.mousePressed(evt);
    }
  }
}
