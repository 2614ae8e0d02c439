/*
 * Array-backed list model that also holds one selected item, so it can back a Swing combo box.
 */
package com.ralravia.swing.combobox;

import java.util.Arrays;
import java.util.Collection;

import javax.swing.ComboBoxModel;

import org.apache.commons.lang.ObjectUtils;

import com.ralravia.swing.list.model.ArrayListModel;

public class ComboBoxListModel<E> extends ArrayListModel<E> implements ComboBoxModel<E> {

  private E selectedItem;
  
  public ComboBoxListModel() {
    super();
  }
  
  public ComboBoxListModel(E[] items) {
    super(Arrays.asList(items));
  }
  
  public ComboBoxListModel(Collection<? extends E> collection) {
    super();
    addAll(collection);
  }
  
  @Override
  public void setSelectedItem(Object item) {
    // ObjectUtils.equals treats two nulls as equal, so repeating the same selection fires nothing;
    // the -1,-1 range marks a selection change rather than an edit to the list.
    if (!ObjectUtils.equals(selectedItem, item)) {
      selectedItem = (E)item;
      fireContentsChanged(this, -1, -1);
    }
  }

  @Override
  public E getSelectedItem() {
    return selectedItem;
  }
  
}
