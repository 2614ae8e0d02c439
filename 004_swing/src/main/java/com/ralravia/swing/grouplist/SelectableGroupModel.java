package com.ralravia.swing.grouplist;

import com.jidesoft.list.DefaultGroupableListModel;

import javax.swing.ComboBoxModel;

/**
 * <code>ComboBoxModel</code> for grouped items
 */

public abstract class SelectableGroupModel extends DefaultGroupableListModel implements ComboBoxModel { }
