/*
 * Combo box whose preferred width can be capped by a bound maxWidth property, leaving the parent's
 * preferred height untouched.
 */
package com.ralravia.swing.combobox;

import java.awt.Dimension;

import javax.swing.ComboBoxModel;

public class MaxWidthLimitingComboBox<E> extends DelegateRenderedComboBox<E> {

  private int maxWidth;
  
  public MaxWidthLimitingComboBox() {
  }
  
  public MaxWidthLimitingComboBox(E[] items) {
    super(items);
  }

  public MaxWidthLimitingComboBox(ComboBoxModel<E> model) {
    super(model);
  }
  
  public int getMaxWidth() {
    return this.maxWidth;
  }
  
  public void setMaxWidth(int maxWidth) {
    Integer oldValue = this.maxWidth;
    this.maxWidth = maxWidth;
    firePropertyChange("maxWidth", oldValue, Integer.valueOf(maxWidth));
  }

  @Override
  public Dimension getPreferredSize() {
    Dimension parentSize = super.getPreferredSize();
    
    // Do not set maximum dimensions if -1 is given
    // (will leave the dimensions set by the parent).
    if (maxWidth > 0 && parentSize.width > maxWidth) {
      parentSize.width = maxWidth;
    }
    
    return parentSize;
  }
  
}
