package com.ralravia.swing.button;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

/**
 * Text field-like control with a "more" button.
 */
public class TextFieldWithMoreButton extends JComponent
{
    private final JTextField textField = new JTextField();

    private final JButton moreButton = new MoreButton();

    public TextFieldWithMoreButton()
    {
        // Stops the button from acting as the window's default button when Enter is pressed.
        moreButton.setDefaultCapable(false);
        moreButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(final ActionEvent e)
            {
                fireAction();
            }
        });

        add(textField);
        add(moreButton);

        final GroupLayout layout = new GroupLayout(this);
        setLayout(layout);

        layout.setHorizontalGroup(
                layout.createSequentialGroup().addComponent(textField)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(moreButton));

        // Baseline alignment keeps the button text aligned with the field text; the field is held
        // at its preferred height.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(textField, GroupLayout.PREFERRED_SIZE,
                                GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(moreButton));
    }

    public String getText()
    {
        return textField.getText();
    }

    public void setText(final String text)
    {
        textField.setText(text);
    }

    public boolean isTextEditable()
    {
        return textField.isEditable();
    }

    public void setTextEditable(final boolean editable)
    {
        textField.setEditable(editable);
    }

    /**
     * Registers an action listener that's triggered when the "more" button is pressed.
     *
     * @param listener the <code>ActionListener</code> to receive events
     * @see #removeActionListener
     */
    public void addActionListener(final ActionListener listener)
    {
        listenerList.add(ActionListener.class, listener);
    }

    /**
     * Removes the specified action listener so it no longer receives action events.
     *
     * @param listener the <code>ActionListener</code> to remove
     * @see #addActionListener
     */
    public void removeActionListener(final ActionListener listener)
    {
        listenerList.remove(ActionListener.class, listener);
    }

    /**
     * Delivers an <code>ActionEvent</code> with the ActionCommand set to <code>null</code> to registered listeners
     *
     * @see #addActionListener
     */
    private void fireAction()
    {
        final ActionEvent event =
                new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null);
        // getListeners returns an array copy, so listeners may be removed during delivery.
        for (ActionListener listener : getListeners(ActionListener.class))
        {
            listener.actionPerformed(event);
        }
    }

    @Override
    public int getBaseline(int width, int height)
    {
        // Just pass the call to the text box
        doLayout();
        final Dimension size = textField.getPreferredSize();
        // The field's baseline offset by its position in this component.
        return textField.getY()
                + textField.getBaseline(size.width, size.height);
    }

    public JTextField getTextField()
    {
        return textField;
    }
}
