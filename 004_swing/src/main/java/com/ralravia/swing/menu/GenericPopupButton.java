/*
 * Toggle button whose popup is a JPopupMenu built from the given actions, in argument order, both
 * labelled and named with contextMenuName.
 */
package com.ralravia.swing.menu;

import com.ralravia.swing.widgets.PopupToggleButton;

import javax.swing.Action;
import javax.swing.JPopupMenu;

public class GenericPopupButton extends PopupToggleButton{

    public GenericPopupButton(String contextMenuName, Action ...actions) {
        super(buildMenu(contextMenuName, actions));

    }

    /**
     * Static so it can run inside the super constructor call.
     */
    private static JPopupMenu buildMenu(String contextMenuName, Action ...actions) {
        final JPopupMenu ctxMenu = new JPopupMenu(contextMenuName);
        ctxMenu.setName(contextMenuName);
        for (Action action:actions) {
            ctxMenu.add(action);
        }
        return ctxMenu;
    }
}
