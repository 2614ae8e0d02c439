/*
 * Wraps a LayoutManager2 so that the right-to-left mirroring inherited from MirroredLayoutManager
 * still applies, while constraint-based adds, maximum size, alignment and invalidation pass
 * straight to the same delegate.
 */
package com.ralravia.swing.utils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;

/**
 Same as {@link MirroredLayoutManager}, but delegating all the methods
 of {@link LayoutManager2}.
 *
 * @see MirroredLayoutManager
 * @see LayoutManager2
 */
public class MirroredLayoutManager2 extends MirroredLayoutManager implements LayoutManager2
{
	/**
	 * The superclass field is private and typed as LayoutManager, so a second field of type
	 * LayoutManager2 lets the extra methods reach the delegate without a cast.
	 */
	private final LayoutManager2 delegate;
	
	public MirroredLayoutManager2(LayoutManager2 delegate) {
		super(delegate);
		this.delegate = delegate;
	}

	@Override
	public void addLayoutComponent(Component comp, Object constraints) {
		delegate.addLayoutComponent(comp, constraints);
	}

	@Override
	public Dimension maximumLayoutSize(Container target) {
		return delegate.maximumLayoutSize(target);
	}

	@Override
	public float getLayoutAlignmentX(Container target) {
		return delegate.getLayoutAlignmentX(target);
	}

	@Override
	public float getLayoutAlignmentY(Container target) {
		return delegate.getLayoutAlignmentY(target);
	}

	@Override
	public void invalidateLayout(Container target) {
		delegate.invalidateLayout(target);
	}
}
