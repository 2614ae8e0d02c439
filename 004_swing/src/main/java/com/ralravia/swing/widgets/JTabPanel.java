package com.ralravia.swing.widgets;

import com.ralravia.util.SelectionListener;

import javax.swing.JPanel;

/**
 * Tab panel class. Tab panels have the following properties:
 * <ul>
 *   <li>A title for display in the tabbed pane. This can be null, which is
 *       displayed as an empty title.</li>
 *   <li>A flag indicating whether the tab is closable which can be set after
 *       construction. This defaults to true.</li>
 * </ul>
 *
 */
public class JTabPanel extends JPanel implements SelectionListener {

    /**
     * Name of the {@link #getTitle() title} bean property.
     */
    public static final String TITLE_PROPERTY = "title";

    /**
     * Name of the {@link #isClosable() closable} bean property.
     */
    public static final String CLOSABLE_PROPERTY = "closable";

    /**
     * The tab title.
     */
    private String title;

    /**
     * Flag indicating whether the tab has been activated already.
     */
    private boolean activated = false;

    /**
     * Internal flag indicating whether the tab has been closed already.
     */
    private boolean closed = false;

    /**
     * Flag indicating whether the tab is closable.
     */
    private boolean closable = true;

    /**
     * Flag indicating whether the tab is in focus.
     */
    private boolean inFront = false;

    /**
     * Returns the tab title.
     *
     * @return The title.
     */
    public String getTitle() {
        return title;
    }

    /**
     * Sets the tab title.
     *
     * @param newTitle The new title.
     */
    public void setTitle(final String newTitle) {
        final String oldTitle = title;
        // Null-safe comparison. An event fires only on a real change, so null to null or equal
        // strings fire nothing and the tabbed pane does not refresh the tab.
        if ((oldTitle == null) ? (newTitle != null) : !oldTitle.equals(newTitle)) {
            title = newTitle;
            firePropertyChange(TITLE_PROPERTY, oldTitle, newTitle);
        }
    }

    /**
     * Returns whether the tab is closable.
     *
     * @return <code>true</code> if the tab is closable, <code>false</code>
     * otherwise.
     */
    public boolean isClosable() {
        return closable;
    }

    /**
     * Sets whether the tab is closable.
     *
     * @param newClosable <code>true</code> to make the tab closable,
     *                    <code>false</code> to make it unclosable.
     */
    public void setClosable(final boolean newClosable) {
        final boolean oldClosable = closable;
        // Fires only on change. The tabbed pane listens for this property to update the tab's
        // close button.
        if (oldClosable != newClosable) {
            closable = newClosable;
            firePropertyChange(CLOSABLE_PROPERTY, oldClosable, newClosable);
        }
    }

    /**
     * Returns whether this tab is the one currently being displayed.
     *
     * @return <code>true</code> if this tab is in front, <code>false</code>
     * otherwise.
     */
    public boolean isInFront() {
        return inFront;
    }

    /**
     * Sets the bean's <code>inFront</code> bound property.
     *
     * @param newInFront
     * @see #isInFront()
     */
    public void setInFront(final boolean newInFront) {
        // Fires even when unchanged, but Component.firePropertyChange drops boolean events whose
        // old and new values are equal.
        final boolean oldInFront = inFront;
        inFront = newInFront;
        firePropertyChange("inFront", oldInFront, newInFront);
    }


    /**
     * Activates the tab. This implementation just sets the tab's
     * {@link #isActivated() activated} property and calls {@link #onActivate()}.
     * <p/>
     * Calling this method when the tab has been {@linkplain #close() closed}
     * already results in an {@link IllegalStateException}.
     * <p/>
     * Redundant calls are tolerated and ignored.
     *
     * @throws IllegalStateException If the tab has been closed.
     */
    public void activate() {
        // The closed check comes before the activated check, so a closed tab throws even if it was
        // activated before closing.
        if (closed) {
            throw new IllegalStateException("Misuse detected: Component has been closed already");
        }
        // Redundant calls are ignored.
        if (!activated) {
            // The hook runs before the flag is set. If onActivate throws, activated stays false
            // and the next activate call runs the hook again.
            onActivate();
            activated = true;
        }
    }

    /**
     * Returns whether the tab has been activated already. This is
     * <code>true</code> iff {@link #activate()} has been called at least once.
     * result of this method is independent of the tab's current front state.
     *
     * @return <code>true</code> iff the tab's {@link #activate()} method has
     * been called at least once.
     */
    protected boolean isActivated() {
        return activated;
    }

    /**
     * Called when the tab is being activated. Subclasses can override this to
     * perform actions when the tab comes in front. The default implementation
     * does nothing.
     *
     * @see #activate()
     */
    protected void onActivate() {
    }

    /**
     * Closes the content panel. Subclasses may override this method to free
     * resources. Closing a content panel multiple times is ignored. Subsequent
     * calls to {@link #activate()} will throw an exception.
     */
    @Override
    public void close() {
        // Only sets the flag. Nothing clears it, so once closed the panel can never be activated
        // again.
        closed = true;
    }
}
