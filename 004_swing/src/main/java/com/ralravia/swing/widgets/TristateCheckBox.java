package com.ralravia.swing.widgets;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.ActionMapUIResource;

/**
 * A three-state check box built around {@link TristateButtonModel}.
 * The box allows setting a <i>partially-selected</i> state in addition to
 * <i>selected</i>
 * and <i>not-selected</i>, by cycling through the states when pressed.
 * <p>
 * The keyboard pressed action is replaced so that pressing the key
 * cycles the state like the mouse. Mouse listeners added through
 * {@link #addMouseListener(MouseListener)} are ignored.
 * <p>
 * The <b>JButton.selectedState</b> client property is set to
 * '<code>indeterminate</code>' for the partially-selected state, and to
 * '<code>null</code>' otherwise.
 */
public class TristateCheckBox extends JCheckBox {
	private final TristateButtonModel model;


	public TristateCheckBox() {
		this(null);
	}


	public TristateCheckBox(String text) {
		this(text, TristateButtonModel.State.NOT_SELECTED);
	}


	public TristateCheckBox(String text, TristateButtonModel.State initial) {
		this(text, null, initial);
	}


	public TristateCheckBox(String text, Icon icon, TristateButtonModel.State initial) {
		super(text, icon);

		// Add a listener to catch press events and intercept
		super.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				grabFocus();
				// Both mouse presses and key presses advance the state through the model's cycle.
				model.cycleState();
			}
		});

		// Reset the keyboard action map
		ActionMap actionMap = new ActionMapUIResource();
		actionMap.put("pressed", new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				grabFocus();
				model.cycleState();
			}
		});
		// Clearing "released" keeps the default release action from toggling the state a second
		// time.
		actionMap.put("released", null);
		SwingUtilities.replaceUIActionMap(this, actionMap);

		// Set the model to the adapted model
		model = new TristateButtonModel();
		setModel(model);
		model.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent event) {
				if (getState() == TristateButtonModel.State.PARTIALLY_SELECTED) {
					putClientProperty("JButton.selectedState", "indeterminate");
				}
				else {
					// The client property is cleared outside the partial state so the look and
					// feel draws an ordinary tick or an empty box.
					putClientProperty("JButton.selectedState", null);
				}
			}
		});
		// The initial state is applied after the change listener is registered, so a partial
		// initial state also sets the client property.
		setState(initial);
	}


	/**
	 * Ignores all mouse listeners assigned to this component
	 * This component intercepts and consumes the clicks internally
	 */
	@Override
	public synchronized void addMouseListener(MouseListener l) { }


	/**
	 * Convenience method to set the state of the model.
	 * @param state The check-box state.
	 */
	public void setState(TristateButtonModel.State state) {
		model.setState(state);
	}


	/**
	 * Convenience method to get the state of the model.
	 */
	public TristateButtonModel.State getState() {
		return model.getState();
	}


	/**
	 * Shortcut for <code>setState(selected ? SELECTED : NOT_SELECTED)</code>
	 */
	@Override
	public void setSelected(boolean selected) {
		// Only SELECTED or NOT_SELECTED can be set this way; the partial state needs setState.
		setState(selected ? TristateButtonModel.State.SELECTED : TristateButtonModel.State.NOT_SELECTED);
	}
}
