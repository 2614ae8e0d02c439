package com.ralravia.swing.button;

import com.ralravia.swing.icon.CenteredIcon;

import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JTextField;

/**
 * A button containing an ellipsis icon that's sized according to the platform's default text field
 * height and visual style. The icon is deliberately not stretched.
 */
public final class MoreButton
        extends JButton
{
    /**
     * Null while the base constructor runs its own updateUI call, which is why updateUI checks it.
     */
    private final Icon icon;

    public MoreButton()
    {
        this(new ImageIcon(MoreButton.class.getResource("ellipsis.png")));
    }

    public MoreButton(final Icon icon)
    {
        this.icon = icon;

        updateUI();

        // Ask the look and feel for a square button
        putClientProperty("JButton.buttonType", "square");
    }

    @Override
    public void updateUI()
    {
        super.updateUI();

        // May be called by base constructor
        if (icon != null)
        {
            // Measure the content height of a default text field
            final JTextField dummyTextField = new JTextField();
            final Insets insets = dummyTextField.getInsets();
            // Text field content height plus 2 pixels gives the square icon size.
            int size = dummyTextField.getPreferredSize().height - insets.top
                    - insets.bottom + 2;

            // Add a pixel to compensate for rounding errors based on the icon's parity
            if (size % 2 == 0 && icon.getIconWidth() % 2 != 0)
            {
                size++;
            }
            setIcon(new CenteredIcon(icon, size, size));

            // Remove the default button padding
            setMargin(new Insets(0, 0, 0, 0));
        }
    }
}
