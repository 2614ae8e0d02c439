package com.ralravia.swing.widgets.diff;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

/**
 * The AbstractDiffGutter implements a scroll bar of sorts for
 * a diff view.  It displays the difference hunks down a vertical
 * side, and provides a clickable "viewfinder" that lets the content
 * component of an enclosing scroll pane be scrolled by clicking
 * or dragging the mouse.
 */
public abstract class AbstractDiffGutter extends JPanel
                           implements ComponentListener,MouseListener,
                                      MouseMotionListener,ChangeListener
{
    private final static Logger logger =
        Logger.getLogger(AbstractDiffGutter.class);

    protected Component component;
    protected JScrollPane scrollPane;
    protected int dragOffset;
    protected boolean displayHighlight;

    protected int[] rowOffsets;
    protected SideBySideComponent.HunkType[] rowTypes;
    protected int totalHeight;

    /**
     * Every gutter starts out listening for its own mouse events and drawing the viewfinder; call
     * setInteractive(false) or setDisplayHighlight(false) after construction to turn either off.
     */
    protected AbstractDiffGutter()
    {
        setInteractive( true );
        displayHighlight = true;
    }

    protected AbstractDiffGutter( JScrollPane scrollPane, Component component )
    {
        // The no-argument constructor runs first so the listeners and highlight flag are set
        // before the scroll pane and component are linked.
        this();

        setScrollPane( scrollPane );
        setComponent( component );
    }

    /**
     * Recalculate the internal "type" (i.e. hunk color) vs
     * relative offset down the gutter for the hunks represented
     * in some linked component.
     */
    protected abstract void recalculate();

    /**
     * Get the height of the linked component used to scale the gutter.
     */
    protected int getComponentHeight() {
        return component.getHeight();
    }

    /**
     * Indicate whether or not the DiffGutter should be active
     * to mouse events to interact with its linked scroll pane.
     */
    public void setInteractive( boolean interactive )
    {
        if ( interactive ) {
            addMouseListener( this );
            addMouseMotionListener( this );
        } else {
            removeMouseListener( this );
            removeMouseMotionListener( this );
        }
    }

    /**
     * Link this component to a scroll pane that is being interacted
     * with for vertical scrolling.
     */
    public void setScrollPane( JScrollPane scrollPane_ )
    {
        // Only the previous viewport stops notifying this gutter; a null argument throws when the
        // new viewport is looked up, after the field is already cleared.
        if ( null != scrollPane ) {
            scrollPane.getViewport().removeChangeListener( this );
        }

        scrollPane = scrollPane_;
        scrollPane.getViewport().addChangeListener( this );
    }

    /**
     * Get the scroll pane that this gutter component is
     * associated with to coordinate scrolling.
     */
    public JScrollPane getScrollPane() { return scrollPane; }

    /**
     * Link this component to one that is displaying content
     * that will get the hunks from which the highlight regions
     * will get rendered.
     */
    public void setComponent( Component component_ )
    {
        // The old component stops sending resize events here; a null argument throws after the
        // field is replaced.
        if ( null != component ) {
            component.removeComponentListener( this );
        }

        component = component_;
        component.addComponentListener( this );
    }

    /**
     * Get the internal component that this gutter is displaying
     * the hunks relative offsets for.
     */
    public Component getComponent() { return component; }

    /**
     * Set whether the "viewfinder" highlight of the visible
     * region is drawn.
     */
    public void setDisplayHighlight( boolean display )
    {
        displayHighlight = display;
    }

    /**
     * Get whether the "viewfinder" highlight of the visible
     * region is drawn.
     */
    public boolean getDisplayHighlight()
    {
        return displayHighlight;
    }

    /**
     * Get the appropriate preferred size for the gutter component,
     * based on the scroll bar that is linked to determine its
     * dimensions.
     */
    @Override
    public Dimension getPreferredSize() {
        Insets insets = getInsets();
        if ( null == scrollPane ) {
            // With no scroll pane yet, a default width of 20 is used; once linked, the width
            // follows the vertical scroll bar so the gutter lines up beside it.
            return new Dimension( 20, 10 + insets.top + insets.bottom );
        }

        JScrollBar scroller = scrollPane.getVerticalScrollBar();

        return new Dimension( (scroller.getWidth() + insets.left + insets.right),
                               10 + insets.top + insets.bottom );
    }

    /**
     * Get the MINIMUM dimension, which is our preferred size.
     */
    @Override
    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    /**
     * Get the MAXIMUM dimension, again our preferred size but with
     * the height extended to it's full dimension to fill the height
     * of the containing panel.
     */
    @Override
    public Dimension getMaximumSize() {
        Dimension dim = getPreferredSize();
        // Only the height is unbounded, so a layout can stretch the gutter to the full panel
        // height while keeping the scroll bar's width.
        dim.height = Integer.MAX_VALUE;
        return dim;
    }

    /**
     * Repaint the component, drawing the hunk colors down the
     * gutter and the highlight that marks the visible region
     * of the linked scroll pane.
     *
     * @param g Graphics canvas to paint onto.
     */
    @Override
    public void paint(final Graphics g)
    {
        super.paint( g );

        Dimension size = getSize();
        Insets insets = getInsets();

        // Update all the size variables elements...
        size.width -= insets.left + insets.right;
        size.height -= insets.top + insets.bottom;

        // Fill the inside of the gutter with a color from the linked
        // component.
        g.setColor( component.getBackground() );
        g.fillRect( insets.left, insets.top, size.width, size.height );

        // A missing table, or a component height that changed since the last recalculation, means
        // the offsets are stale; the gutter paints only the background this time and recalculates
        // and repaints on a later event-queue pass instead of inside paint.
        if ( null == rowOffsets
                || totalHeight != getComponentHeight() ) {
            // Trigger a recalculation of where the values
            // lie to account for the possibility of
            // components resizing.
            SwingUtilities.invokeLater( new Runnable() {
                @Override
                public void run() { recalculate(); repaint(); }
            } );
            return;
        }

        // Render the diff chunks as color bands down the scroller,
        // scaling the linked component to the whole size of the gutter.
        double scale = (double)size.height / (double)totalHeight;

        final int rows = rowOffsets.length;
        // Entry 0 only holds the top of the first row, so row r fills the band between offsets r-1
        // and r.
        for ( int r = 1; r < rows; ++r ) {
            int y0 = (int)(scale * rowOffsets[ r - 1 ]);
            int y1 = (int)(scale * rowOffsets[ r ]);

            // A row that recalculate skipped has no type; it is logged and left as background.
            if ( null == rowTypes[ r ] ) {
                logger.debug( "AbstractDiffGutter.paint r=" + r +
                                " rows=" + rows + " types[r]=null" );
                continue;
            }

            Color color = null;
            switch ( rowTypes[ r ] ) {
            case UNCHANGED:
                color = UIManager.getColor( "DiffPane.unchanged.gutter" );
                break;
            case INSERTED:
                color = UIManager.getColor( "DiffPane.inserted.gutter" );
                break;
            case CHANGED:
                color = UIManager.getColor( "DiffPane.changed.gutter" );
                break;
            case REMOVED:
                color = UIManager.getColor( "DiffPane.removed.gutter" );
                break;
            }

            // A hunk type with no colour defined in the UIManager draws nothing.
            if ( null != color ) {
                g.setColor( color );
                g.fillRect( insets.left, insets.top + y0,
                            size.width, y1 - y0 );
            }
        }

        if ( !displayHighlight ) {
            return;
        }

        // Highlight the visible region.
        Color hiColor = UIManager.getColor( "DiffPane.gutter.highlight" );
        if ( null != hiColor ) {
            Graphics2D g2 = (Graphics2D)g;
            g.setColor( hiColor );

            JViewport viewport = scrollPane.getViewport();
            Rectangle viewRect = viewport.getViewRect();
            // This viewScale relates viewport height to component height, which is not the same as
            // the band scale above; the click and drag handlers use the same ratio, so the
            // viewfinder and mouse positions stay consistent with each other.
            double viewScale =
                (double)viewport.getSize().height /
                (double)component.getSize().height;

            int top = (int)(viewScale * viewRect.y);
            int bottom = (int)(viewScale * (viewRect.y + viewRect.height));

            Composite c = g2.getComposite();
            // The alpha value is read as a percentage, so 40 gives 0.4 opacity.
            g2.setComposite( AlphaComposite.getInstance(
                                 AlphaComposite.SRC_OVER,
                                 UIManager.getInt(
                                             "DiffPane.gutter.highlightAlpha" )
                                         / 100.0F ));

            // The area above and below the visible region is dimmed, leaving the visible part
            // clear, and it is then outlined in black at full opacity once the composite is
            // restored.
            g.fillRect( insets.left, insets.top,
                        size.width, top );
            g.fillRect( insets.left, insets.top + bottom + 1,
                        size.width, size.height - (bottom + 1) );

            g2.setComposite( c );
            g.setColor( Color.BLACK );
            g.drawRect( insets.left, insets.top + top,
                        size.width - 1, bottom - top );
        }
    }

    //******** MouseListener interface
    /**
     * Mouse was clicked on the gutter.  Move the scrolling
     * down to where the mouse was clicked.
     *
     * @param e MouseEvent describing the click.
     */
    @Override
    public void mouseClicked( MouseEvent e ) {
        JViewport viewport = scrollPane.getViewport();
        Rectangle viewRect = viewport.getViewRect();
        double viewScale =
            (double)viewport.getSize().height /
            (double)component.getSize().height;
        // Centres the viewport on the clicked point: for example, with viewScale 0.5 and a click
        // at y 100, the target is component y 200 minus half the view height. Results above the
        // top are clamped to 0, and results past the bottom to the last full view.
        Point p = new Point( 0, ((int)((double)e.getY() / viewScale))
                                    - (viewRect.height / 2) );
        if ( p.y > component.getSize().height - viewRect.height ) {
            p.y = component.getSize().height - viewRect.height;
        }
        if ( p.y < 0 ) {
            p.y = 0;
        }
        viewport.setViewPosition( p );
    }
    
    /**
     * Mouse was pressed on the gutter.  Remember where inside
     * the viewfinder the drag started.
     * 
     * @param e MouseEvent describing the click
     */
    @Override
    public void mousePressed( MouseEvent e ) {
        JViewport viewport = scrollPane.getViewport();
        Rectangle viewRect = viewport.getViewRect();
        double viewScale =
               (double)viewport.getSize().height /
               (double)component.getSize().height;

        int top = (int)(viewScale * viewRect.y);
        int bottom = (int)(viewScale * (viewRect.y + viewRect.height));
        int y = e.getY();
        // A press inside the viewfinder keeps the grip point so dragging does not jump; otherwise
        // half the viewfinder height is used, in the gutter pixels that mouseDragged
        // subtracts it in.
        if ( top <= y && y <= bottom ) {
            dragOffset = y - top;
        } else {
            dragOffset = (bottom - top) / 2;
        }
    }

    /**
     * Mouse was released.  We ignore this.
     *
     * @param e MouseEvent describing the release.
     */
    @Override
    public void mouseReleased( MouseEvent e ) { }

    /**
     * Mouse entered the gutter.  We ignore this too.
     * 
     * @param e MouseEvent describing the entry
     */
    @Override
    public void mouseEntered( MouseEvent e ) { }

    /**
     * Mouse exited the gutter.  We ignore this as well.
     * 
     * @param e MouseEvent describing the exit.
     */
    @Override
    public void mouseExited( MouseEvent e ) { }

    //******** MouseMotionListener interface 
    /**
     * Mouse was dragged on the gutter.  Track the mouse
     * and move the scroller to match it.
     *
     * @param e MouseEvent describing the motion.
     */
    @Override
    public void mouseDragged( MouseEvent e ) {
        JViewport viewport = scrollPane.getViewport();
        double viewScale =
            (double)viewport.getSize().height /
            (double)component.getSize().height;
        // Subtracting dragOffset makes the mouse move the viewfinder's top edge, not the point
        // that was grabbed.
        Point p = new Point( 0, ((int)(((double)e.getY()-(double)dragOffset) / viewScale)) );
        if ( p.y > component.getSize().height - viewport.getExtentSize().height ) {
            p.y = component.getSize().height - viewport.getExtentSize().height;
        }
        if ( p.y < 0 ) {
            p.y = 0;
        }
        viewport.setViewPosition( p );
    }

    @Override
    public void mouseMoved( MouseEvent e ) { }

    //******** Component Listener interface
    /**
     * The linked component was resized.  Recalculate the
     * markers.
     * 
     * @param e ComponentEvent describing the resize.
     */
    @Override
    public void componentResized( ComponentEvent e )
    {
        // Recalculation is deferred so it runs after the layout that triggered the resize has
        // settled.
        SwingUtilities.invokeLater( new Runnable() {
            @Override
            public void run() { recalculate(); repaint(); }
        } );
    }

    @Override
    public void componentMoved( ComponentEvent e ) { }

    @Override
    public void componentShown( ComponentEvent e ) { }

    @Override
    public void componentHidden( ComponentEvent e ) { }

    //******** ChangeListener interface
    /**
     * The linked viewport was changed.  Repaint the
     * viewfinder.
     *
     * @param e ChangeEvent describing the state change.
     */
    @Override
    public void stateChanged( ChangeEvent e )
    {
        // Only the linked viewport's changes are received, so any scroll redraws the viewfinder.
        if ( null != scrollPane ) {
            repaint();
        }
    }
}
