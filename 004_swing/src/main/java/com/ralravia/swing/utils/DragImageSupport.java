package com.ralravia.swing.utils;

import com.ralravia.os.OperatingSystem;
import com.sun.awt.AWTUtilities;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Transparency;
import java.awt.Window;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceAdapter;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.image.BufferedImage;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class DragImageSupport {
    private DragImageSupport() {
    }

    /**
     * Starts a drag that carries an image of the given component, positioned so the component's
     * anchor point sits under the drag origin; visibleCursors only matters where the platform
     * cannot show drag images itself.
     */
    public static void startDrag(DragGestureEvent dge,
            Cursor cursor,
            Component component,
            Point componentAnchorPoint,
            Transferable transferable,
            DragSourceListener dragSourceListener,
            Set<Cursor> visibleCursors) {

        Point dragOrigin = dge.getDragOrigin();

        Image image = createComponentImage(dge.getComponent(), component);

        // The sign of the offset differs by platform: with origin (50, 20) and anchor (10, 5),
        // macOS gets (40, 15) and others get (-40, -15).
        Point imageOffset = OperatingSystem.current().isMac() ? new Point(dragOrigin.x - componentAnchorPoint.x, dragOrigin.y
                - componentAnchorPoint.y)
                : new Point(componentAnchorPoint.x - dragOrigin.x,
                        componentAnchorPoint.y - dragOrigin.y);

        dge.startDrag(cursor, image, imageOffset, transferable, dragSourceListener);

        /*
         * Where the platform cannot show the drag image, show it in a window instead.
         */
        if (!DragSource.isDragImageSupported()) {
            // The same offset is reused to place the fallback window relative to the mouse.
            showDragWindow(dge, image, visibleCursors, imageOffset.x, imageOffset.y);
        }
    }

    private static Image createComponentImage(Component reference, Component component) {
        // The image uses the reference component's graphics configuration and a translucent
        // buffer, so unpainted areas stay transparent; a zero width or height in the component
        // will fail here.
        BufferedImage image = reference.getGraphicsConfiguration()
                .createCompatibleImage(component.getWidth(),
                        component.getHeight(),
                        Transparency.TRANSLUCENT);
        Graphics2D g2d = image.createGraphics();
        try {
            component.paint(g2d);
        } finally {
            // Disposing in finally frees the graphics context even if painting throws.
            g2d.dispose();
        }
        return image;
    }

    /**
     * Shows the drag image in a window that follows the mouse, for platforms that do not support drag images. The
     * window is only visible while the drag cursor is one of the given visible cursors, and it is disposed when the
     * drag ends.
     */
    private static void showDragWindow(DragGestureEvent dge, Image image,
                                       final Set<Cursor> visibleCursors,
                                       final int offsetX, final int offsetY) {
        final Window dragWindow = new java.awt.Window(ComponentUtils.getWindow(dge.getComponent()));
        // Non-opaque so the translucent parts of the image show what is underneath.
        AWTUtilities.setWindowOpaque(dragWindow, false);
        dragWindow.add(new JLabel(new ImageIcon(image)));
        dragWindow.pack();
        final DragSource dragSource = dge.getDragSource();
        DragSourceAdapter l = new DragSourceAdapter() {
            @Override
            public void dragMouseMoved(DragSourceDragEvent dsde) {
                Point location = dsde.getLocation();
                // On non-macOS platforms the vertical offset is fixed at 4, so the window sits
                // just below the cursor instead of using offsetY.
                location.translate(offsetX, useFixedOffset ? 4 : offsetY);
                dragWindow.setLocation(location);
                Cursor c = dsde.getDragSourceContext().getCursor();
                // Hidden whenever the current cursor is not in the set, so the window only shows
                // for the cursors the caller chose.
                dragWindow.setVisible(visibleCursors.contains(c));
            }

            @Override
            public void dragDropEnd(DragSourceDropEvent dsde) {
                // Both listeners are removed before disposal so no later event moves a disposed
                // window.
                dragSource.removeDragSourceMotionListener(this);
                dragSource.removeDragSourceListener(this);
                dragWindow.dispose();
            }
        };
        dragSource.addDragSourceMotionListener(l);
        dragSource.addDragSourceListener(l);
    }
    
    /**
     * True if the drag window uses a fixed vertical offset of 4 instead of the computed one; this is the case on
     * platforms other than macOS.
     */
    private static final boolean useFixedOffset = !OperatingSystem.current().isMac();    
}
