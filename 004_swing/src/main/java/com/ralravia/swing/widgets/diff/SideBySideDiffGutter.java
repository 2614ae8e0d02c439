package com.ralravia.swing.widgets.diff;

import java.awt.Rectangle;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;

import org.apache.log4j.Logger;

/**
 * The SideBySideDiffGutter extends the DiffGutter to
 * work with a JEditorPane whose rows carry HunkLink
 * attributes.
 */
public class SideBySideDiffGutter extends AbstractDiffGutter
{
    private final static Logger logger =
        Logger.getLogger( SideBySideDiffGutter.class );

    /**
     * Attribute key under which DiffEditorKit.HunkView also looks up the HunkLink, namely the
     * simple class name.
     */
    private final static String hunkLinkKey =
        DiffEditorKit.HunkLink.class.getSimpleName();

    /**
     * Create a SideBySideDiffGutter from a linked scrolling
     * pane and displayed (JEditorPane) component with diffing
     * content.
     *
     * @param scroller JScrollPane instance to associate with.
     * @param component JEditorPane content linked with.
     */
    public SideBySideDiffGutter( JScrollPane scroller,
                                 JEditorPane component )
    {
        super( scroller, component );
    }

    /**
     * Overridden recalculation of hunk position.  For each line
     * of the editor component we look at the attributes to get
     * the HunkLink object and record its type and offsets.
     */
    @Override
    protected void recalculate()
    {
        logger.debug( "Recalculate" );

        JEditorPane pane = (JEditorPane)component;
        Document doc = pane.getDocument();
        Element root = doc.getDefaultRootElement();
        int rows = root.getElementCount();

        // Rebuild the arrays if we have changed size (rows+1 == rowOffsets)
        if ( null == rowOffsets || rowOffsets.length != rows + 1 ) {
            rowOffsets = new int[ rows + 1 ];
            rowTypes = new SideBySideComponent.HunkType[ rows + 1 ];
        }

        // Last valid offset in the document.
        int docLength = root.getEndOffset() - 1;

        try {
            // Calculate the offset down the viewport.
            Rectangle viewRect = pane.modelToView( 0 );
            // No rectangle means the editor is not laid out yet; totalHeight stays stale, so the
            // next paint tries again.
            if ( null == viewRect ) {
                return;
            }
            // All offsets are measured from the top of the first character, so insets above the
            // text are left out.
            final int top = viewRect.y;

            // Recorded before the loop so paint can tell whether the component height changed
            // since these offsets were computed.
            totalHeight = getComponentHeight();
            for ( int r = 1; r <= rows; ++r ) {
                // Find the hunk link for the current 'r'
                Element rowElem = doc.getDefaultRootElement().getElement( r - 1 );
                DiffEditorKit.HunkLink link =
                    (DiffEditorKit.HunkLink)rowElem.getAttributes().getAttribute( hunkLinkKey );

                if ( null == link ) {
                    logger.warn( "SideBySideDiffGutter.recalculate i=" + r +
                                    " rows=" + rows + " hunkLink is null" );
                    continue;
                }

                // Calculate the top of the chunk.
                int so = rowElem.getStartOffset();
                if ( so >= docLength ) {
                    so = docLength;
                }
                Rectangle start = pane.modelToView( so );
                int y0 = start.y - top;

                // Calculate the bottom of the chunk.
                Rectangle end = pane.modelToView( rowElem.getEndOffset() - 1 );
                int y1 = end.y + end.height - top;

                // Store all the results.
                rowTypes[ r ] = link.getType();
                rowOffsets[ r ] = y1;
                // The top of this row can only push the previous boundary down, never up, so bands
                // never overlap; when the row measures upside down, the previous boundary is set
                // to this row's bottom, leaving a zero-height band.
                if ( rowOffsets[ r - 1 ] < y0 ) {
                    rowOffsets[ r - 1 ] = y0;
                }
                if ( y0 > y1 ) {
                    rowOffsets[ r - 1 ] = y1;
                }
            }
        } catch ( BadLocationException ble ) {
            logger.error( "Unexpected out of document access: " + ble, ble );
        } catch ( Exception e ) {
            // Other exceptions are treated as the document changing during layout, and the whole
            // pass is retried later on the event thread.
            logger.debug( "Document changing error detected: " + e, e );
            // The document may be changing underneath us;
            // reschedule the operation.
            SwingUtilities.invokeLater( new Runnable() {
                @Override
                public void run() { recalculate(); repaint(); }
            } );
        }
    }

    /**
     * In this instance, the component, a JEditorPane, has the
     * hunks drawn in a layout that isn't simply from the
     * height of the component.  We calculate it from the
     * location of the end of the document plus its size.
     *
     * @return int with the likely drawing height of the hunks.
     */
    @Override
    protected int getComponentHeight()
    {
        try {
            JEditorPane pane = (JEditorPane)component;
            Rectangle viewRect = pane.modelToView( 0 );
            if ( null == viewRect ) {
                // A result of 0 never equals a nonzero totalHeight, so paint keeps rescheduling
                // until layout gives a real height.
                return 0; // The editor isn't laid out yet
            }

            final int top = viewRect.y;
            viewRect = pane.modelToView( pane.getDocument().getLength() );
            // Measured from the top of the first character to the bottom of the last position,
            // which is the height the hunk bands actually take up.
            int bottom = viewRect.y + viewRect.height;

            return bottom - top;
        } catch ( BadLocationException ble ) {
            logger.error( "Unexpected out of document access: " + ble, ble );
            return 0;
        }
    }
}
