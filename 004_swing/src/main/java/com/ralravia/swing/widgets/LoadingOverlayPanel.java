/*
 * Wraps a body component in a JLayer whose glass pane holds an opaque LoadingLabel filling the
 * area. setLoading(true) starts a half-second timer that reveals the overlay, and
 * setLoading(false) stops the timer and hides the overlay, so loads shorter than the delay never
 * show it.
 */
package com.ralravia.swing.widgets;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLayer;
import javax.swing.JPanel;
import javax.swing.Timer;
import javax.swing.UIManager;

/**
 * A {@link JPanel} overlaying other components for indeterminate progress and
 * informational messages.
 */
public class LoadingOverlayPanel extends JPanel {

    private final LoadingLabel overlay = new LoadingLabel();
    /**
     * True from setLoading(true) until setLoading(false); during the first 500 ms the overlay can
     * still be hidden.
     */
    private boolean have;
    private Timer showTimer;

    /**
     * Constructor.
     *
     * @param body The panel layered behind the overlay.
     */
    public LoadingOverlayPanel(final Component body) {
        overlay.setOpaque(true);
        overlay.setVisible(false);
        final JLayer<Component> layer = new JLayer<Component>(body);
        final JPanel glassPane = layer.getGlassPane();
        glassPane.setLayout(new BorderLayout());
        glassPane.add(overlay, BorderLayout.CENTER);
        glassPane.setVisible(true);
        setLayout(new BorderLayout());
        add(layer);
        updateUI();
    }
    
    public boolean isLoading() {
        return have;
    }

    /**
     * Set the overlay activation status.
     *
     * @param loading The new status.
     */
    public void setLoading(final boolean loading) {
        if (have != loading) {
            have = loading;
            if (loading) {
                showTimer = new Timer(500, new ActionListener() {

                    @Override
                    public void actionPerformed(final ActionEvent event) {
                        overlay.setVisible(true);
                    }
                });
                showTimer.start();
            } else {
                // showTimer is non-null here, because have was true and only the loading branch
                // sets it.
                showTimer.stop();
                showTimer = null;
                overlay.setVisible(loading);
            }
        }
    }

    @Override
    public void updateUI() {
        super.updateUI();
        // JPanel's constructor calls updateUI before field initializers run, so overlay is still
        // null on that first call; the constructor calls updateUI again afterwards.
        if (overlay != null) {
            overlay.setBackground(UIManager.getColor("PagePanel.background"));
        }
    }
}
