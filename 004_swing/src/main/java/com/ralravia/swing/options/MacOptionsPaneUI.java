/*
 * Variant of the basic delegate for the Mac look and feel. It restyles the navigation buttons as
 * one Aqua segmented control, tightens the toggle buttons, pads the tool bar and keeps the window
 * title equal to the current page's title. A single TitleListener is created lazily, attached to
 * the pane's currentPane property in installUI and removed in uninstallUI; it renames the
 * enclosing frame on each page change. The frame is first titled from the current page rather than
 * from the title OptionsPane passes in.
 */
package com.ralravia.swing.options;

import com.jidesoft.swing.PartialEtchedBorder;

import java.awt.Frame;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

public class MacOptionsPaneUI extends BasicOptionsPaneUI {
    private class TitleListener implements PropertyChangeListener {
        @Override
        public void propertyChange(final PropertyChangeEvent e) {
            // The event's new value is the page just shown; if the pane is not yet in a window,
            // the title is left unchanged.
            final AbstractOptionPane pane = (AbstractOptionPane)e.getNewValue();
            final Frame window = (Frame)SwingUtilities.getWindowAncestor(MacOptionsPaneUI.this.pane);
            if (window != null) {
                window.setTitle(pane.getTitle());
            }
        }
    }

    /**
     * Uses Aqua's client properties: previous and next are the first and last segments of one
     * joined control, and show-all is a lone segment.
     */
    private class SegmentedToolBar extends MultiModeToolBar {
        private SegmentedToolBar() {
            super();
        }

        @Override
        protected JButton createPrevButton() {
            final JButton prevButton = super.createPrevButton();
            prevButton.setMargin(new Insets(0, 0, 0, 0));
            prevButton.putClientProperty("JButton.buttonType", "segmentedTextured");
            prevButton.putClientProperty("JButton.segmentPosition", "first");
            return prevButton;
        }

        @Override
        protected JButton createNextButton() {
            final JButton nextButton = super.createNextButton();
            nextButton.setMargin(new Insets(0, 0, 0, 0));
            nextButton.putClientProperty("JButton.buttonType", "segmentedTextured");
            nextButton.putClientProperty("JButton.segmentPosition", "last");
            return nextButton;
        }

        @Override
        protected JButton createShowAllButton() {
            final JButton showAllButton = super.createShowAllButton();
            showAllButton.putClientProperty("JButton.buttonType", "segmentedTextured");
            showAllButton.putClientProperty("JButton.segmentPosition", "only");
            return showAllButton;
        }
    }

    /**
     * Created once and reused, so uninstallUI removes the same instance that installUI added.
     */
    private TitleListener titleListener;

    @Override
    public void installUI(final JComponent c) {
        super.installUI(c);
        attachListener((OptionsPane)c);
    }

    @Override
    public void uninstallUI(final JComponent c) {
        super.uninstallUI(c);
        detachListener((OptionsPane)c);
    }

    private void attachListener(final OptionsPane pane) {
        if (titleListener == null) {
            titleListener = new TitleListener();
        }
        pane.addPropertyChangeListener("currentPane", titleListener);
    }

    private void detachListener(final OptionsPane pane) {
        pane.removePropertyChangeListener("currentPane", titleListener);
    }

    @Override
    protected JToolBar createToolBar() {
        final JToolBar toolBar;
        // A single-row pane falls back to the basic plain bar. Either way the bar is made
        // transparent and padded 4 px left and right inside its existing border.
        if (pane.isMultiRow()) {
            toolBar = new SegmentedToolBar();
            toolBar.setBorder(new PartialEtchedBorder(1, 2));
        } else {
            toolBar = super.createToolBar();
        }
        toolBar.setOpaque(false);
        final Border empty = BorderFactory.createEmptyBorder(0, 4, 0, 4);
        toolBar.setBorder(BorderFactory.createCompoundBorder(toolBar.getBorder(), empty));
        return toolBar;
    }

    @Override
    protected AbstractButton createToggleButton() {
        final AbstractButton button = super.createToggleButton();
        button.setIconTextGap(1);
        // Negative side and bottom margins and a 1 px icon-text gap pull the toggle's icon and
        // label tighter than the default.
        button.setMargin(new Insets(0, -1, -2, -1));
        return button;
    }

    @Override
    protected JFrame createFrame(final String title) {
        // Ignores the title argument: by the time showDialog runs, the constructor has already
        // shown a page, so getCurrentPane supplies the initial title.
        JFrame window = super.createFrame(pane.getCurrentPane().getTitle());
        window.getRootPane().putClientProperty("apple.awt.brushMetalLook", true);
        return window;
    }
}
