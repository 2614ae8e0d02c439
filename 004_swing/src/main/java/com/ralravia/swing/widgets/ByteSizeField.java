/*
 * Text field whose value is a ByteSize, parsed and shown through ByteSizeFormat, seven columns
 * wide.
 */
package com.ralravia.swing.widgets;

import com.ralravia.text.ByteSizeFormat;
import com.ralravia.util.ByteSize;

import javax.swing.JFormattedTextField;

public class ByteSizeField extends JFormattedTextField {

    public ByteSizeField() {
        super(ByteSizeFormat.createFormat(ByteSizeFormat.Style.STANDARD, true));
        setColumns(7);
    }

    @Override
    public ByteSize getValue() {
        return (ByteSize) super.getValue();
    }

    @Override
    public void setValue(Object value) {
        // Null passes and clears the value; any other non-ByteSize object throws
        // IllegalArgumentException.
        if (value != null && !(value instanceof ByteSize)) {
            throw new IllegalArgumentException("Values other than ByteSize are prohibited, got: " + value);
        }
        super.setValue(value);
    }

    /**
     * Chosen at compile time for ByteSize arguments, so no runtime type check is needed.
     */
    public void setValue(ByteSize value) {
        super.setValue(value);
    }
}
