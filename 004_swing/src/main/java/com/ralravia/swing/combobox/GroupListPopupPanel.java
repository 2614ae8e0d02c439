/*
 * Popup panel for a combo box whose list is a grouped list. The constructor installs an icon
 * renderer for items, and the list factory builds an auto-sizing group list with its own renderer
 * for group headers.
 */
package com.ralravia.swing.combobox;

import com.jidesoft.combobox.ListChooserPanel;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;
import com.jidesoft.list.GroupList;
import com.jidesoft.list.GroupableListModel;
import com.ralravia.swing.grouplist.AutoSizingGroupList;
import com.ralravia.swing.grouplist.GroupCellRenderer;
import com.ralravia.swing.grouplist.GroupListIconRenderer;

import javax.swing.ComboBoxModel;
import javax.swing.JList;

public class GroupListPopupPanel extends ListChooserPanel {

  public GroupListPopupPanel(ComboBoxModel model, Class<?> elementType, ObjectConverter converter, ConverterContext editorContext) {
    super(model, elementType, converter, editorContext);
    setRenderer(new GroupListIconRenderer());
  }

  @Override
  protected JList createList(ComboBoxModel model) {
    // The cast means the model passed in must also implement GroupableListModel, or this throws
    // ClassCastException.
    GroupList list = new AutoSizingGroupList((GroupableListModel) model);
    list.setGroupCellRenderer(new GroupCellRenderer());
    return list;    
  }
  
}
