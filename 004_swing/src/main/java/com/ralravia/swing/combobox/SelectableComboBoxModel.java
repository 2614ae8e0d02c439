/*
 * Marker interface joining a separator-aware list model with a Swing combo box model.
 */
package com.ralravia.swing.combobox;

import com.ralravia.swing.list.SeparatorAwareListModel;

import javax.swing.ComboBoxModel;

public interface SelectableComboBoxModel<E>
  extends SeparatorAwareListModel<E>, ComboBoxModel<E>
{

}
