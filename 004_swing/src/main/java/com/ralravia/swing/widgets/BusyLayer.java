/*
 * Wraps a component in a JLayer that, while busy, paints a blurred snapshot of the component with
 * a spinning busy indicator centred over it, and consumes input events. setBusy sets the busy flag
 * shared with the inner layer UI, then starts or stops that UI's timer and repaints. Each timer
 * tick, every 100 ms, advances the indicator frame and repaints the layer, so the animation runs
 * only while busy is true. Both the paint path and the event path read the same flag.
 */
package com.ralravia.swing.widgets;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Transparency;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.geom.Ellipse2D;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;

import javax.swing.JComponent;
import javax.swing.JLayer;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.plaf.LayerUI;

import org.jdesktop.swingx.image.StackBlurFilter;
import org.jdesktop.swingx.painter.BusyPainter;

/**
 * Wraps a given component in a blurring "busy" layer, which can be toggled on and off.
 */
@Deprecated
public class BusyLayer<V extends Component> {
  private final BusyLayerUI painterLayerUI;
  public final JLayer<V> layer;
  /**
   * Read by the inner UI on every paint and dispatched event; write it through setBusy so the
   * timer state follows it.
   */
  private boolean busy = false;

  public BusyLayer(final V component) {
    layer = new JLayer<>(component);
    // receive every event type
    layer.setLayerEventMask(-1L);
    painterLayerUI = new BusyLayerUI();
    layer.setUI(painterLayerUI);
  }

  public void setBusy(final boolean flag) {
    this.busy = flag;
    painterLayerUI.updateTimer();
    // Repaints once right away, because after the timer stops nothing else would repaint to remove
    // the blur.
    layer.repaint();
  }

  @Deprecated
  private class BusyLayerUI extends LayerUI<V> implements ActionListener {
    /**
     * Serves as both the number of indicator points and the length of the frame cycle, so
     * actionPerformed wraps the frame index through 0 to 9.
     */
    private static final int FRAME_COUNT = 10;
    private final BusyPainter painter = new BusyPainter(
            new Ellipse2D.Double(0.0, 0.0, 7.0, 7.0),
            new Ellipse2D.Double(0.0, 0.0, 60.0, 60.0));
    private final Timer timer;
    private int frame;
    private final BufferedImageOp blurFilter;
    private BufferedImage cachedImage;

    private BusyLayerUI() {
      painter.setTrailLength(6);
      painter.setPoints(FRAME_COUNT);
      painter.setFrame(-1);

      blurFilter = new StackBlurFilter();
      timer = new Timer(100, this);
    }

    @Override
    public void paint(Graphics graphics, JComponent component) {
      if (busy) {
        final int w = component.getWidth();
        final int h = component.getHeight();
        if (w == 0 || h == 0)
          return;

        // The offscreen buffer is reused across paints and is recreated only when the component's
        // size changes.
        if (cachedImage == null || cachedImage.getWidth() != w || cachedImage.getHeight() != h) {
          cachedImage = component.getGraphicsConfiguration().createCompatibleImage(w, h, Transparency.OPAQUE);
        }

        // render the content of the component into the buffer
        Graphics2D buffer = cachedImage.createGraphics();
        try {
          buffer.setClip(graphics.getClip());
          // Fills the clipped area with the panel background first. The image is opaque and
          // reused, so any area the component leaves unpainted would otherwise show stale pixels
          // from an earlier paint.
          buffer.setColor(UIManager.getColor("Panel.background"));
          buffer.fill(graphics.getClipBounds());
          super.paint(buffer, component);
        } finally {
          buffer.dispose();
        }

        final Graphics2D g2 = (Graphics2D) graphics;
        // The blur is applied only to the copy drawn on screen, so the cached image keeps the
        // sharp content.
        g2.drawImage(cachedImage, blurFilter, 0, 0);

        final Rectangle trajectoryBounds = painter.getTrajectory().getBounds();
        final int trajectoryX = trajectoryBounds.x;
        final int trajectoryY = trajectoryBounds.y;
        final int trajectoryWidth = trajectoryBounds.width;
        final int trajectoryHeight = trajectoryBounds.height;
        // Centres the trajectory. For a 400 by 300 component and trajectory bounds at 0,0 sized 60
        // by 60, dx is 340 and dy is 240. The translation by 170, 120 then puts the indicator's
        // centre at 200, 150.
        final int dx = (component.getWidth() - trajectoryWidth - 2 * trajectoryX);
        final int dy = (component.getHeight() - trajectoryHeight - 2 * trajectoryY);
        g2.translate(dx / 2, dy / 2);
        painter.paint(g2, component, component.getWidth(), component.getHeight());
      } else {
        super.paint(graphics, component);
      }
    }

    private void updateTimer() {
      if (busy)
        timer.start();
      else
        timer.stop();
    }

    @Override
    public void eventDispatched(AWTEvent e, JLayer<? extends V> l) {
      // While busy, every input event is marked consumed; other events pass through unchanged.
      if (busy && e instanceof InputEvent) {
        ((InputEvent) e).consume();
      }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
      // Steps 0 to 9 and then back to 0, one step per tick.
      frame = (frame + 1) % FRAME_COUNT;
      painter.setFrame(frame);
      layer.repaint();
    }
  }
}
