/*
 * Stand-in for com.jidesoft.docking.DockableFrame (commercial JIDE library, not served by any
 * registry): a panel that a DockingManager docks under a key.
 */
package com.jidesoft.docking;

import javax.swing.JPanel;

/**
 * Holds no key, unlike the JIDE DockableFrame, which carries the key it is docked under.
 */
public class DockableFrame extends JPanel {
}
