/*
 * Tree UI that binds the keypad multiply key to an "expandAll" action, which runs an
 * ExpandTreeAction, while the tree has focus. For a JXTree, the action map is then wrapped in a
 * FilteredActionMap given the key "find". updateSize is skipped while no tree is installed.
 */
package com.ralravia.swing.plaf.windows;

import com.ralravia.swing.actions.FilteredActionMap;
import com.ralravia.swing.tree.ExpandTreeAction;
import com.ralravia.util.KeepMethodName;
import com.sun.java.swing.plaf.windows.WindowsTreeUI;

import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.plaf.ComponentUI;

import org.jdesktop.swingx.JXTree;

/**
 * Custom UI for {@link JTree}.
 */
public class TreeUI extends WindowsTreeUI {

    @KeepMethodName
    public static ComponentUI createUI(JComponent c) {
        return new TreeUI();
    }

    @Override
    protected void installKeyboardActions() {
        super.installKeyboardActions();

        tree.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_MULTIPLY, 0), "expandAll");
        // The action is added before the map is wrapped below, so the wrapper also holds
        // "expandAll".
        tree.getActionMap().put("expandAll", new ExpandTreeAction(tree));

        if (tree instanceof JXTree) {
            tree.setActionMap(new FilteredActionMap(tree.getActionMap(), "find"));
        }
    }

    @Override
    protected void updateSize() {
        // The tree field is null before installUI and after uninstallUI, so a resize in those
        // states is skipped.
        if (tree != null) {
            super.updateSize();
        }
    }
}
