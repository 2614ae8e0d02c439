/*
 * Group-list combo box that installs a GroupListConverter for display text, with either the
 * default model or a given group combo model.
 */
package com.ralravia.swing.combobox;

import com.ralravia.swing.grouplist.GroupComboModel;
import com.ralravia.swing.utils.GroupListConverter;

public class LocalisableGroupListExComboBox extends GroupListExComboBox {

  public LocalisableGroupListExComboBox() {
    this.setConverter(new GroupListConverter());
  }

  public LocalisableGroupListExComboBox(GroupComboModel model) {
    super(model);
    this.setConverter(new GroupListConverter());
  }

}
