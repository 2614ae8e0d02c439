/*
 * Shows and enables JMenus according to which context types a ContextTracker currently holds. Each
 * registered menu is keyed by a context class. Every change the tracker fires recomputes the
 * visibility and enabled state of all menus from hasContext for their class.
 */
package com.ralravia.swing.context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JMenu;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ContextMenuManager {
	private ContextTracker tracker;
	private Map<Class<?>, List<JMenu>> menusByClass = new HashMap<Class<?>, List<JMenu>>(10);
	
	public ContextMenuManager(ContextTracker tracker) {
		this.tracker = tracker;
		tracker.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				refreshMenus();
			}
		});
	}

	public void registerMenu(JMenu menu, Class<?> contextClass) {
		// A new menu starts hidden and disabled, and stays so until the tracker next fires, even
		// if a matching context already exists.
		menu.setEnabled(false);
		menu.setVisible(false);
		
		List<JMenu> menus = menusByClass.get(contextClass);
		if (menus == null) {
			menus = new ArrayList<JMenu>(4);
			menusByClass.put(contextClass, menus);
		}
		menus.add(menu);
	}
	
	private void refreshMenus() {
		for (Map.Entry<Class<?>, List<JMenu>> entry: menusByClass.entrySet()) {
			boolean enabled = tracker.hasContext(entry.getKey());
			for (JMenu menu: entry.getValue()) {
				menu.setEnabled(enabled);
				menu.setVisible(enabled);
			}
		}
	}
}
