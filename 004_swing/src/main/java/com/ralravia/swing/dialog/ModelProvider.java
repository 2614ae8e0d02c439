package com.ralravia.swing.dialog;

import com.ralravia.util.KeepMethodNames;

/**
 * Interface that is implemented to provide data from a dialog to either
 * the display or event handler.
 */
@KeepMethodNames
public interface ModelProvider<M>
{
	/**
	 * Access to the current state of the data in the dialog.
	 *
	 * @return
	 * 		The model representation of the dialog data.
	 */
	M getModel();
}
