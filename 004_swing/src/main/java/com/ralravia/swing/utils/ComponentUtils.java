package com.ralravia.swing.utils;

import com.ralravia.os.OperatingSystem;
import com.ralravia.swing.plaf.ComponentStyles;
import com.ralravia.swing.text.ChainedFormatter;
import com.ralravia.util.ArgumentChecks;
import com.ralravia.util.ColorUtils;
import com.ralravia.util.Diagnostics;
import com.ralravia.util.collections.BinarySearchUtils;
import com.ralravia.util.dependency.ServiceLocator;

import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Container;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.io.Closeable;
import java.util.AbstractList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.plaf.UIResource;
import javax.swing.text.JTextComponent;
import javax.swing.undo.UndoManager;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.BindingListener;
import org.jdesktop.beansbinding.PropertyStateEvent;

public class ComponentUtils {
    private static final String nameKey = "name";
    private static final String macNameKey = "name.mac";
    @Deprecated
    private static final String textKey = "text";
    private static final String mnemonicKey = "mnemonic";
    /**
     * Chosen once when the class loads, so a look and feel set later does not change which
     * accelerator key is read.
     */
    private static final String acceleratorKey = ComponentStyles.isMacLookAndFeel() ? "accelerator.mac" : "accelerator.windows";
    private static final String descriptionKey = "description";

    private ComponentUtils() {}
    
    public static String getColorHex(String key) {
        Color c = UIManager.getColor(key);
        if (c != null)
            return ColorUtils.toHex(c);
        else
            return null;
    }
    
    /**
     * Do a rough refresh of the binding group, assert that nothing fails.
     */
    public static void syncBindings(BindingGroup binding) {
        BindingListener failListener = new BindingListener() {
            @Override
            public void syncFailed(Binding binding, Binding.SyncFailure failure) {
                throw new IllegalStateException("Binding failed: " + failure + " for " + binding);
            }
            @Override
            public void synced(Binding binding) {}
            @Override
            public void targetChanged(Binding binding, PropertyStateEvent event) {}
            @Override
            public void sourceChanged(Binding binding, PropertyStateEvent event) {}
            @Override
            public void bindingBecameUnbound(Binding binding) {}
            @Override
            public void bindingBecameBound(Binding binding) {}
        };
        // The listener is registered only while this call runs, so sync failures during the
        // refresh throw.
        binding.addBindingListener(failListener);
        try {
        for (Binding b : binding.getBindings()) {
            if (b.isBound()) {
                // refresh pulls the source value into the target; for read-write auto bindings a
                // failed refresh falls back to save, which pushes the target value back to the
                // source.
                Binding.SyncFailure failure = b.refresh();
                if (failure != null && b instanceof AutoBinding) {
                    AutoBinding.UpdateStrategy updateStrategy = ((AutoBinding) b).getUpdateStrategy();
                    // READ_ONCE and READ never write back to the source, so their refresh failure
                    // is final.
                    if (updateStrategy != AutoBinding.UpdateStrategy.READ_ONCE && updateStrategy != AutoBinding.UpdateStrategy.READ) {
                        failure = b.save();
                    }
                }
                // Reuses the listener to throw, so the first failing bound binding stops the loop;
                // unbound bindings are skipped.
                if (failure != null)
                    failListener.syncFailed(b, failure);
            }
        }
        } finally {
            binding.removeBindingListener(failListener);
        }
    }
    
    /**
     * When debug is enabled, examines if the call is within the AWT event
     * dispatch thread, if not throws an IllegalStateException
     */
    public static void assertEventDispatchThread() {
        // The check runs only when debug is enabled; otherwise calls from any thread pass
        // silently.
        if (Diagnostics.isEnabled() && !ServiceLocator.get(EdtDispatcher.class).isEventDispatchThread())
            throw new IllegalStateException("The call is expected to be in EDT context, but it is in " + Thread.currentThread().getName());
    }
    
    /**
     * Gets the root AWT window component from a component if any exists.  If not, null is returned.
     * @return the root window, if any
     */
    public static Window getWindow(Component component) {
        if (component == null)
            return null;
        
        // Missing windows are logged with a new Error so the stack trace shows the caller, but
        // null is still returned.
        Window result = findAncestor(component, Window.class);
        
        if (result == null)
        	Logger.getLogger(ComponentUtils.class).warn("Window cannot be found for component: " + component, new Error());
        
        return result;
    }
    
    /**
     * Client property key shared by setAncestor and findAncestor; the two must use the same key.
     */
    private static final String ancestorKey = ComponentUtils.class.getSimpleName() + ".find.ancestor.sidetrack";
    
    /**
     * Sidetracks findAncestor() method for special cases to
     * find ancestor components that are not directly in getParent() tree. 
     * @param component consumer or derivative owner or other object
     * @param ancestor ancestor object or component to continue the search from
     */
    public static void setAncestor(JComponent component, Object ancestor) {
        component.putClientProperty(ancestorKey, ancestor);
    }
    
    /**
     * Search order: the component itself, its getParent() chain, the sidetrack client property, a
     * window's owner, then a popup's invoker; returns null for a null component.
     */
    public static <T> T findAncestor(Component component, Class<T> type) {
        if (component == null)
            return null;
        
        if (type.isInstance(component))
            return type.cast(component);
        
        // The parent chain is searched first, so an ancestor reached only through the sidetrack,
        // owner or invoker is found only when the parent chain has no match.
        T result = findAncestor(component.getParent(), type);
        if (result != null)
        	return result;
        
        if (component instanceof JComponent) {
        	Object data = ((JComponent) component).getClientProperty(ancestorKey);
            if (data != null) {
            	// The sidetrack value may be a non-component object that is itself of the wanted
            	// type, which lets setAncestor supply a model or owner directly.
            	if (type.isInstance(data))
            		return type.cast(data);
            	
            	if (data instanceof Component) {
            		result = findAncestor((Component) data, type);
            		if (result != null)
            			return result;
            	}
            	
            }
        }

        if (component instanceof Window) {
            Window owner = ((Window) component).getOwner();
            if (owner != null) {
            	result = findAncestor(owner, type);
            	if (result != null)
            		return result; 
            }
        }
        
        if (component instanceof JPopupMenu) {
        	Component data = ((JPopupMenu) component).getInvoker();
            if (data != null) {
            	result = findAncestor(data, type);
            	if (result != null)
            		return result;
            }
        }
        
        return null;
    }
    
    /**
     * Gets the title of the nearest dialog, frame or internal frame ancestor,
     * checked in that order.
     * @param component component to start the search from
     * @return the title, or null if there is no such ancestor
     */
    public static String getWindowTitle(Component component) {
        JDialog dialog = findAncestor(component, JDialog.class);
        if (dialog != null)
            return dialog.getTitle();
        
        JFrame frame = findAncestor(component, JFrame.class);
        if (frame != null)
            return frame.getTitle();
        
        JInternalFrame iframe = findAncestor(component, JInternalFrame.class);
        if (iframe != null)
        	return iframe.getTitle();
        
        return null;
    }
    
    /**
     * Closes all components and their objects if they are closeable. 
     * If current component is not closeable, its children are still
     * closed.
     * @param object
     */
    public static void closeAll(Object object) {
        if (object instanceof Container) {
        	Container c = (Container) object;
            // Children are closed last to first, before the container itself, so a component is
            // always closed after everything it contains.
            for (int i = c.getComponentCount() - 1; i >= 0; i--)
                closeAll(c.getComponent(i));
        }
        // Container children is not the table data, so models are closed separately
        if (object instanceof JTable)
        	closeAll(((JTable) object).getModel());
        if (object instanceof JTree)
        	closeAll(((JTree) object).getModel());
        // Exceptions from close are logged and swallowed so one failing component does not stop
        // the rest of the tree from closing.
        if (object instanceof Closeable) {
            try {
                ((Closeable) object).close();
            } catch (Exception e) {
                Logger.getLogger(ComponentUtils.class).error("Unexpected exception thrown from close().", e);
            }
        }
    }
    
    /**
     * Checks the component tree and attached validators; a validator that
     * throws is treated as passing.
     * @param object component or validator to check
     * @return false if any check fails
     */
    @Deprecated
    public static boolean validate2(Object object) {
        if (object instanceof Container) {
            Container c = (Container) object;
            // Stops at the first failing child; children are checked last to first.
            for (int i = c.getComponentCount() - 1; i >= 0; i--) {
                if (!validate2(c.getComponent(i)))
                    return false;
            }
        }
        
        Object validator = object instanceof JComponent ? ((JComponent) object).getClientProperty("com.ralravia.validator") : null;
        if (validator != null && !validate2(validator))
            return false;
        
        if (object instanceof Gate) {
            Gate gate = (Gate) object;
            try {
                // The gate's result is returned directly, so a gate's own answer replaces the
                // default true; only an exception falls through to true.
                return gate.isOpen();
            } catch (Exception e) {
                Logger.getLogger(ComponentUtils.class).error("Unexpected exception thrown from validate().", e);
            }
        }
        
        return true;
    }
    
    /**
     * @param item JMenuItem 
     * @return same JMenuItem for 'configure' chains.
     */
    @Deprecated
    public static <T extends JMenuItem> T configureMenuItem(T item) {
        return new MenuItemConfigurer().configure(item);
    }
    
    /**
     * Creates localized menu using {ID}.name and {ID}.mnemonic
     * properties from the bundle. 
     * @param bundle properties
     * @param key base key
     * @return the new menu
     */
    public static JMenu createMenu(ResourceBundle bundle, String key) {
        return localizeMenuItem(new JMenu(), bundle, key);
    }
    
    /**
     * Fills menu item fields using properties from the bundle.
     * @param item menu item to be updated with text and mnemonic
     * @param bundle properties
     * @param key base key
     * @return the same menu item
     */
    public static <T extends JMenuItem> T localizeMenuItem(T item, ResourceBundle bundle, String key) {
        // The Mac name key is used only when the Mac look and feel is active and the bundle
        // defines it; otherwise the plain name key is used.
        String nameKey = ComponentStyles.isMacLookAndFeel() && bundle.containsKey(key + '.' + macNameKey) ? macNameKey : ComponentUtils.nameKey;
        // Both name and mnemonic are required here; getString throws MissingResourceException if
        // either key is absent.
        String menuText = bundle.getString(key + '.' + nameKey);
        if (!StringUtils.isBlank(menuText))
            item.setText(menuText);
        
        String keyText = bundle.getString(key + '.' + mnemonicKey);
        // Only the first character of the mnemonic text is used.
        if (!StringUtils.isBlank(keyText))
            item.setMnemonic(keyText.charAt(0));
        
        return item;
    }
    
    /**
     * Updates the action name using <strong>{ID}.name</strong> property, or
     * <strong>{ID}.text</strong> if the former is missing. Mnemonic, accelerator
     * and description are set from their properties if present. If neither name
     * property is found, MissingResourceException is thrown,
     * since there is no other procedure other than to fix the resources.
     * @param action action to update
     * @param bundle
     * @param key resource ID, e.g. StringRes.menu_edit
     * @return action
     */
    public static Action localizeAction(Action action, ResourceBundle bundle, String key) {
        String name;
        try {
            name = bundle.getString(key + '.' + nameKey);
            if (!StringUtils.isBlank(name))
                action.putValue(AbstractAction.NAME, name);
        } catch (MissingResourceException mre) {
            // look if there is a text key instead, which is not the right convention
            try {
                name = bundle.getString(key + '.' + textKey);
                if (!StringUtils.isBlank(name))
                    action.putValue(AbstractAction.NAME, name);
            } catch (MissingResourceException mre2) {
                // The original exception names the preferred name key, which is the one the
                // resources should define.
                throw mre;// rethrow original, which is better
            }
        }        

        try {
            String text = bundle.getString(key + '.' + mnemonicKey);
            if (!StringUtils.isBlank(text))
                action.putValue(AbstractAction.MNEMONIC_KEY, (int) text.charAt(0));
        } catch (MissingResourceException mre) {
            // no need to rethrow exception
        }
        
        try {
            String text = bundle.getString(key + '.' + acceleratorKey);
            if (!StringUtils.isBlank(text))
                action.putValue(AbstractAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke(text));
        } catch (MissingResourceException mre) {
            // no need to rethrow exception
        }
        
        try {
            String text = bundle.getString(key + '.' + descriptionKey);
            if (!StringUtils.isBlank(text))
                action.putValue(AbstractAction.SHORT_DESCRIPTION, text);
        } catch (MissingResourceException mre) {
            // description is not required
        }
        
        return action;
    }
    
    public static void addUndoRedo(final JTextComponent textComponent) {
        final UndoManager undoManager = new UndoManager();
        // Every edit made to the document from here on is recorded; replacing the document later
        // drops this listener.
        textComponent.getDocument().addUndoableEditListener(new UndoableEditListener() {
            public void undoableEditHappened(UndoableEditEvent evt) {
                undoManager.addEdit(evt.getEdit());
            }
        });
        
        ActionMap actionMap = textComponent.getActionMap();
        actionMap.put("Undo", new AbstractAction("Undo") {
            public void actionPerformed(ActionEvent evt) {
                if (undoManager.canUndo())
                    undoManager.undo();
            }
        });
        actionMap.put("Redo", new AbstractAction("Redo") {
            public void actionPerformed(ActionEvent evt) {
                if (undoManager.canRedo())
                    undoManager.redo();
            }
        });

        InputMap inputMap = textComponent.getInputMap();
        // Both keys use Ctrl on every platform rather than the menu shortcut key.
        inputMap.put(KeyStroke.getKeyStroke("control Z"), "Undo");
        inputMap.put(KeyStroke.getKeyStroke("control shift Z"), "Redo");
    }
    
    /**
     * Creates and configures formatted field with a chain of the given formatters.
     * 
     * @param columns number of columns field is expected to hold
     * @param formatters formatters to be chained
     * @return formatted field with columns and format set.
     */
    public static JFormattedTextField createFormattedField(
    		int columns,
    		JFormattedTextField.AbstractFormatter... formatters) {
    	
    	JFormattedTextField f = new JFormattedTextField(new ChainedFormatter(formatters));
    	f.setColumns(columns);
    	return f;
    }
    
    public static List<JMenuItem> getMenuItems(Object joItem) {
    	return asComponentList(joItem, JMenuItem.class);
    }
    
    /**
     * Shows menu items of specified type as a list. Separators are added
     * for null values; components that are not of the given type are read as null.
     * 
     * @param holder menu bar, menu, popup, menu item or list
     * @param type item type
     * @return null for null holder, the list itself for a list, an empty list
     * for a plain menu item, else a live view of the menu's items
     * @throws IllegalArgumentException for any other holder type
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
	public static <T extends Component> List<T> asComponentList(
    		Object holder,
    		Class<T> type) {
    	
    	if (holder == null)
    		return null;
    	
		// A list holder is returned as is, without checking that its elements are of the given
		// type.
		if (holder instanceof List)
			return BinarySearchUtils.uncheckedCast((List) holder);
    	
    	Container container;
		// A menu's items live in its popup menu, not in the JMenu container itself.
		if (holder instanceof JMenu)
    		container = ((JMenu) holder).getPopupMenu();
    	else if (holder instanceof JMenuBar || holder instanceof JPopupMenu)
    		container = (Container) holder;
    	else if (holder instanceof JMenuItem)
    		return Collections.emptyList();
    	else
    		throw new IllegalArgumentException("Unsupported menu holder type: " + holder.getClass().getName());
    	
    	// use JMenu item list. To do this, mapping from element index
    	// to component index is needed.
    	return new AbstractList<T>() {
    		/**
    		 * Maps a list index to the index of the component in the
    		 * container, skipping UI resource components.
    		 * 
    		 * @param index from list
    		 * @return component index in the container
    		 */
    		private int toComponentIndex(int index) {
    			// A component index is returned once the count of non-UIResource components passes
    			// the list index, so UIResource entries before the target are skipped; index 0 in
    			// [UIResource, itemA] maps to component index 1.
    			int i, current;
    			for (i = 0, current = 0; i < container.getComponentCount(); i++) {
    				// exclude this separator
    				if (!(container.getComponent(i) instanceof UIResource))
    					current++;
    				
    				if (current > index)
    					return i;
    			}
        		
    			// When the list index equals size(), the component count is returned, which is the
    			// append position used by add(size(), item).
    			if (current == index)
    				return i; // div position, not divider index
        		
    			// Any index above size() ends here, including for get, remove and add.
    			throw new IllegalArgumentException("Index is out of range: " + index + ", size=" + size());
    		}
    		
    		@Override
			public int size() {
    			int count = 0;
    			for (int i = 0; i < container.getComponentCount(); i++)
    				if (!(container.getComponent(i) instanceof UIResource))
    					count++;
    			return count;
    		}
    		
			public T getItem(int index) {
    			Component component = container.getComponent(toComponentIndex(index));
    			return type.isInstance(component) ? type.cast(component) : null;
    		}
    		
			public T setItem(int index, T object) {
    			// Replacing first removes and then inserts at the same list index, so the
    			// component indexes between the two calls stay consistent.
    			T replacedObject = removeItem(index);
    			addItem(index, object);
    			return replacedObject;
    		}
    		
			public void addItem(int index, T object) {
    			if (object != null)
    				container.add(object, toComponentIndex(index));
    			else if (holder instanceof JMenuBar)
    				container.add(new JToolBar.Separator(), toComponentIndex(index));
    			else
    				container.add(new JPopupMenu.Separator(), toComponentIndex(index));
    		}
    		
			public T removeItem(int index) {
    			T removed = getItem(index);
    			container.remove(toComponentIndex(index));
    			return removed;
    		}

    		@Override
			public T remove(int index) {
    			return removeItem(index);
    		}

    		@Override
			public void add(int index, T object) {
    			addItem(index, object);
    		}

    		@Override
			public T set(int index, T object) {
    			return setItem(index, object);
    		}

    		@Override
			public T get(int index) {
    			return getItem(index);
    		}
    	};
    }

    public static double getScaleFactor() {
        double scale = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration().getNormalizingTransform().getScaleX();
        // Mac scale is reduced by a quarter; a 1.0 transform gives 0.75.
        if (OperatingSystem.current().isMac())
            scale *= 0.75d;
        
        return scale;
    }
    
    /**
     * Collects all screen rectangles with insets removed. This
     * defines currently available bounds for window operations.
     * 
     * @return screen rectangles with insets removed, one per screen device.
     */
    public static Set<Rectangle> getScreenBounds() {
        // A linked set keeps device order and drops screens with identical usable bounds.
        Set<Rectangle> bounds = new LinkedHashSet<>();
        
        for (GraphicsDevice gd : GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices()) {
            Rectangle bound = gd.getDefaultConfiguration().getBounds();
            Insets insets = Toolkit.getDefaultToolkit().getScreenInsets(gd.getDefaultConfiguration());
            // Subtracting insets removes areas such as task bars; a 1920x1080 screen with a 40
            // pixel bottom inset gives 1920x1040.
            bounds.add(new Rectangle(
            		bound.x + insets.left,
            		bound.y + insets.top,
            		bound.width - insets.left - insets.right,
            		bound.height - insets.top - insets.bottom));
        }
        
        return bounds;
    }
    
    /**
     * Serializes screen spec information as a string, e.g.
     * 1600x1200;1600x1200@1600,0. Screen bounds are listed with a semi-colon
     * as a separator. The position is only printed if it is not 0,0.
     * There is no space in the string.
     * 
     * @return screen spec
     */
    public static String getScreenSpec() {
    	StringBuilder sb = new StringBuilder();
    	
    	for (Rectangle r : getScreenBounds()) {
    		if (sb.length() != 0)
    			sb.append(';');
    			
    		sb.append(r.width).append('x').append(r.height);
			// Only non-origin positions are printed, so a single primary screen gives just
			// widthxheight.
			if (r.x != 0 || r.y != 0)
				sb.append('@').append(r.x).append(',').append(r.y);
    	}
			
    	return sb.toString();
    }
    
    /**
     * Provides rough estimate of how much of the rectangle is visible
     * relative to {@link #getScreenBounds()}, in percents. The result
     * is rounded down. If rectangle is mostly composed of one corner,
     * e.g. (0,0),(100,50), around 50 is returned for monitor 100x100 set to 0,0.
     * 
     * @param rect rect to check for overlap
     * @return percentage of the rectangle area covered by screens
     */
    public static int getScreenCoverage(Rectangle rect) {
    	// validate width and height
    	ArgumentChecks.checkNotNegative("rect.width", rect.width);
    	ArgumentChecks.checkNotNegative("rect.height", rect.height);
    	
    	// when width or height are zero, it seems better to return zero coverage,
    	// no need to return anything extra when NaN can be avoided immediately.
    	if (rect.width == 0 || rect.height == 0)
    		return 0;
    	
    	// Overflows int once the covered area passes about 2.1 billion pixels, since the area is a
    	// product of two ints.
    	int matchedSquare = 0;
    	
    	for (Rectangle r : getScreenBounds()) {
    		Rectangle match = r.intersection(rect);
    		
    		// An empty intersection can have a negative width or height, so it has to be filtered
    		// out before the area is added.
    		if (match.width > 0 && match.height > 0)
    			matchedSquare += match.width * match.height;
    	}
    	
    	// Integer division truncates the result, so 2999 of 3000 covered pixels gives 99;
    	// overlapping screens are counted twice, which can push the result above 100.
    	return 100 * matchedSquare / (rect.width*rect.height);
    }
    
    /**
     * Returns <code>true</code> if menu shortcut key modifier is used,
     * i.e. Cmd or Ctrl key depending on platform.
     * 
     * @param inputEvent event to check
     */
    public static boolean isMenuShortcut(InputEvent inputEvent) {
    	// Uses the old int modifier mask, in which the menu shortcut key is Ctrl or Meta depending
    	// on platform.
    	return (inputEvent.getModifiers() &
    			Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()) > 0;
    }
    
    /**
     * Returns {@code true} if menu shortcut key modifier is used,
     * i.e. Cmd or Ctrl key depending on platform.
     * 
     * @param actionEvent event to check
     */
    public static boolean isMenuShortcut(ActionEvent actionEvent) {
    	return (actionEvent.getModifiers() &
    			Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()) > 0;
    }
    
    /**
     * Applies locale's orientation to container and to the container
     * descendants that don't have orientation configured.
     * 
     * @param container
     */
    public static void applyOrientation(Container container) {
    	@SuppressWarnings("deprecation")
		final ComponentOrientation orientation = ComponentOrientation.getOrientation(container.getLocale());
    	// Orientation is applied to the current tree; components added later get the orientation
    	// only if theirs is still UNKNOWN.
    	container.setComponentOrientation(orientation);
    	new ComponentTreeWatcher(container).addAddedListener(component -> {
    		if (component.getComponentOrientation() == ComponentOrientation.UNKNOWN)
    			component.setComponentOrientation(orientation);
    	});
    }
}
