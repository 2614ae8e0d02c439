/*
 * A button that switches between two Swing actions: each click fires the installed action, and a
 * listener added after it swaps in the other one, so the text, icon and behaviour alternate.
 * setFlipped chooses a side directly.
 */
package com.ralravia.swing.widgets;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.JButton;

public class JFlipperButton extends JButton {

    private Action primaryAction;
    private Action alternateAction;

    public JFlipperButton(Action primaryAction, Action alternateAction) {
        this.primaryAction = primaryAction;
        this.alternateAction = alternateAction;
        setAction(primaryAction);
        addActionListener(new FlipListener());
    }

    public void flip() {
        // This compares by identity, so if any third action has been set from outside, flip
        // installs the primary one.
        if (getAction() == primaryAction) {
            setAction(alternateAction);
        } else {
            setAction(primaryAction);
        }
    }

    public void setFlipped(boolean flipped) {
        if (flipped) {
            setAction(alternateAction);
        } else {
            setAction(primaryAction);
        }
    }

    private class FlipListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent event) {
            flip();
        }

    }

}
