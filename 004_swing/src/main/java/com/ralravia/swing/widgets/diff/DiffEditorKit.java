package com.ralravia.swing.widgets.diff;

import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.io.Serializable;

import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.BoxView;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.GlyphView;
import javax.swing.text.LabelView;
import javax.swing.text.Position;
import javax.swing.text.StyledEditorKit;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

import org.apache.log4j.Logger;

/**
 * A set of diffing editing utilities that we add to a basic
 * StyledEditorKit.
 */
public class DiffEditorKit extends StyledEditorKit {
    private final static Logger logger =
        Logger.getLogger(DiffEditorKit.class);

    private final ViewFactory viewFactory = new DiffViewFactory();
    /**
     * Glyph painted after a line's text to mark its newline when visible newlines are switched on.
     */
    private static final String newLineMarker = "\u23ce";
    /**
     * Document property defining whether non-printing newlines
     * should be displayed via visible glyphs.
     */
    public final static String visibleNewLinesKey = "VisibleNewLines";

    /**
     * We override this to return a DiffDocument class
     * suitable for bearing the additional Hunk information.
     *
     * @return Default document to use for the diff object
     *         being edited.
     */
    @Override
    public Document createDefaultDocument() {
        return new DiffDocument();
    }

    /**
     * We override this so that we can provide own Views
     * for displaying a differenced document, this EditKit
     * being interested in the "hunk" and "content" elements.
     * The "content" elements display non-printing EOL characters
     * when their Document property "VisibleNewLines" is set.
     *
     * @return A view factory to render document portions
     */
    @Override
    public ViewFactory getViewFactory() {
        return viewFactory;
    }

    /**
     * The viewFactory needs to render certain views based on
     * the names of its elements, which is managed here.
     */
    private class DiffViewFactory implements Serializable, ViewFactory {
        /**
         * Generate a View instance that can render the given
         * Document or subView element.
         *
         * @param elem Document or subView element to render.
         *
         * @return A View instance that can render the component at the
         *         given elem position; if no explicit View for this factory
         *         can be found, the parent class view is returned.
         */
        @Override
        public View create(Element elem) {
            String elemName = elem.getName();
            if (null != elemName) {
                if (elemName.equals("content")) {
                    return new NewLineLabelView(elem);
                } else if (elemName.equals("hunk")) {
                    return new HunkView(elem,BoxView.Y_AXIS);
                }
            }
            // Elements other than "content" and "hunk" fall back to the standard styled views.
            return DiffEditorKit.super.getViewFactory().create(elem);
        }
    }

    /**
     * We inherit from the default Label View to render strings of content,
     * then we override to add in non-printing EOL markers for strings
     * that end in a new line.
     */
    private static class NewLineLabelView extends LabelView {
        /**
         * Document property indicating whether a special glyph
         * is displayed for new lines.
         */
        static final String visibleNewLinesKey = "VisibleNewLines";

        public NewLineLabelView(Element content) {
            super(content);
        }

        /**
         * Log changes to the document and pass them on to
         * the parent View class.
         *
         * @param e Event describing the change
         * @param a Shape indicating what is changed
         * @param f ViewFactory to push further change to.
         */
        @Override
        public void changedUpdate(DocumentEvent e, Shape a, ViewFactory f) {
            logger.debug("VisibleNewLines changedUpdate: " + e);
            super.changedUpdate(e, a, f);
        }

        /**
         * Displays the text, and the display non-printing
         * EOL marker.
         *
         * @param g Graphics context to write on
         * @param a Shape region this element is displayed in.
         */
        @Override
        public void paint(Graphics g, Shape a) {
            super.paint(g, a);

            Document doc = getDocument();
            Boolean showNewLines =
                (Boolean)doc.getProperty(visibleNewLinesKey);
            // A missing property counts as off, so documents that never set it show no markers.
            if (null != showNewLines && showNewLines.booleanValue()) {
                // Add the newline marker at the end of our output, we don't
                // reproduce the text, we just get the glyph painter and use
                // it to mark the end of a span of known size.
                final int startPos = getStartOffset();
                final int endPos = getEndOffset();

                // See whether we actually have a NEW_LINE at the end.
                if (startPos == endPos) {
                    return; // No text marker for empty lines.
                }
                // Only a view whose last character is a newline gets a marker, so a line wrapped
                // over several views shows it just once.
                if ('\n' != getText(endPos - 1, endPos).last()) {
                    return; // No text marker if no NEW_LINE
                }

                Rectangle bounds =
                    (a instanceof Rectangle)
                    ? (Rectangle) a : a.getBounds();

                g.setColor(UIManager.getColor("DiffPane.non-printing-characters"));
                GlyphView.GlyphPainter painter = getGlyphPainter();
                // The marker's x is the width of this view's text measured from its left edge, so
                // it sits just after the last glyph.
                int startX = (int)painter.getSpan(this, startPos, endPos, getTabExpander(), bounds.x);
                // Drawn on the text baseline, which is the view height minus the font descent.
                int startY = bounds.height -
                             (int)painter.getDescent(this);
                startX += bounds.x;
                startY += bounds.y;
                g.drawString(newLineMarker, startX, startY);
            }
        }
    }

    /**
     * The HunkView is responsible for calculating and drawing
     * the hunk tag lines that indicate changes.  It is associated
     * with one side of the diff via the DiffDocument DiffSide
     * document property (FROM or TO) and the HunkLink stored in
     * the element attributes.
     *
     * These have a span equal to the maximum of the content of
     * both sides of the hunk, so the HunkLink tracks the view
     * for each side.
     */
    private static class HunkView extends BoxView {
        /**
         * The HunkLink is tracked by looking on the element
         * attributes.
         */
        HunkLink hunkLink;
        /**
         * The side for the document determines which side of the
         * inner views we track.
         */
        DiffDocument.DiffSide side;

        /**
         * Standard view type that controls other
         * views.
         */
        public HunkView(Element elem, int axis) {
            // The HunkLink and side are read once here; a view with no HunkLink behaves as a plain
            // BoxView.
            super(elem, axis);

            AttributeSet attris = getAttributes();
            if (null != attris) {
                hunkLink =
                    (HunkLink)attris.getAttribute(HunkLink.class.
                                                      getSimpleName());
                side = (DiffDocument.DiffSide)getDocument().getProperty(DiffDocument.DiffSide.
                                                               class.
                                                               getSimpleName());
            }
        }

        /**
         * Register this view with its HunkLink and lay out the
         * content, requesting a new layout when the shared hunk
         * span differs from the given height.
         *
         * @param width Potential width
         * @param height Potential height
         */
        @Override
        public void setSize(float width, float height) {
            if (null != hunkLink) {
                // Registering here lets the HunkLink measure this side's content; a height that
                // differs from the shared span asks for a new layout, so both sides take the same
                // height.
                switch (side) {
                case FROM:
                    hunkLink.fromView = this;
                    break;
                case TO:
                    hunkLink.toView = this;
                    break;
                }
                // Compared as integers so that fractional differences do not trigger endless
                // relayout.
                if ((int)height != (int)hunkLink.getSpan()) {
                    preferenceChanged(null, true, true);
                }
            }
            layout( Math.max( 0,(int)(width - getLeftInset() - getRightInset()) ),
                    Math.max( 0,(int)(height - getTopInset() - getBottomInset()) ) );
        }

        /**
         * Registers this view with its HunkLink before reading the span, so a span query works
         * even before setSize has run.
         */
        private float getHunkSpan() {
            switch (side) {
            case FROM:
                hunkLink.fromView = this;
                break;
            case TO:
                hunkLink.toView = this;
                break;
            }
            return hunkLink.getSpan();
        }

        /**
         * Preferred span is our content derived heights.
         *
         * @param axis Axis (*_AXIS vals) along which size
         *             info is needed.
         *
         * @return Preferred span - the vertical span of the
         *         hunk or horizontal span of inner content
         */
        @Override
        public float getPreferredSpan(int axis) {
            // On the vertical axis the preferred, minimum and maximum spans are all the larger of
            // the two sides, so matching hunks line up row for row across both panes.
            if (axis == Y_AXIS && null != hunkLink) {
                return getHunkSpan();
            }
            return super.getPreferredSpan(axis);
        }

        /**
         * Current minimum span on the indicated axis.
         *
         * @param axis Axis along which to query information.
         *
         * @return Minimum needed visual size of this element.
         */
        @Override
        public float getMinimumSpan(int axis) {
            if (axis == Y_AXIS && null != hunkLink) {
                return getHunkSpan();
            }
            return super.getMinimumSpan(axis);
        }

        /**
         * Maximum span along the axis.
         *
         * @param axis Axis along which to get information.
         *
         * @return Maximum span (height/width) needed to
         *         render this view.
         */
        @Override
        public float getMaximumSpan(int axis) {
            if (axis == Y_AXIS && null != hunkLink) {
                return getHunkSpan();
            }
            return super.getMaximumSpan(axis);
        }

        /**
         * Vertical span of this view's own content, or zero
         * when the view has no content.
         */
        private float getContentSpan() {
            float span = 0.0f;
            // An empty element adds no height, so a missing line on one side takes its height from
            // the other side.
            if (0 < getEndOffset() - getStartOffset()) {
                span = super.getPreferredSpan(Y_AXIS);
            }
            return span;
        }

        /**
         * Paint this Component, including the background color
         * where editable lines appear highlighted (e.g. visually
         * offset).
         *
         * @param g Graphics canvas for display.
         * @param a Shape to bound drawing within.
         */
        @Override
        public void paint(Graphics g, Shape a) {
            // We first paint the background then the actual document
            // on top of it.
            Rectangle bounds =
                (a instanceof Rectangle) ? (Rectangle)a : a.getBounds();
            Shape clip = g.getClip();
            // Drawing is limited to this view's bounds while the background is filled; the
            // original clip is restored before the children paint.
            Rectangle clipBounds =
                (clip instanceof Rectangle ? (Rectangle)clip :
                     clip.getBounds()).intersection(bounds);
            g.setClip(clipBounds);

            int span = getEndOffset() - getStartOffset();
            if (null != hunkLink) {
                // A height that differs from the shared span forces a relayout so both panes
                // converge on the same height.
                if (bounds.height != (int)hunkLink.getSpan()) {
                    preferenceChanged(this, true, true);
                    layoutChanged(getAxis());
                }
                // Should we color the background and border
                if (0 < span) {
                    if (null != hunkLink.type) {
                        Color fgColor = null;
                        Color bgColor = null;
                        switch (hunkLink.type) {
                        case INSERTED:
                            fgColor = UIManager.getColor("DiffPane.inserted.foreground");
                            bgColor = UIManager.getColor("DiffPane.inserted.background");
                            break;
                        case CHANGED:
                            fgColor = UIManager.getColor("DiffPane.changed.foreground");
                            bgColor = UIManager.getColor("DiffPane.changed.background");
                            break;
                        case REMOVED:
                            fgColor = UIManager.getColor("DiffPane.removed.foreground");
                            bgColor = UIManager.getColor("DiffPane.removed.background");
                            break;
                        case UNCHANGED:
                            fgColor = UIManager.getColor("DiffPane.unchanged.foreground");
                            bgColor = UIManager.getColor("DiffPane.unchanged.background");
                            break;
                        }

                        if (null != bgColor) {
                            g.setColor(bgColor);
                            g.fillRect(bounds.x, bounds.y,
                                       bounds.width, bounds.height);
                        }
                        if (null != fgColor) {
                            g.setColor(fgColor);
                            g.drawLine(bounds.x, bounds.y,
                                         bounds.x + bounds.width, bounds.y);
                            g.drawLine(bounds.x, bounds.y + bounds.height - 1,
                                         bounds.x + bounds.width, bounds.y + bounds.height - 1);
                        }
                    }
                }
                // When the span is 0, we are missing a line.  Display
                // a striped background to make that known.
                if (0 == span) {
                    // Draw diagonal stripes.
                    g.setColor(UIManager.getColor("DiffPane.missing.foreground"));

                    // Widen the clip over the container's insets.
                    Container c = getContainer();
                    Insets insets = c.getInsets();
                    // The clip is widened over the container's left and right insets so the
                    // stripes reach the edges of the pane.
                    clipBounds.x -= insets.left;
                    clipBounds.width += insets.left + insets.right;
                    g.setClip(clipBounds);

                    int offsetX = bounds.x + bounds.width + bounds.height +
                                      insets.left + insets.right;
                    // Stripe spacing follows the font; for example a 22 pixel font height gives a
                    // step of 10 pixels.
                    int ah = (int)(g.getFontMetrics().getHeight() / 2.2f);
                    // Each line runs from (0, y+x) to (x, y), and the clip turns these into 45
                    // degree stripes; x goes past the right edge so the corner gets covered too.
                    for (int x = bounds.x + ah/2; x < offsetX; x += ah) {
                        g.drawLine(0, bounds.y + x, x, bounds.y);
                    }
                }
            }
            g.setClip(clip);

            super.paint(g, a);
        }

        /**
         * Give the hunk view responsibility for its visual
         * area, since there may be no content displayed when
         * a row is fully missing or inserted.
         *
         * @param pos Position in the model
         * @param b Bias from which the method should begin
         *        considering positions.
         * @param a Current allocation of the component to render.
         * @param direction Direction, either NORTH or SOUTH
         *        from which the position is to be found
         * @param biasRet Bias[] array for the position in
         *        the model that was used.
         *
         * @return Position in the hunk on the row that is
         *         getting navigated to.
         *
         * @throws BadLocationException If test position lies
         *         outside of the document.
         */
        @Override
        protected int getNextNorthSouthVisualPositionFrom(int pos,
                                                          Position.Bias b,
                                                          Shape a,
                                                          int direction,
                                                          Position.Bias[] biasRet)
            throws BadLocationException
        {
            // An empty row has no child that can place the caret, so vertical moves step straight
            // past it: south to its end, north to just before its start.
            if ( getStartOffset() == getEndOffset() ) {
                switch ( direction ) {
                case SwingConstants.SOUTH:
                    biasRet[0] = Position.Bias.Forward;
                    return getEndOffset();
                case SwingConstants.NORTH:
                    biasRet[0] = Position.Bias.Backward;
                    return getStartOffset() - 1;
                }
            }

            // Not an empty row, just return what the default gives.
            return super.getNextNorthSouthVisualPositionFrom(pos, b, a,
                                                             direction,
                                                             biasRet);
        }

        /**
         * Give the hunk view responsibility for its visual
         * area, since there may be no content displayed when
         * a row is fully missing or inserted.
         *
         * @param pos Initial position to move from
         * @param b Bias to consider when calculating the
         *          location of the position
         * @param a Shape at which the component to render
         *          is displayed.
         * @param direction EAST or WEST direction of motion
         *          to find a new position.
         * @param biasRet The bias that was used for the
         *          returned position.
         *
         * @return New location in the model that is next to the
         *          given position in the given direction.
         *
         * @throws BadLocationException if pos lies beyond the document
         */
        @Override
        protected int getNextEastWestVisualPositionFrom(int pos,
                                            Position.Bias b, Shape a,
                                            int direction,
                                            Position.Bias[] biasRet)
            throws BadLocationException
        {
            // On an empty row, east stays at its start and west moves one position before it.
            if ( getStartOffset() == getEndOffset() ) {
                switch ( direction ) {
                case SwingConstants.EAST:
                    biasRet[0] = Position.Bias.Forward;
                    return getStartOffset();
                case SwingConstants.WEST:
                    biasRet[0] = Position.Bias.Backward;
                    return getStartOffset() - 1;
                }
            }

            // Not an empty row, just return what the default gives.
            return super.getNextEastWestVisualPositionFrom( pos, b, a,
                                                            direction,
                                                            biasRet );
        }

        /**
         * Modification of the modelToView translation to account for
         * the possibility that the range is empty, that the
         * content is non-visible, but that we still need to return
         * a shape in the component representing the initial location
         * that was queried for.
         *
         * @param pos Position in the model
         * @param a Current allocation of the component to render.
         * @param b Bias to consider when calculating the position
         *        display location.
         *
         * @return Shape in which the model location should be displayed
         *        at in terms of the rendering canvas.
         *
         * @throws BadLocationException If the given position does not
         *         represent a valid location in the associated document.
         */
        @Override
        public Shape modelToView(int pos, Shape a, Position.Bias b)
            throws BadLocationException
        {
            boolean backward = ( b == Position.Bias.Backward );
            // A backward bias refers to the character before pos, clamped at 0; when that falls
            // before this view, returning null leaves the caller to ask the neighbouring view.
            int testPos = backward ? Math.max( 0, pos - 1 ) : pos;
            if ( backward && testPos < getStartOffset() ) {
                return null;
            }

            int viewIndex = getViewIndexAtPosition(testPos);

            if (viewIndex == -1 || viewIndex >= getViewCount() ) {
                throw new BadLocationException("Position not represented by view", pos);
            }

            View child = getView(viewIndex);
            if (child == null ||
                testPos < child.getStartOffset() ||
                testPos > child.getEndOffset() ) {
                throw new BadLocationException("Position not represented by view", pos);
            }

            Shape ca = getChildAllocation(viewIndex, a);
            if (ca == null) {
                return null;
            }
            Shape retShape = child.modelToView(pos, ca, b);
            // If the position results in a null shape at the end
            // of this child, try the following child.
            if ( retShape == null &&
                 child.getEndOffset() == pos ) {
                viewIndex++;
                if ( viewIndex < getViewCount() ) {
                    child = getView(viewIndex);
                    ca = getChildAllocation( viewIndex, a );
                    retShape = child.modelToView( pos, ca, b );
                }
            }

            return retShape;
        }

        /**
         * Make sure the allocation is valid before
         * translating the coordinates.
         *
         * @param x Horizontal coordinate of position in the
         *        canvas to translate
         * @param y Vertical coordinate of the position in the
         *        canvas
         * @param a Shape of the component on the canvas.
         * @param biasReturn Bias enum with which the
         *        position was translated.
         *
         * @return Document model position near the given coordinates.
         */
        @Override
        public int viewToModel(float x, float y, Shape a,
                               Position.Bias[] biasReturn) {
            // Hit testing before layout would use stale child positions, so the view is laid out
            // to the given allocation first.
            if (!isAllocationValid()) {
                Rectangle alloc = a.getBounds();
                setSize(alloc.width, alloc.height);
            }
            return super.viewToModel(x, y, a, biasReturn);
        }
    }

    /**
     * The HunkLink attribute is set for document elements
     * in the Hunk layout level of a differenced Document.
     *
     * It describes this content as being part of an inserted,
     * deleted, changed or unchanged chunk, and the row of the
     * edit pane at which this content is displayed.
     */
    public static class HunkLink {
        /**
         * The type of the hunk.
         */
        private SideBySideComponent.HunkType type;
        /**
         * Span for the FROM line to render
         */
        private float fromSpan;
        /**
         * Span for the TO line to render
         */
        private float toSpan;
        /**
         * Direct hook to the HunkView for the from side
         */
        private HunkView fromView;
        /**
         * Direct hook to the To view
         */
        private HunkView toView;
        /**
         * Current row for this content.
         */
        int row;

        /**
         * Default HunkLink for controlling where
         * content should get rendered.
         *
         * @param r Row in the document hierarchy
         *          to display this content on.
         * @param t Type of the hunk.
         */
        public HunkLink(int r, SideBySideComponent.HunkType t) {
            row = r;
            type = t;
        }

        /**
         * Get the type of this hunk.
         */
        public SideBySideComponent.HunkType getType() { return type; }

        public float getSpan() {
            // The spans are recomputed from whichever views are registered; a side with no view
            // keeps its last cached span, which starts at 0.
            if (null != fromView) { fromSpan = fromView.getContentSpan(); }
            if (null != toView) { toSpan = toView.getContentSpan(); }
            // The larger side wins, so both panes give this hunk the same height; for example
            // spans of 16 and 48 give 48 to each.
            return fromSpan < toSpan ? toSpan : fromSpan;
        }

        /**
         * @return Simple String describing this hunk link.
         */
        @Override
        public String toString() {
            return "[" + row + ' ' + type + ' ' + (int)fromSpan + ", " + (int)toSpan + ']';
        }
    }
}
