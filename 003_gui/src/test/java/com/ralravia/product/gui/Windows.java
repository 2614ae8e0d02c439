package com.ralravia.product.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.concurrent.Callable;

import javax.swing.SwingUtilities;

/**
 * Finds components of the open windows by their names, on the event thread.
 */
public final class Windows {
	private Windows() {
	}

	/** Waits up to 20 s for a showing component of that name (null: any) and type, and returns it. */
	public static <T extends Component> T await(String name, Class<T> type) throws Exception {
		// 200 tries, 100 ms apart, give the 20 s limit.
		for (int i = 0; i < 200; i++) {
			T found = onEdt(() -> {
				for (Window window : Window.getWindows()) {
					T c = find(window, name, type);
					if (c != null) {
						return c;
					}
				}
				return null;
			});
			if (found != null) {
				return found;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("No showing " + name);
	}

	private static <T extends Component> T find(Container root, String name, Class<T> type) {
		for (Component child : root.getComponents()) {
			// A match must be showing, so components of hidden or closed windows are skipped.
			if ((name == null || name.equals(child.getName())) && type.isInstance(child) && child.isShowing()) {
				return type.cast(child);
			}
			T found = child instanceof Container ? find((Container) child, name, type) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	public static <T> T onEdt(Callable<T> task) throws Exception {
		// The arrays carry the result and exception out of the lambda. invokeAndWait throws an
		// Error when called on the event thread, so callers must be on another thread.
		Object[] result = new Object[1];
		Exception[] error = new Exception[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				result[0] = task.call();
			} catch (Exception e) {
				error[0] = e;
			}
		});
		if (error[0] != null) {
			throw error[0];
		}
		@SuppressWarnings("unchecked") T t = (T) result[0];
		return t;
	}
}
