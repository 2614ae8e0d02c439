package com.ralravia.text;

/**
 * A {@link Formatter} for the items of a list or combo box.
 *
 * @param <T> the type of items formatted
 */
public interface ItemFormatter<T> extends Formatter<T> {
}
