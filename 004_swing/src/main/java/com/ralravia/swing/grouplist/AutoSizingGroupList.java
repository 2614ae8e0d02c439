package com.ralravia.swing.grouplist;

import com.jidesoft.list.GroupList;
import com.jidesoft.list.GroupableListModel;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JList;
import javax.swing.ListModel;

/**
 * Auto-sizing group list view: the preferred number of columns follows
 * the number of items in the largest group of the current model.
 */

public class AutoSizingGroupList extends GroupList {

    public AutoSizingGroupList() {
        setLayoutOrientation(JList.HORIZONTAL_WRAP);
    }

    public AutoSizingGroupList(final GroupableListModel model) {
        setModel(model);
        setLayoutOrientation(JList.HORIZONTAL_WRAP);
    }

    @Override
    public void setModel(final ListModel model) {
        // Only grouped models are accepted; anything else is rejected before the superclass sees
        // it.
        if (model instanceof GroupableListModel) {
            // Columns are computed before the model is installed, so the first layout already uses
            // the new count.
            updatePreferredColumns((GroupableListModel)model);
            super.setModel(model);
        }
        else {
            throw new IllegalArgumentException("Model must be an instance of GroupListModel");
        }
    }

    private void updatePreferredColumns(final GroupableListModel model) {
        // Count the amount of items in each group
        final Map<Object, Integer> counters = new HashMap<Object, Integer>(4);
        // Example: groups A, A, B give counts A=2, B=1 and a preferred column count of 2.
        for (int i = model.getSize() - 1; i >= 0; i--) {
            final Object group = model.getGroupAt(i);
            Integer counter = counters.get(group);
            // A null group is counted as a group of its own.
            counters.put(group, counter == null ? 1 : counter + 1);
        }

        // Find the maximum number of entries
        int maxItemsPerGroup = 0;
        for (Integer counter : counters.values()) {
            if (counter > maxItemsPerGroup) {
                maxItemsPerGroup = counter;
            }
        }

        // One column per item of the largest group
        setPreferredColumnCount(maxItemsPerGroup);
    }

}
