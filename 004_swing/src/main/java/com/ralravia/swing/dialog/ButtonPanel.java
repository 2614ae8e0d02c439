/*
 * Builds the OK and Cancel row of a dialog and connects it to a DialogCallbacks presenter. OK runs
 * the presenter's onDismiss and Cancel runs its onAccept; both calls are skipped at design time.
 * OK is also reachable by Enter anywhere in the focused window. While the panel sits in a root
 * pane, okButton is that pane's default button and cancelAction is its close action; both are
 * undone when the panel leaves. The layout is borrowed from a JOptionPane's button area when the
 * look and feel provides one.
 */
package com.ralravia.swing.dialog;

import com.ralravia.swing.actions.ActionContext;
import com.ralravia.swing.actions.ContextAction;

import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.KeyEvent;
import java.beans.Beans;

import javax.swing.Action;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;

import org.apache.commons.lang.ObjectUtils;
import org.apache.log4j.Logger;

public class ButtonPanel extends JComponent {
	private final JButton okButton;
	private final JButton cancelButton;
	/**
	 * Built in a field initializer, so it exists before the constructor body binds it to keys.
	 */
	private final Action okAction = new ContextAction() {
		@Override
		protected void performAction(ActionContext context) throws Exception {
			if (!Beans.isDesignTime()) {
				getOkCancelPresenter().onDismiss();
			}
		}
	};
	private final Action cancelAction;
	/**
	 * Must be set before either button is used, since both actions call it without a null check.
	 */
	private DialogCallbacks presenter;
	
	public ButtonPanel() {
		super();
		
		okButton = createButton("ok", okAction);
		cancelAction = new ContextAction() {
			@Override
			protected void performAction(ActionContext context) {
				if (!Beans.isDesignTime()) {
					getOkCancelPresenter().onAccept();
				}
			}
		};
		cancelButton = createButton("cancel", cancelAction);
		
		// Plain Enter and the platform's menu-shortcut modifier with Enter (Ctrl or Command) both
		// map to the ok entry of the action map below.
		getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "ok");
		getInputMap(WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()), "ok");
		
		getActionMap().put("ok", okAction);
		
		add(okButton);
		add(cancelButton);
		// The tracker binds and unbinds root panes as the panel moves in the component hierarchy.
		addHierarchyListener(new RootPaneTracker());
		// Installs the layout only now, because updateUI reads okButton and cancelButton.
		updateUI();
	}

	private JButton createButton(String base, Action action) {
		JButton button = new JButton(action);
		String prefix = "OptionPane.";
		
		// Keys are built from base. For base ok, the text key is OptionPane.okButtonText and the
		// icon key is OptionPane.okIcon.
		button.setText(UIManager.getString(prefix + base + "ButtonText"));
		button.setName(base + "Button");
		
		String mnemonicText = UIManager.getString(prefix + base + "ButtonMnemonic");
		int mneumonic = 0;
		// A missing or non-numeric mnemonic string leaves 0, which sets no mnemonic.
		if (mnemonicText != null) {
			try {
				mneumonic = Integer.parseInt(mnemonicText);
			} catch (NumberFormatException e) {
				// We'll just continue.
			}
		}
		button.setMnemonic(mneumonic);
		
		button.setIcon(UIManager.getIcon(prefix + base + "Icon"));
		return button;
	}

	public DialogCallbacks getOkCancelPresenter() {
		return presenter;
	}
	
	public void setOkCancelPresenter(DialogCallbacks presenter) {
		this.presenter = presenter;
	}

	public boolean getOkEnabled() {
		return okAction.isEnabled();
	}
	
	public void setOkEnabled(boolean okEnabled) {
		boolean old = okAction.isEnabled();
		okAction.setEnabled(okEnabled);
		// Fires only when the value changes, since equal old and new values produce no event.
		firePropertyChange("okEnabled", old, okEnabled);
	}

	private void bindToRootPane(JRootPane rootPane) {
		if (!Beans.isDesignTime()) {
			// An existing default button or close action is replaced, with a warning logged in
			// each case.
			if (rootPane.getDefaultButton() != null) {
				Logger.getLogger(getClass()).warn("Default button is already set, will override it.");
			}
			rootPane.setDefaultButton(okButton);
			
			if (rootPane.getActionMap().get("close") != null) {
				Logger.getLogger(getClass()).warn("Close action is already bound, will override it.");
			}
			rootPane.getActionMap().put("close", cancelAction);
			
			Object[] bindings = (Object[])UIManager.get("OptionPane.windowBindings");
			// The look and feel's option-pane window bindings replace the root pane's
			// focused-window input map, so any key mapped there to close runs cancelAction.
			if (bindings != null) {
				rootPane.setInputMap(JRootPane.WHEN_IN_FOCUSED_WINDOW, 
						LookAndFeel.makeComponentInputMap(rootPane, bindings));
			}
		}
	}

	private void unbindFromRootPane(JRootPane rootPane) {
		if (!Beans.isDesignTime()) {
			// Resets the default button, the close action and the focused-window input map.
			rootPane.setDefaultButton(null);
			rootPane.getActionMap().remove("close");
			rootPane.setInputMap(JRootPane.WHEN_IN_FOCUSED_WINDOW, null);
		}
	}

	private class RootPaneTracker implements HierarchyListener {
		private JRootPane currentRootPane = null;
		
		@Override
		public void hierarchyChanged(HierarchyEvent e) {
			// Rebinds only when the root pane differs. Moving from dialog A to dialog B unbinds A
			// and then binds B; removal from any root pane only unbinds.
			JRootPane newRootPane = getRootPane();
			if (!ObjectUtils.equals(currentRootPane, newRootPane)) {
				if (currentRootPane != null) {
					unbindFromRootPane(currentRootPane); 
				}
				currentRootPane = newRootPane;
				if (newRootPane != null) {
					bindToRootPane(newRootPane);
				}
			}
		}
	}

	@Override
	public void updateUI() {
		super.updateUI();
		
		// A throwaway option pane is created only to find the look and feel's button area, whose
		// layout manager is then reused for this panel.
		JOptionPane optionPane = new JOptionPane();
		boolean needToPatchLayout = true;
		for (Component comp: optionPane.getComponents()) {
			if (comp instanceof Container && "OptionPane.buttonArea".equals(comp.getName())) {
				setLayout(((Container)comp).getLayout());
				needToPatchLayout = false;
				break;
			}
		}
		
		if (needToPatchLayout) {
			// Fallback when no button area exists: both buttons sit right-aligned in one row, at
			// least OptionPane.buttonMinimumWidth wide and linked to the same size. A missing key
			// gives a minimum of 0.
			int buttonMinimumWidth = UIManager.getInt("OptionPane.buttonMinimumWidth");
			
			GroupLayout layout = new GroupLayout(this);
			layout.setAutoCreateGaps(true);
			setLayout(layout);
			layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
				.addGroup(layout.createSequentialGroup()
					.addComponent(okButton, buttonMinimumWidth, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE)
					.addComponent(cancelButton, buttonMinimumWidth, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE)));
			layout.setVerticalGroup(layout.createParallelGroup()
				.addComponent(okButton)
				.addComponent(cancelButton));
			layout.linkSize(okButton, cancelButton);
		}
	}
}
