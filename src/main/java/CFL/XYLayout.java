/*
 * Lays out a container by placing each child at the absolute position from its XYConstraints,
 * shifted by the container's insets. Where a constraint's width or height is 0 or less, the
 * child's preferred width or height is used. The constraints live in a table keyed by component:
 * add calls that pass XYConstraints fill it and removal empties it. A child without constraints
 * sits at 0,0 at its preferred size. The preferred and minimum sizes are the insets plus the
 * furthest right and bottom child edges.
 */
package CFL;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Rectangle;
import java.util.Hashtable;

/**
 * Absolute layout: each component is placed at the position and size of its XYConstraints.
 */
public class XYLayout implements LayoutManager2 {
	Hashtable<Component, XYConstraints> _constraints = new Hashtable<Component, XYConstraints>();

	@Override
	public void addLayoutComponent(Component comp, Object constraints) {
		// Other constraint objects, null among them, are ignored, leaving the component to the 0,0
		// default in GetBounds.
		if (constraints instanceof XYConstraints) _constraints.put(comp, (XYConstraints) constraints);
	}

	@Override
	public void addLayoutComponent(String name, Component comp) {
	}

	@Override
	public void removeLayoutComponent(Component comp) {
		_constraints.remove(comp);
	}

	Rectangle GetBounds(Component comp) {
		XYConstraints c = _constraints.get(comp);
		if (c == null) c = new XYConstraints(0, 0, 0, 0);
		Dimension pref = comp.getPreferredSize();
		// For example, constraints 240, 256, 0, 0 on a label preferring 80 by 16 give the
		// rectangle 240, 256, 80, 16.
		return new Rectangle(c._x, c._y, c._width > 0 ? c._width : pref.width, c._height > 0 ? c._height : pref.height);
	}

	@Override
	public void layoutContainer(Container parent) {
		Insets in = parent.getInsets();
		for (Component comp : parent.getComponents()) {
			Rectangle r = GetBounds(comp);
			comp.setBounds(in.left + r.x, in.top + r.y, r.width, r.height);
		}
	}

	@Override
	public Dimension preferredLayoutSize(Container parent) {
		Insets in = parent.getInsets();
		int w = 0, h = 0;
		for (Component comp : parent.getComponents()) {
			Rectangle r = GetBounds(comp);
			// Edges are measured from 0, so any space left of or above the children counts towards
			// the size.
			w = Math.max(w, r.x + r.width);
			h = Math.max(h, r.y + r.height);
		}
		return new Dimension(in.left + w + in.right, in.top + h + in.bottom);
	}

	@Override
	public Dimension minimumLayoutSize(Container parent) {
		return preferredLayoutSize(parent);
	}

	@Override
	public Dimension maximumLayoutSize(Container target) {
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	@Override
	public float getLayoutAlignmentX(Container target) {
		return 0.5f;
	}

	@Override
	public float getLayoutAlignmentY(Container target) {
		return 0.5f;
	}

	/**
	 * No layout is cached; bounds are recomputed from the table on every call, so there is nothing
	 * to invalidate.
	 */
	@Override
	public void invalidateLayout(Container target) {
	}
}
