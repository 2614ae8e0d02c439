/*
 * A spinner editor for byte-size values. It refuses any spinner whose model is not a
 * SpinnerByteSizeModel, then makes its text field editable and right-aligned, parses and displays
 * text through a formatter built from the byte-size format, and widens the field to fit the longer
 * of the formatted minimum and maximum.
 */
package com.ralravia.swing.spinner;

import com.ralravia.swing.text.FormatterFactory;
import com.ralravia.text.ByteSizeFormat;
import com.ralravia.text.FormatAdapter2;
import com.ralravia.util.ByteSize;

import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.SwingConstants;

public class SpinnerByteSizeEditor extends JSpinner.DefaultEditor
{
	public SpinnerByteSizeEditor(JSpinner spinner)
	{
		this(spinner, ByteSizeFormat.getInstance());
	}
	
	private SpinnerByteSizeEditor(JSpinner spinner, ByteSizeFormat format)
	{
		super(spinner);
		// Rejecting other models here is what lets getModel below cast without a check, as long as
		// the spinner keeps this model.
		if( !(spinner.getModel() instanceof SpinnerByteSizeModel) )
		{
			throw new IllegalArgumentException("Model is not a SpinnerByteSizeModel");
		}
		
		// Set up the editor:
		SpinnerByteSizeModel model = (SpinnerByteSizeModel)spinner.getModel();
		FormatterFactory formatterFactory = new FormatterFactory(new FormatAdapter2<ByteSize>(format));
		JFormattedTextField textField = getTextField();
		textField.setEditable(true);
		textField.setFormatterFactory(formatterFactory);
		textField.setHorizontalAlignment(SwingConstants.RIGHT);
		try
		{
			String minStr = format.format(model.getMinimum());
			String maxStr = format.format(model.getMaximum());
			// The width in characters comes from whichever bound formats longer; for example, a
			// minimum of 3 characters and a maximum of 5 give 5 columns.
			textField.setColumns(Math.max(minStr.length(), maxStr.length()));
		}
		catch(IllegalArgumentException e)
		{
			// Keep the default column count if either bound cannot be formatted.
		}
	}
	
	public SpinnerByteSizeModel getModel()
	{
		return (SpinnerByteSizeModel)getSpinner().getModel();
	}
}
