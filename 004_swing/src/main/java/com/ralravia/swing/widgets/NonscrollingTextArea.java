package com.ralravia.swing.widgets;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.text.DefaultCaret;

import com.ralravia.swing.utils.ComponentUtils;

import org.apache.commons.lang.StringUtils;

/**
 * A JTextArea that does not scroll its enclosing scrollpane when its content's
 * size changes, such as if the component is resized.
 * <p/>
 * Key events are also sent to the enclosing scrollpane (if it has one), so
 * scrolling by pressing the cursor keys and paging up and down works as
 * expected.
 */
public class NonscrollingTextArea extends JTextArea {

    public NonscrollingTextArea() {
        this(null);
    }

    public NonscrollingTextArea(final String text) {
        super(text);
        setLineWrap(true);
        setWrapStyleWord(true);
        setEditable(false);
        setCaret(new DefaultCaret() {
            @Override
            protected void adjustVisibility(final Rectangle nloc) {
                // The caret scrolls into view only while text is selected, so caret moves caused
                // by content changes or resizing never scroll the pane.
                if (!StringUtils.isEmpty(getSelectedText())) {
                    super.adjustVisibility(nloc);
                }
            }
        });
    }

    @Override
    protected void processKeyEvent(final KeyEvent event) {
        final JScrollPane ancestor = ComponentUtils.findAncestor((Component) this, JScrollPane.class);
        if (ancestor != null) {
            // The scroll pane receives the key first, then the text area handles the same event.
            ancestor.dispatchEvent(event);
        }
        super.processKeyEvent(event);
    }
}
