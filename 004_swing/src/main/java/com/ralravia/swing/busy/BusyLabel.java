package com.ralravia.swing.busy;

import java.awt.geom.Ellipse2D;
import java.awt.geom.RoundRectangle2D;

import org.jdesktop.swingx.JXBusyLabel;
import org.jdesktop.swingx.icon.EmptyIcon;
import org.jdesktop.swingx.painter.BusyPainter;

/**
 * A small busy label which starts its animation as soon as it's created.
 */
public class BusyLabel extends JXBusyLabel
{
    public BusyLabel()
    {
        // 16 by 16 empty icon sets the label's size; the painter draws the animation.
        setIcon(new EmptyIcon(16, 16));

        // Twelve rounded bars arranged on a circle
        final BusyPainter painter =
                new BusyPainter(new RoundRectangle2D.Float(0.0f, 0.0f, 5.5f,
                        1.3f, 10.0f, 10.0f), new Ellipse2D.Float(2.0f, 2.0f,
                        12.0f, 12.0f));
        // Trail of 11 over 12 points leaves one dim bar; frame 11 starts at the last position.
        painter.setTrailLength(11);
        painter.setPoints(12);
        painter.setFrame(11);

        setBusyPainter(painter);
        // 100 ms per frame, so one full turn of 12 points takes 1.2 seconds.
        setDelay(100);
        setBusy(true);
    }
}
