package com.wellarel.commons.ui.editor;

import com.wellarel.commons.text.Chunk;
import com.wellarel.commons.text.Renderer;
import com.wellarel.commons.text.TextAttributes;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;

/**
 *    View for the FM editor
 */
public class FMEditorView extends Renderer {
	
	/**
	 * Creates a view with default settings
	 */
	public FMEditorView() {
		super();
	}

    public FMEditorView(boolean fractional) {
        super(fractional);
    }
    
	/**
	 * Creates a view with a zoom factor
	 * @param zoomFactor 	Zoom factor affecting the text size.
	 */
	public FMEditorView(double zoomFactor) {
		super(zoomFactor);
	}
	
	/**
	 * Returns the index of the (clicked) character at the point (x,y)
	 * @param pt		The point for which the index is to be returned.
	 * @return			The 0-based index of the character at this point (x,y) of the view.
	 * @see #getEdgeOf
	 */
	public int getIndexAt(Point pt) {
		Iterator iter = rows.iterator();
		while (iter.hasNext()) {
			GlyphRow row = (GlyphRow) iter.next();
			
			// Within this row?
			if (row.getY() >= pt.getY() && row.getY() - row.getHeight() < pt.getY()) {
				Chunk last = null;
				// Reusing iter is harmless because every path inside this row returns, so the
				// outer loop never resumes.
				iter = row.iterator();
				while (iter.hasNext()) {
					Chunk gx = (Chunk) iter.next();
					
					// Before this piece?
					if (pt.getX() < gx.getX()) {
						// And closer to the last one?
						if (last != null && pt.getX() < (last.getX() + last.getWidth() + gx.getX()) / 2.0f)
							return getIndexInChunk(last, pt);
						
						// Else: closer to this one
						else
							return gx.getIndex();
					}
					last = gx;
				}
				if (last != null) {
					// Click was beyond the end zone of the last one?
					float endX = last.getX() + last.getWidth();
					// This test holds exactly when the point's x is at or before endX; any click
					// to the right falls through to the row end.
					if (pt.getX() <= endX + (pt.getX() - endX) / 2.0)
						// No: still within the last one
						return getIndexInChunk(last, pt);
				}
				
				// Default: the end of the row
				return row.getEndIndex();
			}
		}
		
		// No row has been found: use end of document
		return documentEnd();
	}
	
	/**
	 * Given a chunk within which the point lies, find the nearest edge.
	 * Like getIndexAt but fast for individual chunks. 
	 */
	private int getIndexInChunk(Chunk chunk, Point pt) {
		if (chunk instanceof GlyphX) {
			GlyphX gx = (GlyphX) chunk;
			int glyphCount = gx.vector.getNumGlyphs();
			int[] indexMap = gx.vector.getGlyphCharIndices(0, glyphCount, null);
			for (int i = 0; i < glyphCount; ) {
				// Get the area of all characters as a whole
				int index = indexMap[i];
				Area bounds = new Area(gx.vector.getGlyphLogicalBounds(i));
				// Glyphs mapping to the same character index, such as a ligature or a cluster, are
				// merged into one box, so a click picks a character rather than a single glyph.
				while (++i < glyphCount && indexMap[i] == index)
					bounds.add(new Area(gx.vector.getGlyphLogicalBounds(i)));
				Rectangle2D box = bounds.getBounds2D();

				// Points left of the merged box's centre snap to that character's leading edge;
				// the returned value adds the chunk start because glyph character indices are
				// relative to the chunk.
				if (pt.getX() < box.getCenterX())
					return gx.getIndex() + index;
			}
			return gx.getEndIndex();
		} else
			return chunk.getIndex();
	}
	
	/**
	 * Return the edge of the character with the given index, as a line from the lower-left 
	 * of the character to the upper-left. This function is typically used to visualize the 
	 * cursor position. If the index is out of bounds, the returned cursor edge is bounced back 
	 * to a valid range.  
	 * @param index    The 0-based index of the character of which the cursor position is to 
	 *                 be returned.
	 * @param reverseBiased   Whether the cursor is considered to appear behind the characters.
	 *                  Specifically, this means that if the index is at a word start, it does 
	 *                  not wrap around to the end of the previous row.
	 * @return			The current cursor position.
	 * @see #getIndexAt
	 */
	public Line2D getEdgeOf(int index, boolean reverseBiased) {
		GlyphRow prev = null;
		for (Iterator rowIter = rows.iterator(); rowIter.hasNext();) {
			// If before this row of text, continue to the line above it.
			GlyphRow row = (GlyphRow) rowIter.next();
			if (index < row.getIndex()) {
				if (prev != null && reverseBiased) {
					// With reverse bias, an index in the gap before this row sticks to the end of
					// the previous row; otherwise it moves to the start of this row. Both calls
					// pass a row boundary, so the recursion ends.
					return getEdgeOf(prev.getEndIndex(), true);
				} else {
					return getEdgeOf(row.getIndex(), true);
				}
			}

			// Not past the end of this row?
			if (index <= row.getEndIndex()) {
				// First try to find the right chunk
				for (Iterator chunkIter = row.iterator(); chunkIter.hasNext();) {
					Chunk chunk = (Chunk) chunkIter.next();
					// If before this chunk, there is no GlyphX chunk that contains it
					if (index < chunk.getIndex())
						return getEdgeOf(chunk.getIndex(), false);

					// If a GlyphX, find the appropriate position within the glyphs.
					if (chunk instanceof GlyphX) {
						GlyphX gx = (GlyphX) chunk;
						int numGlyphs = gx.vector.getNumGlyphs();

						// If within this chunk, use getGlyphCharIndices to find
						// the right glyph
						if (index < gx.getEndIndex()) {
							// Find the glyph corresponding to this character
							int target = index - gx.getIndex();
							int i = 0;
							// Glyph character indices are relative to the chunk, hence the target
							// is offset by the chunk start.
							while (i < numGlyphs && gx.vector.getGlyphCharIndex(i) < target) {
								i++;		
							}

							// Create a bounding box around all target characters
							if (i < numGlyphs) {
								Area area = new Area(gx.vector.getGlyphLogicalBounds(i));
								target = gx.vector.getGlyphCharIndex(i);
								while (++i < numGlyphs && gx.vector.getGlyphCharIndex(i) == target)
									area.add(new Area(gx.vector.getGlyphLogicalBounds(i)));

								// Return a edge from the upper-left to the lower-left of the bounding box
								Rectangle2D bounds = area.getBounds2D();
								return new Line2D.Double(bounds.getX(), bounds.getY(), bounds.getX(), bounds.getY()
										+ bounds.getHeight());
							}
						}

						// At or beyond the end of the chunk? Use the last glyph
						if (index <= gx.getEndIndex()) {
							Rectangle2D bounds = gx.vector.getGlyphLogicalBounds(numGlyphs - 1).getBounds2D();
							return new Line2D.Double(bounds.getX() + bounds.getWidth(), bounds.getY(), bounds.getX()
									+ bounds.getWidth(), bounds.getY() + bounds.getHeight());
						}
					}

					// If not a GlyphX, use the given edge
					else {
						// Return the edge at the start of the chunk
						if (index == chunk.getIndex()) {
							return new Line2D.Double(chunk.getX(), chunk.getY() - getAscent(), 
									chunk.getX(),
									chunk.getY() - getAscent() + getLineSpacing());
						}

						// Within the chunk, or at its end when reverse biased? Then return
						// the edge at the end
						else if (index < chunk.getEndIndex() || (reverseBiased && index == chunk.getEndIndex()))
							return new Line2D.Double(chunk.getX() + chunk.getWidth(), chunk.getY() - getAscent(),
									chunk.getX() + chunk.getWidth(), chunk.getY() - getAscent() + getLineSpacing());
					}
				}

				// If no edge could be determined for the chunk, then we're either done
				// (if the returned edge will be past the end of this row) or there were
				// no chunks.
				if (row.size() == 0) {
					// If no chunks, return an edge at the start (handles invalid break)
					return new Line2D.Double(row.getX(), row.getY() - getAscent(), row.getX(), row.getY()
							- getAscent() + getLineSpacing());
				}

				else if (reverseBiased) {
					// Use the edge at the end of the row, at the height of the last character.
					Line2D lastEdge = getEdgeOf(row.get(row.size() - 1).getEndIndex(), true);
					// The recursive call only supplies the vertical extent of the last character;
					// the x coordinate comes from the row's right edge.
					return new Line2D.Double(row.getX() + row.getWidth(), lastEdge.getY1(), row.getX()
							+ row.getWidth(), lastEdge.getY2());

				}
			}
			// A row whose chunks give no edge, without reverse bias at its end, hands the index to
			// the next row, where it becomes that row's start edge.
			prev = row;
		}

		// Past the end: use the end of the last row, or a default edge if the document is empty
		if (rows.size() > 0)
			return getEdgeOf(prev.getEndIndex(), true);
		else {
			// An empty document still gets a visible cursor one line spacing high.
			return new Line2D.Float(1.0f, 1.0f, 1.0f, 1.0f + getLineSpacing());
		}
	}

	/**
	 * Return the position after the character at the given index. The purpose of this method 
	 * is to determine what index must be passed to getEdgeOf to place the cursor after the 
	 * character at the given index.
	 * <p>
	 * If the index is not the last of a row of text, the returned index is simply index+1.
	 * Otherwise it is the index of the first character of the next row--unless this is the 
	 * last row of text.
	 * @param index		The index of the character after which the position is not necessarily located.
	 * @return			The index after which the character is always located
	 * @see #prevIndex
	 */
	public int nextIndex(int index) {
		GlyphRow row = getRowOf(index, false);
		if (row != null) {
			int next = row.nextIndex(index);
			// next is -1 when the row has no position after the index; at or past the row end the
			// cursor moves to the start of the following row.
			if (index < row.getEndIndex() && next != -1) 
				return next;
			int i = rows.indexOf(row) + 1;
			if (i == rows.size()) 
				return documentEnd();
			return ((GlyphRow) rows.get(i)).getIndex();
		} else {
			return documentEnd();
		}
	}

	/**
	 * Return the position before the character at the given index. The purpose of this method 
	 * is to determine what index must be passed to getEdgeOf to place the cursor before the 
	 * character at the given index.
	 * <p>
	 * If the index is not the start of a row of text, the returned index is simply index-1.
	 * Otherwise it is the index of the last character of the previous row--unless this is the 
	 * first row of text.
	 * @param index		The index of the character before which the position is not necessarily located.
	 * @return			The index before which the character is always located.
	 * @see #nextIndex
	 */
	public int prevIndex(int index) {
		// Reverse bias is used here so an index at a row's end stays in that row and steps back
		// within it.
		GlyphRow row = getRowOf(index, true);
		if (row != null) {
			int prev = row.prevIndex(index);
			if (index > row.getIndex() && prev != -1) {
				return prev;
			} else {
				int i = rows.indexOf(row) - 1;
				if (i < 0) {
					return documentStart();
				}
				return ((GlyphRow) rows.get(i)).getEndIndex();
			}
		} else {
			return documentStart();
		}
	}
	
	/**
	 * Returns the position at the start of the next
	 * word. Returns the index of the multi-character space if
	 * a space is followed by a word. Vice-versa, returns the
	 * index of the first character of the word that follows a 
	 * multi-character space.
	 * @param index		The index of the character after which the position is not necessarily located.
	 * @return			The index at which the next word starts.
	 * @see #prevWord
	 */
	public int nextWord(int index) {
		// Proceed to the chunk at the given index
		boolean foundNextSpace = false;
		for (Iterator rowIter = rows.iterator(); rowIter.hasNext();) {
			GlyphRow row = (GlyphRow) rowIter.next();
			if (row.getEndIndex() > index) {
				for (Iterator chunkIter = row.iterator(); chunkIter.hasNext();) {
					Chunk gx = (Chunk) chunkIter.next();
					
					// The chunk after the first space past the index
					if (foundNextSpace)
						return gx.getIndex();
					// Only a Space chunk starting after the index counts. The flag persists across
					// rows, so the answer may be the first chunk of a later row.
					if (gx instanceof Space && index < gx.getIndex())
						foundNextSpace = true;
				}
			}
		}
		return documentEnd();
	}
	
	/**
	 * Returns the position at the start of the previous
	 * word. Returns the index of the multi-character space
	 * if a space is prefixing a word. Vice-versa, returns the
	 * index of the start of the word that is prefixed by a 
	 * multi-character space.
	 * @param index		The index of the character before which the position is not necessarily located.
	 * @return			The index at which the previous word starts.
	 * @see #nextWord
	 */
	public int prevWord(int index) {
		// Proceed to the chunk just before the given index
		GlyphRow prevRow = null;
		for (Iterator rowIter = rows.iterator(); rowIter.hasNext();) {
			GlyphRow row = (GlyphRow) rowIter.next();
			if (row.getEndIndex() >= index) {
				Chunk prevStart = null;
				// Starting as true makes the first non-space chunk of each row count as a word
				// start.
				boolean sawSpace = true;
				for (Iterator chunkIter = row.iterator(); chunkIter.hasNext();) {
					Chunk gx = (Chunk) chunkIter.next();
					if (gx.getEndIndex() >= index && index <= gx.getIndex()) {
						if (prevStart != null)
							return prevStart.getIndex();
						else if (prevRow != null) {
							// The recursion must always get an index below the current one; when
							// the index already equals the previous row's end, one is subtracted
							// so it cannot recurse at the same position.
							return prevWord(index == prevRow.getEndIndex() ? index - 1 : prevRow.getEndIndex());
						} else
							return documentStart();
					}

					// New word and new space?
					if (gx instanceof Space)
						sawSpace = true;
					else if (sawSpace) {
						prevStart = gx;
						sawSpace = false;
					}
				}

				// Last row without a chunk at or after the index: use its last word start
				if (!rowIter.hasNext()) {
					if (prevStart != null)
						return prevStart.getIndex();
					else if (prevRow != null)
						return prevWord(Math.min(index - 1, prevRow.getEndIndex()));
					else
						return documentStart();
				}
			}
			prevRow = row;
		}
		
		// If not found, continue from the end of the last row
		if (prevRow != null) {
			// Loop exit means the index lies past the end of every row, since the last row would
			// otherwise have returned above, so the recursive call gets a smaller index and
			// terminates.
			assert(index != prevRow.getEndIndex());
			return prevWord(prevRow.getEndIndex());
		} else
			return documentStart();
	}

	/**
	 * Returns the position one line up (or the position at the start of the document
	 * if that is not possible)
	 * @param index		The index of the character that is not necessarily located on the line.
	 * @param reverseBiased   Whether the cursor is considered to appear behind the characters.
	 *                  Specifically, this means that if the index is at a word start, it does 
	 *                  not wrap around to the end of the previous row.
	 * @return			The index UP a line
	 * @see #lineDown
	 * @see #lineStart
	 * @see #lineEnd
	 */
	public int lineUp(int index, boolean reverseBiased) {
		GlyphRow row = getRowOf(index, reverseBiased);
		// On the top row, or with no rows, the index is returned unchanged.
		if (row != null && row != rows.get(0)) {
			// Retrieve the position of the character on the line (ignoring special behaviour
			// with words).
			Line2D cursor = getEdgeOf(index, reverseBiased);
			
			// Now go up to the line above
			return getIndexAt(new Point((int) Math.round(cursor.getX1()), 
				(int) Math.round(cursor.getY1() - (cursor.getY2() - cursor.getY1()) / 2.0)));
		} else {
			return index;
		}
	}

	/**
	 * Returns the position one line down (or the position at the end of the document
	 * if that is not possible)
	 * @param index		The index of the character that is not necessarily located on the line.
	 * @param reverseBiased   Whether the cursor is considered to appear behind the characters.
	 *                  Specifically, this means that if the index is at a word start, it does 
	 *                  not wrap around to the end of the previous row.
	 * @return			The index DOWN a line.
	 * @see #lineUp
	 * @see #lineStart
	 * @see #lineEnd
	 */
	public int lineDown(int index, boolean reverseBiased) {
		GlyphRow row = getRowOf(index, reverseBiased);
		if (row != null) {
			// Retrieve the position of the character on the line (ignoring special behaviour
			// with words).
			Line2D cursor = getEdgeOf(index, reverseBiased);
			
			// Now go down to the line below
			int result = getIndexAt(new Point((int) Math.round(cursor.getX1()), 
				(int) Math.round(cursor.getY2() + (cursor.getY2() - cursor.getY1()) / 2.0)));

			// If the result is at the end of the row, remain in the current position. The
			// reason for this is that otherwise you have to move down twice before going 
			// to the position right below.
			if (result == row.getEndIndex() && index != row.getIndex()) 
				return index;
			else
				return result;
		} else {
			return index;
		}
	}

	/**
	 * Returns the position at the start of the row in which the index is located
	 * @param index		The index of the character that is not necessarily located at the start of the line.
	 * @param reverseBiased   Whether the cursor is considered to appear behind the characters.
	 *                  Specifically, this means that if the index is at a word start, it does 
	 *                  not wrap around to the end of the previous row.
	 * @return			The index at the start of the line.
	 * @see #lineUp
	 * @see #lineDown
	 * @see #lineEnd
	 */
	public int lineStart(int index, boolean reverseBiased) {
		GlyphRow row = getRowOf(index, reverseBiased);
		if (row != null)
			return row.getIndex();
		else 
			return index;
	}
	
	/**
	 * Returns the position at the end of the row in which the index is located
	 * @param index		The index of the character that is not necessarily located at the end of the line.
	 * @param reverseBiased   Whether the cursor is considered to appear behind the characters.
	 *                  Specifically, this means that if the index is at a word start, it does 
	 *                  not wrap around to the end of the previous row.
	 * @return			The index at the end of the line.
	 * @see #lineUp
	 * @see #lineDown
	 * @see #lineStart
	 */
	public int lineEnd(int index, boolean reverseBiased) {
		GlyphRow row = getRowOf(index, reverseBiased);
		if (row != null)
			return row.getEndIndex();
		else 
			return index;
	}
	
	/**
	 * The index for the start of this document
	 * @return		The start index of the first line, or 0 if there are no lines.
	 */
	public int documentStart() {
		// An empty document reports 0 for both its start and its end.
		if (rows.size() > 0)
			return ((GlyphRow) rows.get(0)).getIndex();
		else
			return 0;
	}
	
	/**
	 * The index for the end of this document
	 * @return		The end index of the last line, or 0 if there are no lines.
	 */
	public int documentEnd() {
		if (rows.size() > 0)
			return ((GlyphRow) rows.get(rows.size() - 1)).getEndIndex();
		else
			return 0;
	}

	/**
	 * Get the row in the document containing this index
	 */
	protected GlyphRow getRowOf(int index, boolean reverseBiased) {

		GlyphRow prev = null;
		for (Iterator iter = rows.iterator(); iter.hasNext();) {
			GlyphRow row = (GlyphRow) iter.next();

			// If the index comes before this row (but after the previous
			// one) then use the previous row.
			if (index < row.getIndex() && prev != null)
				return prev;
			else if (index < row.getEndIndex() ||										// row within span? (in which case done)
					 (index == row.getEndIndex() && (reverseBiased || row.getIndex() == row.getEndIndex())))	// biased at end, or empty row?
				return row;

			prev = row;
		}

		// Indices beyond every row map to the last row, and an empty document gives null.
		return rows.size() > 0 ? ((GlyphRow) rows.get(rows.size() - 1)) : null;
	}
	
	/**
	 * Get the chunk in this document containing this index
	 */
	protected Chunk getChunkOf(int index, boolean reverseBiased) {
		GlyphRow row = getRowOf(index, reverseBiased);
		if (row == null)
			return null;
		Chunk prevGx = null;
		for (Iterator iter = row.iterator(); iter.hasNext();) {
			Chunk gx = (Chunk) iter.next();
			
			if (index <= gx.getEndIndex()) {
				// At a chunk boundary, reverse bias selects the chunk before the index, so typed
				// text takes the attributes of the preceding character.
				if (((reverseBiased && index <= gx.getIndex()) || index < gx.getIndex()) && prevGx != null) {
					return prevGx;
				}
				return gx;
			}
			else {
				prevGx = gx;
			}
		}
		
		// Reached only when the index lies past every chunk's end; an empty row yields null.
		return row.isEmpty() ? null : row.get(row.size() - 1);
	}
	
	/**
	 * Returns an attribute set corresponding to the character that is just before or 
	 * after the given index. The attribute set can be modified to reflect this change.
	 * Note though that in most cases, the attributes are shared by all characters that
	 * have the same are similar styling.
	 * @param index		The index of the character of which we want to know the attribute.
	 * @param reverseBiased   Whether the cursor is considered to appear behind the characters.
	 *                  Specifically, this means that if the index is at a word start, it does 
	 *                  not wrap around to the end of the previous row.
	 * @return			The text attributes of that character
	 */
	public TextAttributes getAttributesAt(int index, boolean reverseBiased) {
		Chunk chunk = getChunkOf(index, reverseBiased);
		// When there is no chunk, a new default attribute set is returned rather than null.
		return chunk == null ? new TextAttributes() : chunk.getAttributes();
	}
	
	/**
	 * Returns a Shape describing the given text area. If the start/end is above below the 
	 * top, or top/below the end of the document, then it is assumed that the start and/or 
	 * end of the document is meant.
	 * <p>
	 * Note that if the range is a line of text without spaces between two words, then
	 * for simplicity's sake a rectangle is returned, even though in most cases the 
	 * selection area might be an irregular polygon.
	 * @param start		Starting position of the selected text
	 * @param end		Character after the end of the selected text. End must not be less than start.
	 * @return			Shape describing the text area that was selected.
	 */
	public Shape getTextHighlightArea(int start, int end) {
		Area result = new Area();
		
		// The start is resolved without bias and the end with bias, so a range ending exactly at a
		// row break does not spill into an empty strip on the next row.
		int i = rows.indexOf(getRowOf(start, false));
		int j = rows.indexOf(getRowOf(end, true));
		
		// Just one row?
		if (i == j) {
			Line2D startEdge = getEdgeOf(start, false);
			Line2D endEdge = getEdgeOf(end, true);
			addRectToArea(result, startEdge, endEdge, 0);
		} 
		
		else {
	  		// First row (and offset the end coordinates such that the complete
			// space of the character is highlighted)
			Line2D startEdge = getEdgeOf(start, false);
			Line2D endEdge = getEdgeOf(((GlyphRow) rows.get(i)).getEndIndex(), true);
			// Every row but the last is widened by 3 so the space after its final character is
			// also covered.
			addRectToArea(result, startEdge, endEdge, 3);
			
			// Intermediate rows
			for (int k = i + 1; k < j; k++) {
				startEdge = getEdgeOf(((GlyphRow) rows.get(k)).getIndex(), false);
				endEdge = getEdgeOf(((GlyphRow) rows.get(k)).getEndIndex(), true);
				addRectToArea(result, startEdge, endEdge, 3);
			}
			
			// Last row
			startEdge = getEdgeOf(((GlyphRow) rows.get(j)).getIndex(), false);
			endEdge = getEdgeOf(end, true);
			addRectToArea(result, startEdge, endEdge, 0);
		}
		return result;
	}
	
	private static void addRectToArea(Area result, Line2D startEdge, Line2D endEdge, int pad) {
		// Width and height come from the end edge minus the start edge; if the end edge lies left
		// of the start, the rectangle is empty and adds nothing to the area.
		result.add(new Area(new Rectangle2D.Double(startEdge.getX1(), startEdge.getY1(), endEdge.getX2() - startEdge.getX1() + pad, endEdge.getY2() - startEdge.getY1())));
	}

	@Override
	protected void drawText(Graphics2D g, boolean asText, Color defaultColor) {
		// The asText argument is ignored; this view always draws as text.
		super.drawText(g, true, defaultColor);
	}

	
}
