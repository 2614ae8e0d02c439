/*
 * A modeless Find dialog that searches whichever component last had focus outside the dialog. A
 * FocusTracker supplies the current Searcher. Whenever it changes, the controls are enabled or
 * disabled and any extra option component from the searcher is shown in the options panel. Find
 * Next copies the control states into one shared SearchOptions, runs the search, reports when
 * nothing is found and saves the options. Options are loaded from preferences before the controls
 * are built, so the controls open with the saved state.
 */
package com.ralravia.swing.find;

import com.ralravia.swing.actions.ActionContext;
import com.ralravia.swing.actions.ContextAction;
import com.ralravia.swing.dialog.MessageDialogs;
import com.ralravia.swing.utils.ComponentUtils;
import com.ralravia.util.concurrent.NeverCancelled;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.commons.lang.StringUtils;

public class FindDialog extends JDialog {
	
	/**
	 * Watches only components outside this dialog, so clicking into the dialog keeps the searcher
	 * of the component that had focus before.
	 */
	private final FocusTracker focusTracker;
    private final ResourceBundle bundle
            = ResourceBundle.getBundle("com/ralravia/swing/find/Bundle");

    private JTextField searchField;
    private JCheckBox wholeWordsBox;
    private JCheckBox matchCaseBox;
    private JCheckBox wrapBox;
    private JRadioButton upButton;
    private JRadioButton downButton;
    private Action findNextAction;
    private JPanel optionsPanel;
    
    /**
     * One instance goes to both getComponent and search, so the extra component and the search see
     * the same settings.
     */
    private final SearchOptions options = new SearchOptions();
    private final SearchPreferences preferences = new SearchPreferences();

	public FindDialog(Window parent) {
		// Modeless so focus can move to other windows while the dialog is open, which is how the
		// tracker picks up new search targets; the title is set in buildLayout.
		super(parent, null, ModalityType.MODELESS);
		// Runs before buildLayout so the controls start from the saved options.
		preferences.load(options);
		buildLayout();
		
		// Built after buildLayout because its change listener calls refreshSearchPanel, which uses
		// the controls.
		focusTracker = new FocusTracker(Arrays.asList(this));
		focusTracker.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				refreshSearchPanel();
			}
        });
		// The tracker finds its first searcher in its constructor, before this listener exists, so
		// the panel is refreshed once here by hand.
		refreshSearchPanel();
	}
	
	/**
	 * Enables the controls only when a searcher exists. The options panel is rebuilt around the
	 * searcher's component, if it has one; otherwise it is emptied, and the dialog is repacked
	 * only if the panel held something before.
	 */
	private void refreshSearchPanel() {
		Searcher searcher = focusTracker.getSearcher();
		setControlsEnabled(searcher != null);
		Component component = null;
		if (searcher != null)
			component = searcher.getComponent(options);
		
		if (component != null) {
			optionsPanel.removeAll();
			GroupLayout layout = new GroupLayout(optionsPanel);
            optionsPanel.setLayout(layout);
            layout.setVerticalGroup(layout.createSequentialGroup()
                    .addComponent(component));
            layout.setHorizontalGroup(layout.createSequentialGroup()
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(component));
			// The dialog is not resizable, so pack is the only way its size follows the new panel
			// content.
			pack();
		}
		else if (optionsPanel.getComponentCount() > 0) {
			optionsPanel.removeAll();
			optionsPanel.setLayout(null);
			pack();
		}
	}
	
	/**
	 * Disabling the action also disables the Find Next button built from it.
	 */
	private void setControlsEnabled(boolean enabled) {
		searchField.setEnabled(enabled);
    	wholeWordsBox.setEnabled(enabled);
    	matchCaseBox.setEnabled(enabled);
    	wrapBox.setEnabled(enabled);
    	upButton.setEnabled(enabled);
    	downButton.setEnabled(enabled);
		findNextAction.setEnabled(enabled);
	}

	/**
	 * The checkbox and radio states come from options, which were loaded from preferences before
	 * this runs.
	 */
	private void buildLayout() {
        setTitle(bundle.getString("FindDialog.title"));
        
        JLabel label = new JLabel(bundle.getString("FindDialog.prompt"));
        searchField = new JTextField(20);
        wholeWordsBox = new JCheckBox(bundle.getString(
                "FindDialog.matchWholeWordsOnly"),
                options.isMatchWholeWordsOnly());
        matchCaseBox = new JCheckBox(bundle.getString(
                "FindDialog.matchCase"),
                options.isMatchCase());
        wrapBox = new JCheckBox(bundle.getString(
                "FindDialog.wrap"),
                options.isWrap());
        JPanel checkboxPanel = new JPanel(new GridLayout(3, 1));
        checkboxPanel.add(wholeWordsBox);
        checkboxPanel.add(matchCaseBox);
        checkboxPanel.add(wrapBox);
        
        optionsPanel = new JPanel();

        upButton = new JRadioButton(bundle.getString("FindDialog.up"));
        downButton = new JRadioButton(bundle.getString("FindDialog.down"));
        // The group makes Up and Down exclusive, and exactly one starts selected because the two
        // calls below use opposite values of isBackwards.
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(upButton);
        buttonGroup.add(downButton);
        upButton.setSelected(options.isBackwards());
        downButton.setSelected(!options.isBackwards());
        JPanel directionPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        directionPanel.add(upButton);
        directionPanel.add(downButton);
        directionPanel.setBorder(BorderFactory.createTitledBorder(
                bundle.getString("FindDialog.direction")));
        
        findNextAction = ComponentUtils.localizeAction(new FindNextAction(),
                bundle, "FindDialog.findNext");
        // Enter in the search field runs Find Next.
        searchField.addActionListener(findNextAction);
        
        Action closeAction = ComponentUtils.localizeAction(new CloseAction(),
                bundle, "FindDialog.close");
        
        JButton findNext = new JButton(findNextAction);
        JButton close = new JButton(closeAction);

        JPanel panel = new JPanel();
        GroupLayout layout = new GroupLayout(panel);
        panel.setLayout(layout);
        
        // Horizontally there are two columns: the search row, option rows and options panel on the
        // left, and the buttons on the right.
        layout.setHorizontalGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addComponent(label)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(searchField))
                        .addGroup(layout.createSequentialGroup()
                                .addComponent(checkboxPanel)
                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                .addComponent(directionPanel))
                        .addComponent(optionsPanel))
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(findNext)
                        .addComponent(close))
                .addContainerGap());
        // Vertically, Find Next shares the baseline of the search row, and Close sits level with
        // the option rows.
        layout.setVerticalGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(label)
                        .addComponent(searchField)
                        .addComponent(findNext))
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                        .addGroup(layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                                        .addComponent(checkboxPanel)
                                        .addComponent(directionPanel))
                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                .addComponent(optionsPanel))
                        .addComponent(close))
                .addContainerGap());
        // Gives Find Next and Close the same size.
        layout.linkSize(new Component[] {findNext, close});
        
        setContentPane(panel);
        
        // Escape closes the dialog from anywhere in the window.
        getRootPane().registerKeyboardAction(closeAction,
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                JComponent.WHEN_IN_FOCUSED_WINDOW);
        // Enter in any control of the dialog presses Find Next.
        getRootPane().setDefaultButton(findNext);
        
        // Closing the window calls the overridden dispose, so the focus tracker is closed on every
        // way out.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        pack();
        // Set after pack, so the size fixed here is the packed size.
        setResizable(false);
        setLocationRelativeTo(getParent());
    }
	
	@Override
	public void dispose()
	{
		// The finally block makes sure the window is disposed even if closing the tracker throws.
		try {
			focusTracker.close();
		} finally {
			super.dispose();
		}
	}
	
	/**
	 * Blank or whitespace-only text shows a message and returns before anything is searched or
	 * saved. Otherwise the four options are read from the controls at the moment of the click.
	 * Preferences are saved after every search, whether it found a match or not.
	 */
	private class FindNextAction extends ContextAction {
		@Override
		public void performAction(ActionContext context) throws Exception {
			String text = searchField.getText();
			if (StringUtils.isBlank(text)) {
				new MessageDialogs(context.getWindow()).showInfo(bundle, "FindDialog.noSearchString");
				searchField.requestFocus();
				return;
			}

			options.setBackwards(upButton.isSelected());
			options.setMatchWholeWordsOnly(wholeWordsBox.isSelected());
			options.setMatchCase(matchCaseBox.isSelected());
			options.setWrap(wrapBox.isSelected());

			// NeverCancelled makes the search run to the end on the calling thread.
			if (!focusTracker.getSearcher().search(text, options, new NeverCancelled())) {
				new MessageDialogs(context.getWindow()).showInfo(bundle, "FindDialog.notFound");
			}
			// Focus returns to the field, so the dialog's own component is focused and the tracker
			// keeps the current searcher.
			searchField.requestFocus();
			preferences.save(options);
		}
	}

	private class CloseAction extends ContextAction {
		@Override
		public void performAction(ActionContext context) throws Exception {
			dispose();
		}
	}
}
