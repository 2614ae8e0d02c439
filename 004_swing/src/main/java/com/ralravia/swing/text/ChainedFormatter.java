/*
 * A formatter that forwards its field to each member formatter and, for each parse or format
 * request, tries the members in array order. The first member that succeeds gives the result; if
 * every member fails, the last member's exception is thrown.
 */
package com.ralravia.swing.text;

import java.text.ParseException;

import javax.swing.JFormattedTextField;
import javax.swing.JFormattedTextField.AbstractFormatter;

/**
 * Tries a chain of formatters in turn: text is parsed and values are formatted by the first formatter
 * that succeeds.
 */
public class ChainedFormatter extends AbstractFormatter {

    private final AbstractFormatter[] formatters;

    public ChainedFormatter(AbstractFormatter... formatters) {
        // The array is cloned, so later changes to the caller's array do not alter the chain.
        this.formatters = formatters.clone();
    }

    @Override
    public void install(JFormattedTextField ftf) {
        // Each member is also attached to the field, so members that read getFormattedTextField()
        // see it.
        for (AbstractFormatter formatter : formatters)
            formatter.install(ftf);
        super.install(ftf);
    }

    @Override
    public void uninstall() {
        for (AbstractFormatter formatter : formatters)
            formatter.uninstall();
        super.uninstall();
    }

    @Override
    public Object stringToValue(String text) throws ParseException {
        // With an empty chain, this exception carries the text at offset 0 and is the one thrown.
        ParseException failure = new ParseException(String.valueOf(text), 0);
        for (AbstractFormatter formatter : formatters) {
            try {
                return formatter.stringToValue(text);
            } catch (ParseException e) {
                failure = e;
            }
        }
        throw failure;
    }

    @Override
    public String valueToString(Object value) throws ParseException {
        ParseException failure = new ParseException(String.valueOf(value), 0);
        for (AbstractFormatter formatter : formatters) {
            try {
                return formatter.valueToString(value);
            } catch (ParseException | RuntimeException e) {
                failure = e instanceof ParseException ? (ParseException) e : failure;
            }
        }
        throw failure;
    }
}
