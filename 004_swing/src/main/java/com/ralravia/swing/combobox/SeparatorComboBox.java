/*
 * Width-limited combo box whose cell renderer is wrapped in a SeparatorListCellRenderer and whose
 * selected item is returned typed as the element type.
 */
package com.ralravia.swing.combobox;

import com.ralravia.swing.list.DelegatingListCellRenderer;
import com.ralravia.swing.list.SeparatorListCellRenderer;

import javax.swing.ComboBoxModel;
import javax.swing.ListCellRenderer;

public class SeparatorComboBox<E> extends MaxWidthLimitingComboBox<E> {

  public SeparatorComboBox() {
  }
  
  public SeparatorComboBox(ComboBoxModel<E> model) {
    super(model);
  }
  
  @Override
  protected DelegatingListCellRenderer createCellRenderer(ListCellRenderer<Object> renderer) {
    return new SeparatorListCellRenderer(renderer);
  }
  
  @Override
  @SuppressWarnings("unchecked")
  public E getSelectedItem() {
    // Unchecked cast; nothing checks that the item really is an E.
    return (E)super.getSelectedItem();
  }
  
}
