package com.ralravia.swing.plaf.windows;

import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.plaf.basic.BasicCollapsiblePaneTitlePane;
import com.jidesoft.plaf.basic.BasicCollapsiblePaneUI;
import com.ralravia.util.KeepMethodName;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * Collapsible pane UI that always uses the basic title pane.
 */
public class CollapsiblePaneUI2 extends BasicCollapsiblePaneUI {

    /**
     * Swing calls this factory reflectively by name, so the method name must survive build-time
     * renaming; the component argument is not used.
     */
    @KeepMethodName
    public static ComponentUI createUI(JComponent c) {
        return new CollapsiblePaneUI2();
    }

    /**
     * Overrides to use a {@link BasicCollapsiblePaneTitlePane}.
     */
    @Override
    protected JComponent createTitlePane(CollapsiblePane collapsiblePane) {
        // Always the basic title pane, whatever style the installed look and feel would otherwise
        // pick.
        return new BasicCollapsiblePaneTitlePane(collapsiblePane);
    }
}
