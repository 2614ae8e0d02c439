package com.ralravia.swing.button;

import java.awt.Insets;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.border.Border;
import javax.swing.plaf.BorderUIResource;

/**
 * "Stealth" button that doesn't draw a border until a mouse hover event, not even an empty one. It also retains any
 * specified padding.
 * <p>
 * There's no event defined for border changes, so we track them by overriding setBorder.
 * </p>
 *
 */
public class StealthButton extends JButton
{
    private Border emptyBorder;

    private Border originalBorder;

    private boolean hovered;

    /**
     * Set while applyBorder runs so its own setBorder calls don't recapture the empty border as
     * the original.
     */
    private boolean updatingBorder;

    public StealthButton()
    {
        applyBorder();
    }

    @Override
    protected void processMouseEvent(final MouseEvent event)
    {
        // Super runs first so normal button handling isn't affected by border swapping.
        super.processMouseEvent(event);
        switch (event.getID())
        {
        case MouseEvent.MOUSE_ENTERED:
            hovered = true;
            applyBorder();
            break;
        case MouseEvent.MOUSE_EXITED:
            hovered = false;
            applyBorder();
            break;
        }
    }

    @Override
    public void setBorder(final Border border)
    {
        super.setBorder(border);

        // Suspend capture if we're updating the border ourselves
        if (!updatingBorder)
        {
            // Any border set from outside becomes the new hover border, and an empty border with
            // its insets is shown when not hovered.
            captureBorder();
        }
    }

    @Override
    public void updateUI()
    {
        super.updateUI();
        // Look-and-feel installation may go through setBorder, so the border is recaptured here
        // only if it isn't the empty border already applied.
        final Border current = getBorder();
        if (current != null && current != emptyBorder)
        {
            captureBorder();
        }
    }

    private void captureBorder()
    {
        originalBorder = getBorder();
        if (originalBorder != null)
        {
            // Insets taken for this button, so a border whose insets depend on the component gives
            // matching padding.
            final Insets insets = originalBorder.getBorderInsets(this);

            // An empty border with the original insets keeps the button's padding
            // while the border is hidden
            emptyBorder =
                    new BorderUIResource(BorderFactory.createEmptyBorder(
                            insets.top, insets.left, insets.bottom, insets.right));
            applyBorder();
        }
    }

    private void applyBorder()
    {
        // Reset in finally so a failure doesn't leave capture switched off.
        updatingBorder = true;
        try
        {
            if (hovered)
            {
                setBorder(originalBorder);
            } else
            {
                setBorder(emptyBorder);
            }
        } finally
        {
            updatingBorder = false;
        }
    }
}
