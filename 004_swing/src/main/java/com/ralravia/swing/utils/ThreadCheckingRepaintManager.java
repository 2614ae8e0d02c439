package com.ralravia.swing.utils;

import java.awt.Component;
import java.io.PrintStream;

import javax.swing.JComponent;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;

/**
 * This class detects accesses off the EDT by checking the thread whenever a component is invalidated or repainted.
 * When the check fails, the stack trace and the component tree are printed and an exception is thrown.
 *
 * Components whose {@link #skipThreadCheck} client property is {@code TRUE} are exempt from the repaint check.
 */
public class ThreadCheckingRepaintManager extends RepaintManager {
    /**
     * Key object for the client property; only identity matters, so no other key can collide with
     * it.
     */
    public static final Object skipThreadCheck = new Object();
    private static final PrintStream err = System.err;

    @Override
    public synchronized void addInvalidComponent(final JComponent jComponent) {
        checkThread(jComponent);
        super.addInvalidComponent(jComponent);
    }

    @Override
    public synchronized void addDirtyRegion(final JComponent jComponent, final int x, final int y, final int w, final int h) {
        // Absent property means checked; only an explicit TRUE exempts a component, and it exempts
        // only repaints, never invalidation.
        Boolean exemptFromThreadCheck = (Boolean) jComponent.getClientProperty(skipThreadCheck);
        if (exemptFromThreadCheck == null || !exemptFromThreadCheck)
            checkThread(jComponent);
        super.addDirtyRegion(jComponent, x, y, w, h);
    }

    private void checkThread(final JComponent jComponent) {
        // The exception is created only to capture the current stack for inspection and printing.
        if (!SwingUtilities.isEventDispatchThread()) {
            final Exception exception = new Exception("Synthetic exception");
            // calls made by the file chooser's details table sorter are ignored
            for (StackTraceElement element : exception.getStackTrace()) {
                // Off-EDT calls from the file chooser's details sorter are tolerated rather than
                // reported.
                if ("sun.swing.FilePane$DetailsTableRowSorter".equals(element.getClassName())) {
                    return;
                }
            }
            err.println("----------Wrong Thread START");
            exception.printStackTrace(err);
            dumpComponentTree(jComponent);
            err.println("----------Wrong Thread END");
            // Thrown after printing so the report survives even if the caller swallows the
            // exception.
            throw new RuntimeException("Calling repaint from the wrong thread. Calling repaint itself is actually "
                    + "fine, but the odds are that this is being called by validate or by updating a model, which is "
                    + "not fine in general.");
        }
    }

    /**
     * Prints the component and each ancestor up to the top, one tab deeper per level.
     */
    private void dumpComponentTree(Component component) {
        err.println("----------Component Tree");
        int indent = 0;
        while (component != null) {
            printIndent(indent);
            err.println(component);
            printIndent(indent);
            err.println("Showing:" + component.isShowing() + " Visible: " + component.isVisible());
            component = component.getParent();
            indent++;
        }

    }

    private static void printIndent(int indent) {
        for (int i = 0; i < indent; i++) {
            err.print("\t");
        }
    }
}
