package com.ralravia.swing.utils;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.function.Consumer;

/**
 * Monitor the addition and/or removal of components from a tree, including
 * from arbitrary depth.  For best work, the component or any ancestor should
 * be listened-to as the tree mutates: i.e., do not add-and-remove a component
 * tree before attaching it.
 */
public class ComponentTreeWatcher
{
	private final ContainerListener listener = new ChildContainerListener();
	
	private final Collection<Consumer<Component>> addedConsumers;
	private final Collection<Consumer<Component>> removedConsumers;
	
	public ComponentTreeWatcher(Container component) {
		// Consumer lists are plain ArrayLists, so registering while events are being fired is not
		// allowed.
		addedConsumers = new ArrayList<>(2);
		removedConsumers = new ArrayList<>(2);
		
		// Listeners are attached to every existing container, but no added events fire for
		// components already there.
		applyToTree(component, (c) -> { }, (c) -> c.addContainerListener(listener));
	}
	
	/**
	 * Add a new consumer for (nested) components being added to the component
	 * tree.
	 *
	 * @param onAdded	a consumer to receive the component, when it's
	 	added to the tree.
	 */
	public void addAddedListener(Consumer<Component> onAdded) {
		addedConsumers.add(onAdded);
	}
	
	/**
	 * Add a new consumer for (nested) components being removed from the
	 * component tree.
	 *
	 * @param onRemoved	a consumer to receive the component, when it's
	 	removed from the tree.
	 */
	public void addRemovedListener(Consumer<Component> onRemoved) {
		removedConsumers.add(onRemoved);
	}
	
	private void applyToTree(Component component,
			Consumer<Component> toComponent, Consumer<Container> toContainer)
	{
		toComponent.accept(component);
		if (component instanceof Container) {
			Container container = (Container) component;
			toContainer.accept(container);
			for (Component child : container.getComponents())
				applyToTree(child, toComponent, toContainer);
		}
	}
	
	private class ChildContainerListener extends ContainerAdapter {
		
		/**
		 * Added subtrees are walked fully, so nested containers get the listener too and each
		 * component is reported.
		 */
		@Override public void componentAdded(ContainerEvent e) {
			applyToTree(e.getChild(),
					(c) -> fireAll(addedConsumers, c),
					(c) -> c.addContainerListener(this));
		}
		
		@Override public void componentRemoved(ContainerEvent e) {
			// The listener comes off the whole removed subtree, so its later changes are not
			// reported.
			applyToTree(e.getChild(),
					(c) -> fireAll(removedConsumers, c),
					(c) -> c.removeContainerListener(this));
		}
		
		private void fireAll(
				Iterable<Consumer<Component>> consumers, Component component) {
			for (Consumer<Component> consumer : consumers)
				consumer.accept(component);
		}
	}
}
