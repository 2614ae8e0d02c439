package com.ralravia.swing.text;

import java.text.ParseException;

import javax.swing.JFormattedTextField;
import javax.swing.JFormattedTextField.AbstractFormatter;
import javax.swing.JFormattedTextField.AbstractFormatterFactory;

import com.ralravia.text.FormatAdapter2;
import com.ralravia.text.Formatter;

/**
 * Gives a formatted text field a formatter that shows values through a {@link Formatter}. Typed text
 * is read back through the format of a {@link FormatAdapter2}; other formatters accept only the text
 * of the current value. Text that cannot be read back is refused, so the field keeps its last valid
 * value.
 */
public class FormatterFactory extends AbstractFormatterFactory {

    private final Formatter<Object> formatter;

    @SuppressWarnings("unchecked")
    public FormatterFactory(Formatter<?> formatter) {
        // Unchecked: whatever value the field holds is handed to the formatter as is.
        this.formatter = (Formatter<Object>) formatter;
    }

    @Override
    public AbstractFormatter getFormatter(JFormattedTextField tf) {
        // A new formatter on each call, reading the value of the field it is installed on.
        return new AbstractFormatter() {
            @Override
            public Object stringToValue(String text) throws ParseException {
                if (formatter instanceof FormatAdapter2)
                    return ((FormatAdapter2<?>) formatter).parse(text);
                // Without a parser, text is accepted only when it equals the current value's own
                // formatted text, such as unedited text.
                Object value = getFormattedTextField().getValue();
                if (value != null && formatter.format(value).equals(text))
                    return value;
                throw new ParseException(text, 0);
            }

            @Override
            public String valueToString(Object value) throws ParseException {
                try {
                    // Null shows as empty text. A value the formatter rejects with
                    // IllegalArgumentException becomes a ParseException for the field.
                    return value == null ? "" : formatter.format(value);
                } catch (IllegalArgumentException e) {
                    throw new ParseException(String.valueOf(value), 0);
                }
            }
        };
    }
}
