package com.ralravia.swing.utils;

import java.awt.Component;
import java.awt.ComponentOrientation;

/**
 Class to provide useful arrow-like characters to use in UI.  LTR-biased
 characters can be used as-is, or methods can be used for text that needs
 to flow in either direction.
 
 @see ComponentOrientation */
public class ArrowGlyphs
{
	/**
	 * Private constructor; this is a static class
	 */
	private ArrowGlyphs() {}
	
	// private constants ......................................................
	
	private static final String leftArrow =
			"\u2190";
	private static final String rightArrow =
			"\u2192";
	
	private static final String leftTriangle =
			"\u25c2";
	private static final String rightTriangle =
			"\u25b8";
	
	private static final String leftDoubleChevron =
			"\u00ab";
	private static final String rightDoubleChevron =
			"\u00bb";
	private static final String leftChevron =
			"\u2039";
	private static final String rightChevron =
			"\u203a";
	
	// static methods .........................................................
	
	/**
	 Get a right-arrow glyph: a symbol pointing forwards in the given
	 component's orientation.
	 *
	 * @param component	the component to render the symbol into
	 * @return	a character that points rightwards in left-to-right
	 		orientation, and leftwards in right-to-left
	 */
	public static String forwardArrow(Component component) {
		// Right in left-to-right, left in right-to-left.
		return orientedGlyph(component, rightArrow, leftArrow);
	}
	
	/**
	 Get a left-arrow glyph: a symbol pointing backwards in the given
	 component's orientation.
	 *
	 * @param component	the component to render the symbol into
	 * @return	a character that points leftwards in left-to-right
			orientation, and rightwards in right-to-left
	 */
	public static String backArrow(Component component) {
		// Left in left-to-right, right in right-to-left.
		return orientedGlyph(component, leftArrow, rightArrow);
	}
	
	/**
	 Get a right-triangle glyph: a symbol pointing forwards in the given
	 component's orientation.
	 *
	 * @param component	the component to render the symbol into
	 * @return	a character that points rightwards in left-to-right
			orientation, and leftwards in right-to-left
	 */
	public static String forwardTriangle(Component component) {
		// The triangles are the small pointing forms, sized to sit beside text.
		return orientedGlyph(component, rightTriangle, leftTriangle);
	}
	
	/**
	 Get a left-triangle glyph: a symbol pointing backwards in the given
	 component's orientation.
	 *
	 * @param component	the component to render the symbol into
	 * @return	a character that points leftwards in left-to-right
			orientation, and rightwards in right-to-left
	 */
	public static String backTriangle(Component component) {
		return orientedGlyph(component, leftTriangle, rightTriangle);
	}
	
	/**
	 Get a right-facing double-chevron glyph: a symbol pointing forwards in
	 the given component's orientation.
	 *
	 * @param component	the component to render the symbol into
	 * @return	a character that points rightwards in left-to-right
			orientation, and leftwards in right-to-left
	 */
	public static String forwardDoubleChevron(Component component) {
		// The double chevrons are guillemet characters.
		return orientedGlyph(component, rightDoubleChevron, leftDoubleChevron);
	}
	
	/**
	 Get a left-facing double-chevron glyph: a symbol pointing backwards in
	 the given component's orientation.
	 *
	 * @param component	the component to render the symbol into
	 * @return	a character that points leftwards in left-to-right
			orientation, and rightwards in right-to-left
	 */
	public static String backDoubleChevron(Component component) {
		return orientedGlyph(component, leftDoubleChevron, rightDoubleChevron);
	}
	
	/**
	 Get a right-facing single-chevron glyph: a symbol pointing forwards in
	 the given component's orientation.
	 *
	 * @param component	the component to render the symbol into
	 * @return	a character that points rightwards in left-to-right
			orientation, and leftwards in right-to-left
	 */
	public static String forwardChevron(Component component) {
		// The single chevrons are the single angle quotation marks.
		return orientedGlyph(component, rightChevron, leftChevron);
	}
	
	/**
	 Get a left-facing single-chevron glyph: a symbol pointing backwards in
	 the given component's orientation.
	 *
	 * @param component	the component to render the symbol into
	 * @return	a character that points leftwards in left-to-right
			orientation, and rightwards in right-to-left
	 */
	public static String backChevron(Component component) {
		return orientedGlyph(component, leftChevron, rightChevron);
	}
	
	/**
	 * Picks the glyph by the component's horizontal direction; an orientation that is not
	 * horizontal throws rather than guessing.
	 */
	private static String orientedGlyph(
			Component component, String ltrGlyph, String rtlGlyph)
	{
		ComponentOrientation or = component.getComponentOrientation();
		if (or.isHorizontal()) {
			if (or.isLeftToRight())
				return ltrGlyph;
			else
				return rtlGlyph;
		} else {
			// Reached only for an orientation that is neither left-to-right nor right-to-left.
			throw new UnsupportedOperationException("A new component "
					+ "orientation appeared! " + or);
		}
	}
}
