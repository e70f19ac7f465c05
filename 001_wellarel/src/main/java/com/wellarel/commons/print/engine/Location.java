/*
 * Models a tree of template locations, each tied to a page and a primitive. A location built with
 * a parent appends itself to that parent's children, and setting a page makes it the page's
 * location if the page has none. Equality compares only class and parent chain, and
 * deepestChildOnPage descends only through children on the same page.
 */
package com.wellarel.commons.print.engine;

import com.wellarel.commons.print.template.Primitive;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Represents a location in the template.
 * Actual meaning depends on which subclass is represented. 
 */
public abstract class Location {
      
	private Page page;
	private Location parent;
	private Primitive primitive;
	
	/**
	 * Filled by child constructors through addChild, and returned directly by getChildren.
	 */
	private List<Location> children = new ArrayList<Location>();

	public Location(Page page, Location parent) {
		setPage(page);
		this.parent = parent;
		if (parent != null)
			parent.addChild(this);
	} // constructor
	
	public abstract String getName();

	public abstract String getType();
	
	public String toString() {
		return getName();
	} // toString
	
	public List<Location> getChildren() {
		return children;
	} //  getChildren

	public boolean addChild(Location o) {
		return children.add(o);
	}

	public boolean addChildren(Collection<? extends Location> c) {
		return children.addAll(c);
	}

	public boolean contains(Object o) {
		return children.contains(o);
	}

	public boolean isEmpty() {
		return children.isEmpty();
	}

	public boolean removeChild(Object o) {
		return children.remove(o);
	}

	/**
	 * Throws IndexOutOfBoundsException when there are no children, as does getLastChild.
	 */
	public Location getFirstChild() {
		return children.get(0);
	}

	public Location getLastChild() {
		return children.get(children.size()-1);
	}
	
	public Page getPage() {
		return page;
	}

	public void setPage(Page page) {
		this.page = page;
		if (page != null && page.getLocation() == null)
			page.setLocation(this);
	} // setPage
	
	public Primitive getPrimitive() {
		return primitive;
	} // getPrimitive

	public void setPrimitive(Primitive primitive) {
		this.primitive = primitive;
	} // setPrimitive

	public Location getParent() {
		return parent;
	} // getParent

	public Location findChild(Location oldLocation) {
		// Since equals checks only class and parents, any child of oldLocation's class matches
		// when oldLocation's parent equals this location.
		for (Location location : getChildren()) if (location.equals(oldLocation)) {
			return location;
		}
		return null;
	} // findChild

	@Override
	public boolean equals(Object obj) {
		if (obj == null || obj.getClass() != this.getClass())
			return false;
		Location location = (Location)obj;
		if (this.parent == null) {
			return location.getParent() == null;
		} else {
			return this.parent.equals(location.getParent());
		}
	} // equals

	public Location deepestChildOnPage() {
		return new DeepChildFinder(this).result;
	} // deepestChildOnPage

	private static class DeepChildFinder {
		Location result;
		int depth;
		DeepChildFinder(Location parent) {
			result = parent;
			depth = 0;
			for (Location l : parent.getChildren())
				if (l.getPage() == parent.getPage()) {
					DeepChildFinder child = new DeepChildFinder(l);
					// A later child replaces the result only if it is strictly deeper. With two
					// leaf children, the first sets depth to 1 and the second's 0 fails the test,
					// so ties keep the earlier one.
					if (child.depth >= depth) {
						result = child.result;
						depth = child.depth + 1;
					}
				} // for
		} // constructor
	} // DeepChildFinder
	
	
}
