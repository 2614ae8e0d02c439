/*
 * Provides a Swing component that shows an observable list in a bound JList, with a tool bar of
 * add, edit, remove, move up and move down actions plus any custom adders and operations. After
 * setItems binds a list, every action changes that list, and the binding refreshes the JList from
 * it. Adding and editing go through callbacks, so an ItemAdder or ItemEditor can deliver its
 * result later. updateActions recomputes which actions are enabled from the selection, the
 * configured helpers and the comparator, and runs again on each selection change, enable change
 * and setter call.
 */
package com.ralravia.swing.list.editor;

import com.ralravia.swing.actions.ActionContext;
import com.ralravia.swing.actions.ContextAction;
import com.ralravia.swing.list.FormattedList;
import com.ralravia.swing.list.FormattingListCellRenderer;
import com.ralravia.swing.list.ListTransferHandler;
import com.ralravia.swing.list.model.ListBackedList;
import com.ralravia.swing.utils.ComponentUtils;
import com.ralravia.text.Formatter;
import com.ralravia.util.ResultCallback;
import com.ralravia.util.collections.BinarySearchUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.function.Predicate;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.DropMode;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.ListCellRenderer;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.observablecollections.ObservableList;
import org.jdesktop.swingbinding.SwingBindings;

/**
 * A component for editing an observable list.
 *
 * @param <E> The list type.
 */
public class ListEditor<E> extends JComponent {
    /**
     * Loaded once for the class; supplies the localized names for the built-in actions, while
     * custom actions use the bundle passed to them.
     */
    private static final ResourceBundle bundle = ResourceBundle.getBundle("com/ralravia/swing/list/Bundle");

    /**
     * An EditorList, so rows matching renderDisabledPredicate are drawn disabled.
     */
    private final FormattedList<E> list;
    private final JToolBar toolBar;

    /**
     * setAddActions can rebind this button to an AddMenuAction, so addButton.getAction() is not
     * always addAction.
     */
    private final JButton addButton;
    private final Action addAction;

    private final JButton editButton;
    private final Action editAction;
    private final Action removeAction;

    private final JButton moveUpButton;
    private final Action moveUpAction;
    private final JButton moveDownButton;
    private final Action moveDownAction;

    /**
     * Holds custom add actions and operation actions in tool bar order; updateActions enables each
     * according to its type.
     */
    private final List<Action> extraActions = new ArrayList<>(4);

    /**
     * The list every action changes; it stays null until setItems is called.
     */
    private List<E> items;
    /**
     * Kept so that a later setItems can unbind the previous list before binding the new one.
     */
    private AutoBinding<?, ?, ?, ?> itemsBinding;
    private ItemAdder<E> adder;
    /**
     * The default confirms every removal at once by calling back with true.
     */
    private RemovalConfirmer<E> removalConfirmer = new RemovalConfirmer<E>() {
        @Override
        public boolean canRemove(E item) {
            return true;
        }

        @Override
        public void confirmRemoval(List<E> items, ResultCallback<Boolean> callback) {
            callback.onResult(true);
        }
    };

    private ItemEditor<E> itemEditor;
    /**
     * When non-null, adds and edits insert by this order and the move actions stay disabled.
     */
    private Comparator<? super E> comparator;
    /**
     * The default returns false, so no row is drawn disabled.
     */
    private Predicate<? super E> renderDisabledPredicate = new Predicate<E>() {
        @Override
        public boolean test(E e) {
            return false;
        }
    };

    /**
     * Constructs a new, empty list editor.
     */
    public ListEditor() {
        // Dragging with insert-mode dropping lets rows be reordered through the transfer handler
        // set in setItems.
        list = new EditorList();
        list.setName("list");
        list.setDragEnabled(true);
        list.setDropMode(DropMode.INSERT);
        list.setVisibleRowCount(12);

        toolBar = new JToolBar();
        toolBar.setFloatable(false);
        toolBar.setOpaque(false);

        addAction = new AddAction();
        addButton = toolBar.add(addAction);
        addButton.setName("addButton");
        // The add and edit buttons stay hidden and disabled until setAdder, setAddActions or
        // setItemEditor reveals them.
        addButton.setVisible(false);
        addAction.setEnabled(false);

        editAction = new EditAction();
        editButton = toolBar.add(editAction);
        editButton.setName("editButton");
        editButton.setVisible(false);
        editAction.setEnabled(false);

        removeAction = new RemoveAction();
        // The remove button has no field because it is always visible; only its action's enabled
        // state changes.
        toolBar.add(removeAction).setName("removeButton");

        moveUpAction = new MoveUpAction();
        moveUpButton = toolBar.add(moveUpAction);
        moveUpButton.setName("moveUpButton");
        moveDownAction = new MoveDownAction();
        moveDownButton = toolBar.add(moveDownAction);
        moveDownButton.setName("moveDownButton");

        // Sets the starting enabled states while nothing is selected.
        updateActions();

        list.addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent listSelectionEvent) {
                updateActions();
            }
        });
        list.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // A double click runs the edit action only when updateActions has enabled it, that
                // is with one editable row selected.
                if (e.getClickCount() == 2 && editAction.isEnabled()) {
                    editAction.actionPerformed(new ActionEvent(e.getSource(), 0, null));
                }
            }
        });

        setLayout(new BorderLayout());
        add(new JScrollPane(list), BorderLayout.CENTER);
        add(toolBar, BorderLayout.PAGE_END);
        // Lets the look and feel set up the component after its children are added.
        updateUI();
    }

    /**
     * Constructs a new list editor using an existing list.
     *
     * @param list The list to edit.
     */
    public ListEditor(ObservableList<E> list) {
        // Runs the no-argument constructor first so the list and actions exist before the items
        // are bound.
        this();
        setItems(list);
    }

    /**
     * Updates the enabled properties of various actions.
     */
    private void updateActions() {
        if (isEnabled()) {
            int[] selection = list.getSelectedIndices();
            boolean selected = selection.length > 0;
            boolean first = false;
            boolean last = false;
            // Flags whether the top or bottom row is in the selection; for example, selecting rows
            // 0 and 3 of a four-item list sets both, which disables both move actions.
            for (int index : selection) {
                if (index == 0)
                    first = true;
                if (index == items.size() - 1)
                    last = true;
            }

            addAction.setEnabled(adder != null && adder.canAdd());
            // When the button holds an AddMenuAction, that menu is enabled whenever the component
            // is, whatever the adder says.
            if (addButton.getAction() != addAction)
                addButton.getAction().setEnabled(true);
            moveUpAction.setEnabled(selected && !first && comparator == null);
            moveDownAction.setEnabled(selected && !last && comparator == null);
            removeAction.setEnabled(selected);

            // Editing needs exactly one selected row and an editor that accepts that row's value.
            editAction.setEnabled(selection.length == 1 && itemEditor != null && itemEditor.canEdit(list.getSelectedValue()));

            for (Action action : extraActions) {
                // A custom adder's state depends only on its own adder, not on the selection,
                // while an operation needs exactly one selected row.
                if (action instanceof ListEditor.CustomAddAction) {
                    action.setEnabled(((CustomAddAction) action).adder.canAdd());
                } else if (action instanceof ListEditor.OperationAction) {
                    action.setEnabled(selection.length == 1 && ((OperationAction) action).isApplicable());
                } else {
                    action.setEnabled(true);
                }
            }
        } else {
            // The button's current action is disabled as well, since it may be an AddMenuAction
            // rather than addAction.
            addAction.setEnabled(false);
            addButton.getAction().setEnabled(false);
            moveUpAction.setEnabled(false);
            moveDownAction.setEnabled(false);
            removeAction.setEnabled(false);
            editAction.setEnabled(false);
            for (Action action : extraActions) {
                action.setEnabled(false);
            }
        }
    }

    @Override
    public void setEnabled(boolean b) {
        super.setEnabled(b);

        // Disabling the list too stops selection and drag changes while the editor is disabled.
        list.setEnabled(b);

        updateActions();
    }

    public E getPrototypeCellValue() {
        return list.getPrototypeCellValue();
    }

    public void setPrototypeCellValue(E prototypeCellValue) {
        list.setPrototypeCellValue(prototypeCellValue);
    }

    @Override
    public boolean requestFocusInWindow() {
        // Focus goes to the inner list, since the wrapper itself takes no input.
        return list.requestFocusInWindow();
    }

    public Formatter<? super E> getFormatter() {
        return list.getFormatter();
    }

    public void setFormatter(Formatter<? super E> formatter) {
        list.setFormatter(formatter);
    }

    public Predicate<? super E> getRenderDisabledPredicate() {
        return renderDisabledPredicate;
    }

    public void setRenderDisabledPredicate(Predicate<? super E> renderDisabledPredicate) {
        this.renderDisabledPredicate = renderDisabledPredicate;
    }

    /**
     * Sets the comparator for sorting the list.
     * <p>
     * Setting the comparator disables the move up and move down actions and hides their buttons.
     *
     * @param comparator The comparator.
     */
    public void setComparator(Comparator<? super E> comparator) {
        // Existing items are not re-sorted here; later updateActions calls keep the move actions
        // disabled because the comparator is non-null.
        this.comparator = comparator;

        moveUpAction.setEnabled(false);
        moveDownAction.setEnabled(false);
        // The buttons are hidden whatever the argument, including null.
        moveUpButton.setVisible(false);
        moveDownButton.setVisible(false);
    }

    /**
     * Sets the list items.
     *
     * @param items The items list.
     */
    public void setItems(ObservableList<E> items) {
        this.items = items;
        // The transfer handler works on the same items, so dragging rows reorders the bound list
        // directly.
        list.setTransferHandler(new ListTransferHandler<E>(false, new ListBackedList(items)));
        // Unbinding first keeps the JList from being driven by two lists at once.
        if (itemsBinding != null)
            itemsBinding.unbind();
        itemsBinding = null;
        if (items != null) {
            // A READ_WRITE binding keeps the JList model in step with the observable list as the
            // actions change it.
            itemsBinding = SwingBindings.createJListBinding(AutoBinding.UpdateStrategy.READ_WRITE, items, list);
            itemsBinding.bind();
        }
    }

    /**
     * Sets the ItemAdder for the list.
     *
     * @param adder The adder.
     */
    public void setAdder(ItemAdder<E> adder) {
        this.adder = adder;
        addButton.setVisible(true);
        // updateActions then recomputes the state from the adder's canAdd, so this only sets a
        // starting value.
        addAction.setEnabled(true);
        updateActions();
    }

    /**
     * Sets the removal confirmer.
     *
     * @param confirmer The confirmer.
     */
    public void setRemovalConfirmer(RemovalConfirmer<E> confirmer) {
        removalConfirmer = confirmer;
    }

    /**
     * Sets one or more custom actions to perform an add operation.
     * <p>
     * Removes any previously added add actions.
     *
     * @param actions The actions.
     */
    public void setAddActions(Action... actions) {
        addButton.setVisible(true);
        // addAction is not discarded but is no longer reachable from the button; a click now opens
        // a menu of the given actions.
        addButton.setAction(new AddMenuAction(actions));
        updateActions();
    }

    /**
     * Sets an ItemEditor for the list.
     *
     * @param itemEditor The editor.
     */
    public void setItemEditor(ItemEditor<E> itemEditor) {
        this.itemEditor = itemEditor;
        editButton.setVisible(true);
        editAction.setEnabled(true);
        updateActions();
    }

    /**
     * Creates an additional type of add button.
     *
     * @param adder The custom adder.
     * @param bundle The resource bundle for the action name.
     * @param key The resource bundle key for the action name.
     */
    public void addCustomAdder(ItemAdder<E> adder, ResourceBundle bundle, String key) {
        // Adds the glue before the first extra action only, so every extra action sits together at
        // the right end.
        addGlue();
        CustomAddAction customAction = new CustomAddAction(adder, bundle, key);
        extraActions.add(customAction);
        // toolBar.add creates a button bound to the action, so its enabled state follows the
        // action's.
        toolBar.add(customAction);
    }

    /**
     * Adds an operation as an option that can be executed on a selected item.
     *
     * @param operation The operation.
     * @param bundle The resource bundle for the action name.
     * @param key The resource bundle key for the action name.
     */
    public void addOperation(ItemOperation<E> operation, ResourceBundle bundle, String key) {
        addGlue();
        OperationAction action = new OperationAction(operation, bundle, key);
        extraActions.add(action);
        toolBar.add(action);
        updateActions();
    }

    /**
     * Adds glue to the tool bar to push extra actions to the right.
     */
    private void addGlue() {
        // An empty extraActions list means no glue has been added yet.
        if (extraActions.isEmpty()) {
            toolBar.add(Box.createHorizontalGlue());
        }
    }

    /**
     * The base class for add actions.
     */
    private abstract class AddActionBase extends ContextAction {
        /**
         * The adder may call back at once or later; either way, the new item goes into the current
         * items list.
         */
        protected void addFrom(ItemAdder<E> adder) throws Exception {
            adder.add(new ResultCallback<E>() {
                @Override
                public void onResult(E newItem) {
                    // With a comparator the item goes to its sorted position via binary search;
                    // without one it is appended to the end.
                    if (comparator != null) {
                        BinarySearchUtils.insertSorted(items, newItem, comparator);
                    } else {
                        items.add(newItem);
                    }
                }
            });
        }
    }

    /**
     * The primary add action.
     */
    private class AddAction extends AddActionBase {
        private AddAction() {
            ComponentUtils.localizeAction(this, bundle, "ListEditor.AddAction");
            putValue(Action.SMALL_ICON, new ImageIcon(getClass().getResource("Add16.png")));
        }

        @Override
        protected void performAction(ActionContext context) throws Exception {
            // Reads the adder field when the action runs, so the adder most recently given to
            // setAdder is used.
            addFrom(adder);
        }
    }

    /**
     * A custom add action.
     */
    private class CustomAddAction extends AddActionBase {
        private final ItemAdder<E> adder;

        private CustomAddAction(ItemAdder<E> adder, ResourceBundle bundle, String key) {
            this.adder = adder;
            ComponentUtils.localizeAction(this, bundle, key);
        }

        @Override
        protected void performAction(ActionContext context) throws Exception {
            addFrom(adder);
        }
    }

    /**
     * A menu wrapper for a set of custom add actions.
     */
    private class AddMenuAction extends ContextAction {
        /**
         * Built once from the actions passed to setAddActions; each action becomes a menu item.
         */
        private final JPopupMenu popupMenu = new JPopupMenu();

        private AddMenuAction(Action[] actions) {
            ComponentUtils.localizeAction(this, bundle, "ListEditor.AddAction");
            putValue(Action.SMALL_ICON, new ImageIcon(getClass().getResource("Add16.png")));

            for (Action action : actions) {
                popupMenu.add(action);
            }
        }

        @Override
        protected void performAction(ActionContext context) throws Exception {
            // Opens the menu just below the add button, aligned with its left edge.
            popupMenu.show(addButton, 0, addButton.getHeight());
        }
    }

    /**
     * The edit action.
     */
    private class EditAction extends ContextAction {
        private EditAction() {
            ComponentUtils.localizeAction(this, bundle, "ListEditor.EditAction");
            putValue(Action.SMALL_ICON, new ImageIcon(getClass().getResource("Edit16.png")));
        }

        @Override
        protected void performAction(ActionContext context) throws Exception {
            // Returns quietly when nothing is selected, so the editor is never called with null
            // for an empty selection.
            E value = list.getSelectedValue();
            if (value == null)
                return;
            // Captured before the editor runs, so the callback can check it against the value even
            // if the selection moves.
            final int selectedIndex = list.getSelectedIndex();

            itemEditor.edit(value, new ResultCallback<E>() {
                @Override
                public void onResult(E newItem) {
                    // Locates the item that was edited, so a selection change during an
                    // asynchronous edit does not affect another row.
                    int index = selectedIndex < items.size() && items.get(selectedIndex) == value
                            ? selectedIndex : items.indexOf(value);
                    // A negative index means the edited item is no longer in the list, so the
                    // result is dropped.
                    if (index < 0)
                        return;
                    // Removing and reinserting moves the item to where its new value sorts; in a
                    // list ordered 1,5,9, editing 1 into 7 gives 5,7,9.
                    if (comparator != null) {
                        items.remove(index);
                        BinarySearchUtils.insertSorted(items, newItem, comparator);
                    } else {
                        // Without a comparator the edited item keeps its row.
                        items.set(index, newItem);
                    }
                }
            });
        }
    }

    /**
     * The remove action.
     */
    private class RemoveAction extends ContextAction {
        private RemoveAction() {
            ComponentUtils.localizeAction(this, bundle, "ListEditor.RemoveAction");
            putValue(Action.SMALL_ICON, new ImageIcon(getClass().getResource("Remove16.png")));
        }

        @Override
        protected void performAction(ActionContext context) throws Exception {
            // The selected values are taken before confirmation, so the callback removes what was
            // selected when the action ran.
            final List<E> selectedValues = list.getSelectedValuesList();
            removalConfirmer.confirmRemoval(selectedValues, new ResultCallback<Boolean>() {
                @Override
                public void onResult(Boolean confirmed) {
                    // removeAll matches by equals, so every item equal to a selected value is
                    // removed, not only the selected rows.
                    if (confirmed)
                        items.removeAll(selectedValues);
                }
            });
        }
    }

    /**
     * The move items up action.
     */
    private class MoveUpAction extends ContextAction {
        private MoveUpAction() {
            ComponentUtils.localizeAction(this, bundle, "ListEditor.MoveUpAction");
            putValue(Action.SMALL_ICON, new ImageIcon(getClass().getResource("MoveUp16.png")));
        }

        @Override
        protected void performAction(ActionContext context) throws Exception {
            // Selected indices come in ascending order, so moving each up one step keeps adjacent
            // selected rows in order; for example rows 2 and 3 become 1 and 2.
            final int[] selection = list.getSelectedIndices();
            final int[] newSelection = Arrays.copyOf(selection, selection.length);
            for (int i = 0; i < selection.length; ++i) {
                final int index = selection[i];
                // Skips indices outside the list and the top row, leaving those rows' new
                // selection unchanged.
                if (index > 0 && index < items.size()) {
                    items.add(index - 1, items.remove(index));
                    newSelection[i] = index - 1;
                }
            }
            // Reselects the moved rows at their new positions so repeated moves carry on from
            // there.
            list.setSelectedIndices(newSelection);
        }
    }

    /**
     * The move items down action.
     */
    private class MoveDownAction extends ContextAction {
        private MoveDownAction() {
            ComponentUtils.localizeAction(this, bundle, "ListEditor.MoveDownAction");
            putValue(Action.SMALL_ICON, new ImageIcon(getClass().getResource("MoveDown16.png")));
        }

        @Override
        protected void performAction(ActionContext context) throws Exception {
            final int[] selection = list.getSelectedIndices();
            final int[] newSelection = Arrays.copyOf(selection, selection.length);
            // Walk from the bottom so adjacent selected items keep their order.
            for (int i = selection.length - 1; i >= 0; --i) {
                final int index = selection[i];
                // Skips the bottom row, since it has no row below it to swap with.
                if (index >= 0 && index < items.size() - 1) {
                    items.add(index + 1, items.remove(index));
                    newSelection[i] = index + 1;
                }
            }
            // Reselects the moved rows so the selection follows them down.
            list.setSelectedIndices(newSelection);
        }
    }

    /**
     * A custom action for an ItemOperation.
     */
    private class OperationAction extends ContextAction {
        private final ItemOperation<E> operation;

        private OperationAction(ItemOperation<E> operation, ResourceBundle bundle, String key) {
            this.operation = operation;
            ComponentUtils.localizeAction(this, bundle, key);
        }

        /**
         * updateActions calls this only while exactly one row is selected, so the selected value
         * is that row.
         */
        protected boolean isApplicable() {
            if (operation.canApply(list.getSelectedValue()))
                return true;
            return false;
        }

        @Override
        protected void performAction(ActionContext context) throws Exception {
            // Applies the operation to the first selected value; the list itself is changed only
            // if the operation changes it.
            operation.apply(list.getSelectedValue());
        }
    }

    /**
     * List that renders items matching the render-disabled predicate as disabled.
     */
    private class EditorList extends FormattedList<E> {
        @Override
        protected FormattingListCellRenderer<E> createFormattingRenderer(final ListCellRenderer<Object> baseRenderer, Formatter<? super E> formatter) {
            return new FormattingListCellRenderer<E>(baseRenderer, formatter) {
                @Override
                public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                    // Formats through the base renderer first, then sets only the enabled state,
                    // so selection colouring comes from the base renderer.
                    Component result = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                    result.setEnabled(!renderDisabledPredicate.test((E) value));
                    return result;
                }
            };
        }
    }
}
