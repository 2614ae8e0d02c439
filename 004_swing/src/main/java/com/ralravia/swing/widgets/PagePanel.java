package com.ralravia.swing.widgets;

import com.ralravia.util.ArgumentChecks;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * A panel which has a {@linkplain #setView(JComponent) component}, a
 * {@linkplain #setLoading(boolean) loading} mode and a preferred size.
 */
public class PagePanel extends JPanel {

    /**
     * The minimum size in both dimensions.
     */
    private final static int MIN_SIZE = 8;

    /**
     * Internal listener responsible for laying out the view when its preferred
     * size changes, and for requesting focus when the user clicks into the
     * panel.
     */
    private final ViewListener viewListener;

    /**
     * The padding around the view. The per-side values of this insets object
     * define how many pixels, at minimum, should be left free around the
     * document view's bounds.
     */
    private Insets padding;

    /**
     * Flag indicating whether the document is currently being loaded.
     */
    private boolean haveisLoading;

    /**
     * Shown in place of the view while loading. setView and setLoading keep at most one of the two
     * as a child.
     */
    private final JLabel loadingLabel = new LoadingLabel();

    /**
     * Holds the currently active view, or <code>null</code> if none has been
     * assigned yet.
     */
    private JComponent view;

    /**
     * The outer image border. The outer border is set on the view and
     * displayed as a border between the image's perimeter and the component
     * bounds.
     */
    private Border outerImageBorder;

    /**
     * The preferred size as returned by {@link #getPreferredSize()}. This is a
     * cached value which is updated when the view changes.
     */
    private Dimension cachedPreferredSize = new Dimension(100, 100);

    /**
     * Flag indicating whether the view should be centred vertically, beyond the
     * vertical padding. This defaults to {@code true}.
     */
    private boolean centreVertically = true;

    /**
     * Constructs an empty document panel.
     */
    public PagePanel() {
        outerImageBorder = BorderFactory.createEmptyBorder();
        setOpaque(true);
        // No layout manager. doLayout places the view or loading label through layoutView.
        setLayout(null);
        viewListener = new ViewListener();
        addMouseListener(viewListener);
        // The JPanel constructor already ran updateUI before this object's fields were set. This
        // call applies background, padding and border with them in place.
        updateUI();
    }

    /**
     * Constructs an empty document panel with the specified behaviour for
     * vertical centering.
     *
     * @param centreVertically {@code true} if the inner view should be centred
     *                         vertically beyond the vertical padding,
     *                         {@code false} otherwise.
     */
    public PagePanel(final boolean centreVertically) {
        this();
        // The setter neither relays out nor fires an event, so the new setting takes effect at the
        // next layout.
        this.setCentreVertically(centreVertically);
    }

    public boolean isLoading() {
        return haveisLoading;
    }

    /**
     * Sets the loading status. While the loading status is {@code true}, a
     * loading label is displayed in place of the view. While the loading
     * status is {@code false}, the view is displayed as normal.
     * <p/>
     * If the loading status is set to {@code true} while there is an existing
     * view, that view is implicitly removed by calling
     * {@link #setView(JComponent) setView(null)}.
     * <p/>
     * This property is bound if the property value is changed.
     *
     * @param haveisLoading {@code true} if the document is currently being
     *                      loaded or {@code false} otherwise. Subsequent calls to
     *                      {@link #isLoading()} will return the same status.
     * @see #getView()
     * @see #setView(JComponent)
     */
    public void setLoading(final boolean haveisLoading) {
        // Removes the view before the flag changes. setView(null) does not call back into
        // setLoading because the new view is null.
        if (haveisLoading && view != null) {
            setView(null);    // Autoremove if loading is true.
        }
        final boolean oldHaveisLoading = this.haveisLoading;
        this.haveisLoading = haveisLoading;
        if (oldHaveisLoading != haveisLoading) {
            if (haveisLoading) {
                // Added or removed only on an actual change, so the label is never added twice.
                add(loadingLabel);
            } else {
                remove(loadingLabel);
            }
            // Places the label and refreshes the preferred size, as setView does for a view.
            layoutView();
            updatePreferredSize();
            repaint();
        }
        // Component.firePropertyChange drops boolean events whose old and new values are equal.
        firePropertyChange("loading", oldHaveisLoading, haveisLoading);
    }

    /**
     * Returns the current view component.
     *
     * @return The current view component, or {@code null} if no view has been
     * assigned yet.
     * @see #setView(JComponent)
     */
    public JComponent getView() {
        return view;
    }

    /**
     * Sets the view component of the document panel. The implementation makes no
     * assumptions about the <code>view</code> component. You may even pass a
     * composite component. However, please note that {@link
     * #getPreferredSize()} returns a preferred size that includes the
     * <code>view</code> component's own preferred size and some margins.
     * <p/>
     * If a non-null view is assigned while the component is in
     * {@linkplain #isLoading() loading} mode, the loading mode is switched off.
     * <p/>
     * This property is bound if the old and new property values are not the
     * same, including when the property value is {@code null}.
     *
     * @param newView The new view component. This can be {@code null} to remove
     *                the view.
     * @see #getView()
     * @see #getPreferredSize()
     */
    public void setView(final JComponent newView) {
        // Turning loading off first removes the loading label, so the view never shares the panel
        // with it.
        if (newView != null && haveisLoading) {
            setLoading(false);    // Autoturn off loading if assigning a view.
        }
        final JComponent oldView = view;
        if (oldView != null) {
            remove(oldView);
            // Detached so the old view's size changes no longer relayout this panel.
            oldView.removePropertyChangeListener("preferredSize", viewListener);
        }
        view = newView;
        if (newView != null) {
            add(newView);
            newView.addPropertyChangeListener("preferredSize", viewListener);
        }
        firePropertyChange("view", oldView, newView);
        applyBorder();
        layoutView();
        updatePreferredSize();
    }

    /**
     * Returns the outer image border.
     *
     * @return The outer image border.
     * @see #setOuterImageBorder(javax.swing.border.Border)
     */
    public Border getOuterImageBorder() {
        return outerImageBorder;
    }

    /**
     * Sets the outer image border.
     *
     * @param newOuterImageBorder The new outer image border. This must not be
     *                            <code>null</code>.
     * @see #getOuterImageBorder()
     * @see #setView(JComponent)
     */
    public void setOuterImageBorder(final Border newOuterImageBorder) {
        // Null is rejected because layoutView and updatePreferredSize call getBorderInsets on it.
        ArgumentChecks.checkNotNull("newOuterImageBorder", newOuterImageBorder);
        final Border oldBorder = outerImageBorder;
        outerImageBorder = newOuterImageBorder;
        firePropertyChange("outerImageBorder", oldBorder, newOuterImageBorder);
        applyBorder();
    }

    /**
     * Applies the outer image border to the view.
     */
    private void applyBorder() {
        if (view != null) {
            view.setBorder(outerImageBorder);
        }
        layoutView();
        updatePreferredSize();
    }

    /**
     * Places the view component on the panel, taking padding and centring
     * into account.
     */
    private void layoutView() {
        final int panelWidth = getWidth();
        final int panelHeight = getHeight();

        final Dimension size;
        final Insets insets;
        if (view != null) {
            size = view.getPreferredSize();
            // The border insets are subtracted so the content inside the border is centred and the
            // border reaches into the padding.
            insets = outerImageBorder.getBorderInsets(view);
        } else if (haveisLoading) {
            // Layout uses the label's preferred size, unlike updatePreferredSize, which reads its
            // current bounds.
            size = loadingLabel.getPreferredSize();
            insets = outerImageBorder.getBorderInsets(loadingLabel);
        } else {
            return;   // We've got no view and no loading indicator, either, so let's return.
        }

        final int width = size.width;
        final int height = size.height;

        final int natWidth = width - insets.left - insets.right;
        final int natHeight = height - insets.top - insets.bottom;

        // Integer division. With a left inset of 20, right inset 0, view width 300 and panel width
        // 500: content is 280 wide, x = 110 and the view's bounds start at 90.
        final int x = (panelWidth - natWidth) / 2;  // Always centred horizontally
        final int y;
        if (haveisLoading || isCentreVertically()) {
            y = (panelHeight - natHeight) / 2;    // Either centred vertically...
        } else {
            // The content's top edge sits at padding.top, with the top border above it.
            y = padding.top;                      // ...or pushed to the top.
        }

        if (view != null) {
            // The bounds start outside the content by the border insets, keeping the full
            // preferred size.
            view.setBounds(x - insets.left, y - insets.top, width, height);
        } else {
            loadingLabel.setBounds(x - insets.left, y - insets.top, width, height);
        }
    }

    /**
     * Subtracts the panel's {@linkplain #padding padding} from a rectangle to
     * evaluate the amount of space available for the view itself. As some
     * components might find this interesting, it may also be used from outside.
     *
     * @param rectangle The original rectangle.
     * @return The rectangle with the inset removed.
     */
    public Dimension subtractPadding(final Dimension rectangle) {
        // Each dimension is clamped to at least MIN_SIZE. A width of 20 minus 12 + 12 padding
        // gives 8, not -4.
        return new Dimension(Math.max(rectangle.width - padding.left - padding.right, MIN_SIZE),
                Math.max(rectangle.height - padding.top - padding.bottom, MIN_SIZE));
    }

    /**
     * Evaluates the view's preferred sized and invalidates and repaints the
     * panel if it changed.
     */
    private void updatePreferredSize() {
        final Dimension oldPreferredSize = cachedPreferredSize;
        final int width;
        final int height;
        final Insets insets;
        if (view != null) {
            final Dimension preferredViewSize = view.getPreferredSize();
            width = preferredViewSize.width;
            height = preferredViewSize.height;
            insets = outerImageBorder.getBorderInsets(view);
        } else if (haveisLoading) {
            // The label's current bounds stay 0 until layoutView has placed it.
            width = loadingLabel.getWidth();
            height = loadingLabel.getHeight();
            insets = outerImageBorder.getBorderInsets(loadingLabel);
        } else {
            return;   // We've got no view and no loading indicator, either, so let's return.
        }

        // Preferred size is the content (view minus border) plus padding. A 300x200 view with a 10
        // px border and 12 px padding gives 304x204.
        int viewWidth = width - insets.left - insets.right;
        int viewHeight = height - insets.top - insets.bottom;
        cachedPreferredSize = new Dimension(viewWidth + padding.left + padding.right,
                viewHeight + padding.top + padding.bottom);
        // Invalidates and repaints only on a change, so an unchanged size causes no layout pass.
        if (!cachedPreferredSize.equals(oldPreferredSize)) {
            invalidate();
            repaint();
        }
    }

    @Override
    public Dimension getPreferredSize() {
        // Returns a copy, so callers cannot change the cache.
        return new Dimension(cachedPreferredSize);
    }

    @Override
    public void updateUI() {
        super.updateUI();
        setBackground(UIManager.getColor("PagePanel.background"));
        setOpaque(true);

        final LayoutStyle style = LayoutStyle.getInstance();
        // A throwaway label serves as the reference component for the look and feel's container
        // gaps.
        final JLabel tester = new JLabel();
        final int top = style.getContainerGap(tester, SwingConstants.NORTH, this);
        final int right = style.getContainerGap(tester, SwingConstants.EAST, this);
        final int bottom = style.getContainerGap(tester, SwingConstants.SOUTH, this);
        final int left = style.getContainerGap(tester, SwingConstants.WEST, this);
        // The Insets constructor order is top, left, bottom, right.
        padding = new Insets(top, left, bottom, right);

        // Relays out the view with the new padding and border.
        applyBorder();
        updatePreferredSize();
    }

    /**
     * Returns whether the inner view is centred vertically in the panel. Note
     * that if the panel is {@link #isLoading() in loading mode,} the inner view
     * is always centred vertically, regardless of the setting.
     *
     * @return {@code true} if the inner view should be centred vertically
     * beyond the vertical padding, {@code false} otherwise.
     * @see #setCentreVertically(boolean)
     */
    public boolean isCentreVertically() {
        return centreVertically;
    }

    /**
     * Sets whether to centre the inner view vertically within the panel.
     *
     * @param centreVertically {@code true} to centre the inner view vertically
     *                         beyond the vertical padding, {@code false} to push it against the
     *                         <em>top</em> of the panel within the vertical padding.
     * @see #isCentreVertically()
     */
    public void setCentreVertically(final boolean centreVertically) {
        this.centreVertically = centreVertically;
    }

    @Override
    public void doLayout() {
        layoutView();
    }

    /**
     * A listener which lays out the view when its preferred size changes and
     * requests focus for the panel on left mouse presses.
     */
    private class ViewListener extends MouseAdapter implements PropertyChangeListener {

        @Override
        public void propertyChange(final PropertyChangeEvent event) {
            // The view's preferred size changed, so re-centre it and refresh the cached size.
            layoutView();
            updatePreferredSize();
        }

        @Override
        public void mousePressed(final MouseEvent event) {
            if (SwingUtilities.isLeftMouseButton(event)) {
                // Only this panel is registered for mouse events, so the component is the panel
                // itself.
                final JComponent component = (JComponent) event.getComponent();
                if (!component.hasFocus() && component.isRequestFocusEnabled()) {
                    component.requestFocus();
                }
            }
        }
    }
}
