package com.ralravia.swing.busy;

import com.ralravia.swing.utils.MessageFormatter;
import com.ralravia.util.KeepMethodName;
import com.ralravia.util.ArgumentChecks;

import java.awt.BorderLayout;
import java.beans.Beans;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.UIManager;

import org.jdesktop.swingx.JXBusyLabel;

/**
 * Label which displays a count like <code>JLabel</code>, but also supports a busy 'state' (in which the count is
 * unknown) represented by the value {@link #NO_COUNT}, displaying a 'busy' animation. The value
 * {@link #HIDDEN_COUNT} shows no text at all.
 */
public class BusyCountLabel
        extends JLabel
{
    /**
     * Constant that means "no initial count", to be used in setCount
     */
    public static final int NO_COUNT = -1;

    /**
     * Constant that means "hide the count", to be used in setCount
     */
    public static final int HIDDEN_COUNT = Integer.MAX_VALUE;

    /**
     * A long is stored, though the constants are ints; HIDDEN_COUNT is Integer.MAX_VALUE, not
     * Long.MAX_VALUE.
     */
    private long count = NO_COUNT;

    private JXBusyLabel busyLabel;

    public BusyCountLabel()
    {
        updateUI();

        // Sample value shown in GUI builders.
        if( Beans.isDesignTime() )
            setCount(42);
    }

    /**
     * Gets the count.
     *
     * @return the count, or {@link #NO_COUNT} if not known, or {@link #HIDDEN_COUNT} if none.
     */
    @KeepMethodName
    public long getCount()
    {
        return count;
    }

    /**
     * Sets the count.
     *
     * @param newCount the count, or {@link #NO_COUNT} if not known, or {@link #HIDDEN_COUNT}
     *                 if none.
     * @see #getCount()
     */
    @KeepMethodName
    public void setCount( final long newCount )
    {
        /* Once a count is known, any new value other than NO_COUNT is validated */
        if( count >= 0 && newCount != NO_COUNT )
        {
            // Validation only applies once a known count has been set; from the NO_COUNT state any
            // value is accepted.
            ArgumentChecks.checkNotNegative("newCount", newCount );
        }

        final long oldCount = count;

        count = newCount;

        // Fired before the display refresh so listeners see the new value first.
        firePropertyChange( "count", oldCount, newCount );
        refreshDisplay();
    }


    // ================================= JComponent Methods ==================================

    @Override
    public void updateUI()
    {
        super.updateUI();

        // Reapplied on every look-and-feel change because super.updateUI resets the foreground.
        setForeground( UIManager.getColor( "CountLabel.foreground" ) );

        // If we're reloading the UI, we need to reload the content
        refreshDisplay();
    }

    // ================================= Private Methods ==================================

    /**
     * Helper method which displays/hides the busy label based on the value of the count,
     * and sets the text based on the count hidden state.
     */
    private void refreshDisplay()
    {
        if( count == NO_COUNT )
        {
            // Text is cleared so no count shows and the animation fills the label alone.
            setText(null);

            // Without a parent nothing is created, so setting NO_COUNT before the label is added
            // shows no animation until refreshDisplay runs again, for example on updateUI.
            if( busyLabel == null )
            {
                // Don't create anything until we're added to the parent
                if( getParent() != null )
                {
                    busyLabel = new BusyLabel();

                    setLayout( new BorderLayout() );
                    add( busyLabel, BorderLayout.CENTER );
                }
            }
        }
        // If there is a count, remove any busy label
        else
        {
            if( busyLabel != null )
                hideBusyLabel();

            if( count != HIDDEN_COUNT )
            {
                // Bundle is looked up on every refresh; the count is passed as the single format
                // argument.
                setText(MessageFormatter.format(
                        ResourceBundle.getBundle( "com/ralravia/swing/busy/Bundle" )
                                .getString("BusyCountLabel.countFormat"), count));
            }
            else
                setText(null);
        }
    }

    /**
     * Stops and removes the busy label, if any.
     */
    private void hideBusyLabel()
    {
        if( busyLabel != null )
        {
            // Stopping the animation before removal halts its timer.
            busyLabel.setBusy(false);

            // Remove the busy label from this label
            remove( busyLabel );

            // Clear any icon
            setIcon( null );

            busyLabel = null;
        }
    }
}
