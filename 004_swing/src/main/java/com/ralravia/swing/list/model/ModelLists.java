/*
 * Picks a ModelList adapter from the model's runtime type, checking DefaultListModel first and
 * then ArrayListModel and its subclasses; any other ListModel yields null.
 */
package com.ralravia.swing.list.model;

import javax.swing.DefaultListModel;
import javax.swing.ListModel;

public class ModelLists {

	private ModelLists() {
	}

	public static <E> ModelList<E> wrap( ListModel<E> model ) {
		if ( model instanceof DefaultListModel ) {
			return new DefaultListModelAdapter<E>( (DefaultListModel<E>)model );
		} else if ( model instanceof ArrayListModel ) {
			return new ArrayListModelAdapter<E>( (ArrayListModel<E>)model );
		}

		return null;
	}
}
