package com.ralravia.swing.scrollpane;

import java.awt.Component;
import java.awt.ComponentOrientation;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

/**
 * A replacement class for {@link javax.swing.JScrollPane} that keeps its
 * LEADING/TRAILING corners when the widget's orientation changes.
 */
public class BetterScrollPane extends JScrollPane
{
	public BetterScrollPane()
	{
		super();
	}
	
	public BetterScrollPane(JComponent view)
	{
		super(view);
	}
	
	@Override
	public void setComponentOrientation(ComponentOrientation o)
	{
		/*
		 * Remember the LEADING/TRAILING corners before the orientation changes, and put them
		 * back afterwards so they end up on the correct side.
		 */
		Component upperLeadingCorner = getCorner(ScrollPaneConstants.UPPER_LEADING_CORNER);
		Component upperTrailingCorner = getCorner(ScrollPaneConstants.UPPER_TRAILING_CORNER);
		Component lowerLeadingCorner = getCorner(ScrollPaneConstants.LOWER_LEADING_CORNER);
		Component lowerTrailingCorner = getCorner(ScrollPaneConstants.LOWER_TRAILING_CORNER);
		
		// The superclass moves LEADING/TRAILING corners when the orientation changes; re-setting
		// them afterwards puts each back under its own key for the new orientation.
		super.setComponentOrientation(o);

		// A null check keeps an unset corner unset instead of clearing whatever now occupies that
		// slot.
		if(upperLeadingCorner != null)
			setCorner(ScrollPaneConstants.UPPER_LEADING_CORNER, upperLeadingCorner);
		if(upperTrailingCorner != null)
			setCorner(ScrollPaneConstants.UPPER_TRAILING_CORNER, upperTrailingCorner);
		if(lowerLeadingCorner != null)
			setCorner(ScrollPaneConstants.LOWER_LEADING_CORNER, lowerLeadingCorner);
		if(lowerTrailingCorner != null)
			setCorner(ScrollPaneConstants.LOWER_TRAILING_CORNER, lowerTrailingCorner);
	}
}
