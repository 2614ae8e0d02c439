/*
 * Formatted combo box for Localisable items. Each constructor passes a fresh LocalisableFormatter
 * to the parent, along with no items, an item array or a list.
 */
package com.ralravia.swing.combobox;

import com.ralravia.text.Localisable;
import com.ralravia.text.LocalisableFormatter;

import java.util.List;

public class LocalisableComboBox<T extends Localisable> extends FormattedComboBox<T> {

  public LocalisableComboBox() {
    super(new LocalisableFormatter<T>());
  }

  public LocalisableComboBox(T[] items) {
    super(new LocalisableFormatter<T>(), items);
  }

  public LocalisableComboBox(List<T> listModel) {
    super(new LocalisableFormatter<T>(), listModel);
  }
  
}
