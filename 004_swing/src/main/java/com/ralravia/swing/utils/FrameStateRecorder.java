/*
 * Saves a frame's extended state (maximized, iconified and so on) to preferences along with the
 * parent recorder's data, and applies it again on restore. Two flags, whose setters call
 * checkNotStarted, choose whether the state is restored at all and whether the iconified bit is
 * kept; the setters ensure restoreMaximized is only true while restoreState is. lastExtendedState,
 * set on restore and on each write, lets saving skip unchanged states.
 */
package com.ralravia.swing.utils;

import java.awt.Frame;
import java.awt.Window;
import java.util.prefs.Preferences;

public class FrameStateRecorder extends WindowStateRecorder {
    private static final String STATE_KEY = "State";
    private boolean restoreState = true;
    private boolean restoreMaximized = false;
    private int lastExtendedState;

    public FrameStateRecorder(Frame frame, Preferences preferences) {
        super(frame, preferences);
    }

    protected Frame getFrame() {
        return (Frame) super.getWindow();
    }

    @Override
    protected void restoreWindowState(Preferences prefs) {
        super.restoreWindowState(prefs);

        // A stored state of 7 (MAXIMIZED_BOTH 6 plus ICONIFIED 1) is applied here as 6, so the
        // frame opens maximized but not minimized.
        if (restoreState) {
            // Restore extended state, but not the iconified state
            getFrame().setExtendedState(prefs.getInt(STATE_KEY, 0) & ~Frame.ICONIFIED);
        }
        
        // Since restoreMaximized implies restoreState, this overrides the masked value with the
        // stored one, iconified bit included.
        if (restoreMaximized) {
            getFrame().setExtendedState(prefs.getInt(STATE_KEY, 0));
        }

        lastExtendedState = getFrame().getExtendedState();
    }

    @Override
    protected void saveWindowStateTo(Preferences prefs) {
        super.saveWindowStateTo(prefs);

        if (restoreState) {
            int state = getFrame().getExtendedState();
            if (lastExtendedState != state) {
                // Writes only on change. An iconified state is written only when restoreMaximized
                // would restore that bit; otherwise lastExtendedState stays at the old value.
                if ((state & Frame.ICONIFIED) == 0 || restoreMaximized) {
                    prefs.putInt(STATE_KEY, getFrame().getExtendedState());
                    lastExtendedState = getFrame().getExtendedState();
                }
            }
        }
    }

    public boolean isRestoreState() {
        return restoreState;
    }

    public void setRestoreState(boolean restoreState) {
        checkNotStarted();
        this.restoreState = restoreState;
        
        if (!restoreState) {
            restoreMaximized = false;
        }
    }

    public boolean isRestoreMaximized() {
        return restoreMaximized;
    }

    public void setRestoreMaximized(boolean restoreMaximized) {
        checkNotStarted();
        this.restoreMaximized = restoreMaximized;
        
        if (restoreMaximized) {
            restoreState = true;
        }
    }

    @Override
    protected Window getWindow() {
        return getFrame();
    }
}
