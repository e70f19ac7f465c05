package com.wellarel.commons.ui;

import java.awt.Dimension;
import java.awt.Graphics2D;

public interface DragAndDropPaintable {
	/**
	 * Implementers of this interface figure out how to paint their view when
	 * being dragged. This is usually a subset of what the normal paint()
	 * method would do. Do NOT fill in the background! The size of the
	 * rectangle being filled is twice the actual size just so to give the user
	 * a bit of room.
	 */
	public void paintDragImage(Graphics2D g2d);

	public Dimension getDragImageSize();
}
