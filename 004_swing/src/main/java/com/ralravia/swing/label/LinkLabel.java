/*
 * Shows a JLabel styled as an underlined hyperlink that notifies ActionListeners when it is
 * clicked. The raw text is stored separately and turned into HTML again whenever it is set, or
 * when the mouse enters or leaves. That switches the colour between the link and rollover colours
 * taken from UIManager. Clicks travel from the mouse adapter through fireActionPerformed to every
 * ActionListener in the component's listenerList.
 */
package com.ralravia.swing.label;

import com.ralravia.util.ColorUtils;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.UIManager;

import org.apache.commons.lang.StringEscapeUtils;

public class LinkLabel extends JLabel {

    static {
        // Defaults are added only when the key is absent, so a look and feel that defines its own
        // link colours keeps them.
        if (!UIManager.getDefaults().containsKey("Hyperlink.linkColor"))
            UIManager.put("Hyperlink.linkColor", Color.BLUE);

        if (!UIManager.getDefaults().containsKey("Hyperlink.rolloverColor"))
            UIManager.put("Hyperlink.rolloverColor", Color.RED);
    }

    /**
     * Unescaped text as the caller gave it; the superclass holds the generated HTML instead.
     */
    private String text;

    public LinkLabel() {
        this(null, null);
    }

    public LinkLabel(String text, Icon icon, ActionListener listener) {
        this(text, icon);
        addActionListener(listener);
    }

    public LinkLabel(String text, Icon icon) {
        super(text, icon, LEADING);

        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        setText(text);

        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // Every mouseClicked event fires, whatever the button or click count.
                LinkLabel.this.fireActionPerformed();
            }

            @Override
            public void mouseEntered(MouseEvent e) {
                renderText(true);
            }

            @Override
            public void mouseExited(MouseEvent e) {
                renderText(false);
            }
        });
    }

    public void addActionListener(ActionListener l) {
        listenerList.add(ActionListener.class, l);
    }

    public void removeActionListener(ActionListener l) {
        listenerList.remove(ActionListener.class, l);
    }

    private void fireActionPerformed() {
        ActionEvent actionEvent = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null);
        for (ActionListener l : listenerList.getListeners(ActionListener.class))
            l.actionPerformed(actionEvent);
    }

    @Override
    public void setText(String text) {
        this.text = text;
        renderText(false);
    }

    private void renderText(boolean selected) {
        if (text == null)
            super.setText(null);
        else {
            String style = "color: " + ColorUtils.toHex(UIManager.getColor(selected ? "Hyperlink.rolloverColor" : "Hyperlink.linkColor")) + "; text-decoration: underline";
            // Escaping makes text such as a<b show literally instead of being read as markup.
            super.setText("<html><span style=\"" + style + "\">" + StringEscapeUtils.escapeXml(text) + "</span></html>");
        }
    }
}
