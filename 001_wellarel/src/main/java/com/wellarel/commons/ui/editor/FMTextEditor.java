/*
 * Implements a scrollable Swing editor whose document is an HTML string held in a StringBuilder,
 * while an FMEditorView does layout, drawing and position lookups. Mouse and key handlers move the
 * caret and mark, which are indices into the raw HTML. Edits follow one order: remember the old
 * text, change the buffer, call updateText to lay out again, repaint and fire the "text" property
 * change, then call setCaret. Typed characters are escaped as entities and Enter splits the
 * enclosing paragraph. Formatting goes through Selection, whose AttributeApplyer walks the HTML
 * with an HtmlLexer and inserts, deletes, merges and reorders tags so elements stay nested. A
 * Swing timer blinks the caret by toggling lastCaret and repainting a small strip around it.
 */
package com.wellarel.commons.ui.editor;

import com.wellarel.commons.text.HtmlLexer;
import com.wellarel.commons.text.TextAttributes;
import com.wellarel.commons.ui.MouseMultiAdapter;
import com.wellarel.commons.ui.Rendering;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Composite;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.JViewport;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.plaf.ComponentUI;
import javax.swing.text.html.HTML;

public class FMTextEditor extends JComponent implements Scrollable {
	/**
	 * Property names fired by updateText, setCaret, updateAmbientAttributes and
	 * Selection.applyAttribute; ATTRIBUTES carries the old and new TextAttributes.
	 */
	public static final String TEXT = "text";
	public static final String CARET = "caret";
	public static final String ATTRIBUTES = "Attributes";

	/**
	 * Raw HTML being edited; caret, mark and Selection bounds index into this string with tags
	 * included, so an insert or delete before them must be matched by moving those indices.
	 */
	private StringBuilder text = new StringBuilder();
	/**
	 * Laid out from the buffer by updateText, so each edit calls updateText before asking the view
	 * for positions or attributes.
	 */
	private FMEditorView view = new FMEditorView( false );

	/**
	 * Caret and mark are equal when there is no selection; setCaret collapses both, and callers
	 * that extend a selection call setMark afterwards.
	 */
	private int caret;
	private int mark;
	/**
	 * Formatting at the caret as reported by the view, or a chain of PendingAttributes on top of
	 * it after a formatting command on an empty selection; the pending entries are written when
	 * text is next typed.
	 */
	private TextAttributes ambientAttributes;
	/**
	 * Passed to each view query that needs a side for the caret index; forward moves and typing
	 * set it true, backward moves false.
	 */
	private boolean caretReverseBiased = false;

	/**
	 * Non-null exactly while the caret line is drawn; paintComponent paints it and the blink
	 * listener toggles it.
	 */
	private Line2D lastCaret = null;
	/**
	 * Selection shape from the view, or null when mark equals caret.
	 */
	private Shape selectionHighlight = null;

	/**
	 * Toggles the caret: if it is shown, clears lastCaret and repaints where it was; if hidden,
	 * asks the view for the caret edge and repaints there. The strip reaches 10 pixels either side
	 * of the line and 2 above and below, which covers the 2-pixel caret stroke.
	 */
	private ActionListener caretListener = new ActionListener() {
		public void actionPerformed( ActionEvent e ) {
			Line2D paintCaret;
			if( lastCaret != null ) {
				paintCaret = lastCaret;
				lastCaret = null;
			} else {
				lastCaret = view.getEdgeOf( caret, caretReverseBiased );
				paintCaret = lastCaret;
			}
			repaint( (int)paintCaret.getX1() - 10, (int)paintCaret.getY1() - 2, 20, (int)( paintCaret.getY2() - paintCaret.getY1() ) + 4 );
		}
	};

	/**
	 * Fires every 500 ms, so the caret is shown for half a second and hidden for half a second.
	 */
	private Timer caretBlinker = new Timer( 500, caretListener );

	/**
	 * Instance field initializers, including the listeners declared further down, run before this
	 * body, so the listener getters return non-null values here. The initial "<p></p>" gives the
	 * caret a paragraph to type into.
	 */
	public FMTextEditor() {
		setFont( new Font( "Sans Serif", Font.PLAIN, 12 ) );
		setBackground( SystemColor.text );
		setForeground( SystemColor.textText );
		view.setFont( getFont() );

		setText( "<p></p>" );
		// The width minus insets becomes the view's layout width, matching
		// getScrollableTracksViewportWidth.
		addComponentListener( new ComponentAdapter() {
			public void componentResized( ComponentEvent e ) {
				Insets insets = getInsets();
				view.setWidth( getWidth() - insets.left - insets.right );
				view.layout( Integer.MAX_VALUE );
				repaint();
			}
		} );

		setFocusable( true );
		addFocusListener( new FocusListener() {
			public void focusGained( FocusEvent e ) {
				showCaret();
			}

			public void focusLost( FocusEvent e ) {
				hideCaret();
			}
		} );
		addMouseListener( getMouseListener() );
		addMouseMotionListener( getMouseMotionListener() );
		addKeyListener( getKeyboardListener() );
		setCursor( Cursor.getPredefinedCursor( Cursor.TEXT_CURSOR ) );
		setUI( new FMTextEditorUI() );
	}

	/**
	 * Lays out the default paragraph first, then replaces it with the given HTML.
	 */
	public FMTextEditor( String text ) {
		this();
		setText( text );
	}

	private MouseMultiAdapter mouseAdapter = new MouseMultiAdapter() {
		// Anchor of a mouse selection, or -1 when no press or drag is in progress.
		int oldMark = -1;

		public void mousePressed( MouseEvent e ) {
			requestFocus();
			oldMark = mark;

			int clickIndex = view.getIndexAt( e.getPoint() );
			// Shift-click keeps the old anchor: setCaret collapses the selection, so the mark is
			// restored afterwards, and the caret is reverse-biased when it lies after the anchor.
			if( e.isShiftDown() ) {
				setCaret( clickIndex, clickIndex > oldMark );
				setMark( oldMark );
			} else {
				oldMark = -1;
				// Reverse bias is used unless the click x lies within one word spacing of the left
				// inset.
				setCaret( clickIndex, e.getX() > getInsets().left + view.getWordSpacing() );
			}
		}

		public void mouseDragged( MouseEvent e ) {
			// A drag that arrives without a press captures the current mark as anchor.
			if( oldMark == -1 ) {
				oldMark = mark;
			}

			int clickIndex = view.getIndexAt( e.getPoint() );
			setCaret( clickIndex, clickIndex > oldMark );
			setMark( oldMark );
		}

		public void mouseReleased( MouseEvent e ) {
			oldMark = -1;
		}

		public void mouseClicked( MouseEvent e ) {
			// Double click selects a word: the caret goes to prevWord, and the mark to the index
			// before the next word start, both computed from the caret already moved.
			if( e.getClickCount() == 2 ) {
				setCaret( view.prevWord( caret ), false );
				setMark( view.prevIndex( view.nextWord( caret ) ) );
			}
		}
	};

	protected MouseListener getMouseListener() {
		return mouseAdapter;
	}

	protected MouseMotionListener getMouseMotionListener() {
		return mouseAdapter;
	}

	private KeyListener keyAdapter = new KeyListener() {
		// Tells keyTyped whether keyPressed handled the key, so a handled key such as Space turned
		// into &nbsp; does not also insert its character.
		boolean pressConsumed = false;

		public void keyPressed( KeyEvent e ) {
			pressConsumed = true;
			int saveMark = -1;
			// With Shift held, the mark is saved and restored after the move because setCaret
			// collapses it; this turns each navigation key into a selection extension.
			if( e.isShiftDown() ) {
				saveMark = getMark();
			}
			switch( e.getKeyCode() ) {
				case KeyEvent.VK_LEFT:
					if( e.isControlDown() ) {
						setCaret( view.prevWord( caret ), false );
					} else {
						setCaret( view.prevIndex( caret ), false );
					}
					break;
				case KeyEvent.VK_RIGHT:
					if( e.isControlDown() ) {
						setCaret( view.nextWord( caret ), false );
					} else {
						setCaret( view.nextIndex( caret ), true );
					}
					break;
				case KeyEvent.VK_HOME:
					if( e.isControlDown() ) {
						setCaret( view.documentStart(), false );
					} else {
						setCaret( view.lineStart( caret, caretReverseBiased ), false );
					}
					break;
				case KeyEvent.VK_END:
					if( e.isControlDown() ) {
						setCaret( view.documentEnd(), true );
					} else {
						setCaret( view.lineEnd( caret, caretReverseBiased ), true );
					}
					break;
				case KeyEvent.VK_DOWN:
					setCaret( view.lineDown( caret, caretReverseBiased ), caretReverseBiased );
					break;
				case KeyEvent.VK_UP:
					setCaret( view.lineUp( caret, caretReverseBiased ), caretReverseBiased );
					break;
				case KeyEvent.VK_DELETE:
					if( hasSelection() ) {
						deleteSpan( mark, caret );
					} else {
						deleteSpan( caret, view.nextIndex( caret ) );
					}
					setCaret( caret, false );
					break;
				case KeyEvent.VK_BACK_SPACE:
					if( hasSelection() ) {
						deleteSpan( mark, caret );
					} else {
						deleteSpan( view.prevIndex( caret ), caret );
					}
					setCaret( caret, true );
					break;
				// Enter first removes any selection, then splits the paragraph at the caret.
				case KeyEvent.VK_ENTER:
					if( hasSelection() ) {
						deleteSpan( mark, caret );
					}
					splitParagraph();
					break;
				// Escape collapses a selection to the caret; otherwise it stays unconsumed for
				// other handlers.
				case KeyEvent.VK_ESCAPE:
					if( hasSelection() ) {
						setMark( caret );
					} else {
						pressConsumed = false;
					}
					break;
				// HTML collapses runs of spaces, so a second space is stored as &nbsp; in front of
				// the existing one: with "x |" the caret steps back, "&nbsp;" goes before the
				// space and the caret ends after it, giving "x&nbsp; |". A space typed before
				// another space, or right after a <p> or </p> tag, is also stored as &nbsp;;
				// otherwise keyTyped inserts a plain space.
				case KeyEvent.VK_SPACE:
					if( e.isControlDown() ) {
						insertTypedText( "&nbsp;" );
					} else if( !hasSelection() ) {
						if( caret > 0 && text.charAt( caret - 1 ) == ' ' ) {
							mark = --caret;
							insertTypedText( "&nbsp;" );
							setCaret( caret + 1, true );
						} else if( text.charAt( caret ) == ' ' || ( text.charAt( caret - 1 ) == '>' && getPriorTagName( caret ).equals( "p" ) ) ) {
							insertTypedText( "&nbsp;" );
						} else {
							pressConsumed = false;
						}
					}
					break;
				default:
					pressConsumed = false;
					break;
			}
			if( pressConsumed ) {
				e.consume();
			}
			if( saveMark > -1 ) {
				setMark( saveMark );
			}
		}

		public void keyReleased( KeyEvent e ) {
		}

		// Inserts printable characters not handled in keyPressed; <, > and & become entities so
		// typed text is never read as markup.
		public void keyTyped( KeyEvent e ) {
			if( e.getKeyChar() != KeyEvent.CHAR_UNDEFINED && e.getKeyChar() >= ' ' && !pressConsumed ) {
				switch( e.getKeyChar() ) {
					case '>':
						insertTypedText( "&gt;" );
						break;
					case '<':
						insertTypedText( "&lt;" );
						break;
					case '&':
						insertTypedText( "&amp;" );
						break;
					default:
						String typed = Character.toString( e.getKeyChar() );
						insertTypedText( typed );
						break;
				}
			}
		}
	};

	/**
	 * Scans back from end to the nearest '<' and returns that tag's name, treating it as an end
	 * tag when it starts with "</"; end is expected to sit just after the tag's '>'.
	 */
	private String getPriorTagName( int end ) {
		int start = end;
		while( --start >= 0 && text.charAt( start ) != '<' ) {
			;
		}
		String tag = text.substring( start, end );
		return getTagName( tag, tag.charAt( 1 ) == '/' );
	}

	protected KeyListener getKeyboardListener() {
		return keyAdapter;
	}

	/**
	 * pTag matches any <p ...> start tag in either case; pEndTag matches </p> or </P>.
	 */
	private static final Pattern pTag = Pattern.compile( "<[pP][^>]*>" );
	private static final Pattern pEndTag = Pattern.compile( "</[pP]>" );

	/**
	 * Ends the paragraph at the caret and starts a new one there. The two loops leave lastStart at
	 * the last <p...> starting before the caret and lastEnd at the end of the last </p> ending
	 * before it, while each matcher stays on its first match at or after the caret.
	 */
	private void splitParagraph() {
		Matcher startMatch = pTag.matcher( text );
		Matcher endMatch = pEndTag.matcher( text );

		boolean seenStart = false, seenEnd = false;
		int lastEnd = -1;
		int lastStart = -1;
		String lastStartTag = null;

		String old = getText();

		do {
			if( seenStart ) {
				lastStart = startMatch.start();
				lastStartTag = startMatch.group();
			}
			seenStart = startMatch.find();
		} while( seenStart && startMatch.start() < caret );
		do {
			if( seenEnd ) {
				lastEnd = endMatch.end();
			}
			seenEnd = endMatch.find();
		} while( seenEnd && endMatch.end() < caret );

		// The caret is outside an open paragraph (the last one closed before it, or none started),
		// so a <p> is opened after the last </p> or at 0, and caret and mark shift by its 3
		// characters.
		if( lastStart < lastEnd || lastStart == -1 ) {
			int startAt = 0;
			if( lastEnd > 0 ) {
				startAt = lastEnd;
			}
			text.insert( startAt, "<p>" );
			caret = mark = caret + 3;
		}

		// No </p> follows the caret, or a <p> comes before it, so the paragraph is closed at the
		// next <p> after the caret or at the end of the text.
		if( !seenEnd || ( seenStart && startMatch.start() < endMatch.end() ) ) {
			int endAt = text.length();
			if( seenStart && startMatch.start() > caret ) {
				endAt = startMatch.start();
			}
			assert endAt >= caret;
			text.insert( endAt, "</p>" );
		}
		// Inline tags open at the caret are closed innermost first, the break reuses the last
		// <p...> tag so its attributes carry over, and the tags are reopened outermost first; with
		// only <b> open, "<p><b>ab|cd</b></p>" becomes "<p><b>ab</b></p>\n<p><b>|cd</b></p>".
		TextAttributes current = view.getAttributesAt( caret, caretReverseBiased );
		int at = insertCloseAttributes( caret, current );
		String theBreak = "</p>\n" + ( lastStartTag != null ? lastStartTag : "<p>" );
		text.insert( at, theBreak );
		at += theBreak.length();
		at = insertOpenAttributes( at, current );

		updateText( old );
		setCaret( at, false );
	}

	/**
	 * Recurses to the parent first, so outer tags are written before inner ones; returns the index
	 * just after the last tag written.
	 */
	private int insertOpenAttributes( int at, TextAttributes attributes ) {
		if( attributes != null ) {
			if( attributes.getParent() != null ) {
				at = insertOpenAttributes( at, attributes.getParent() );
			}
			if( attributes.getTag() != null ) {
				text.insert( at, attributes.getTag() );
				at += attributes.getTag().length();
			}
		}
		return at;
	}

	/**
	 * Walks from the innermost attributes outward, writing a close tag for each that has a tag;
	 * returns the index after the last one.
	 */
	private int insertCloseAttributes( int at, TextAttributes attributes ) {
		while( attributes != null ) {
			if( attributes.getTag() != null ) {
				String name = getTagName( attributes.getTag(), false );
				String tag = "</" + name + ">";
				text.insert( at, tag );
				at += tag.length();
			}
			attributes = attributes.getParent();
		}
		return at;
	}

	/**
	 * The name runs from after "<" (or "</" when end is true) to the first space in the token,
	 * else to the first '/' or '>' after the name: "<font size=2>" gives "font", "<br/>" gives
	 * "br", "</b>" gives "b".
	 */
	private static String getTagName( String tok, boolean end ) {
		int nameStart = end ? 2 : 1;
		int nameEnd = tok.indexOf( ' ' );
		if( nameEnd == -1 ) {
			nameEnd = tok.indexOf( '/', nameStart );
		}
		if( nameEnd == -1 ) {
			nameEnd = tok.indexOf( '>', nameStart );
		}

		return tok.substring( nameStart, nameEnd );
	}

	/**
	 * Deletes the span given in either order, lays out again, and puts the caret at the lower end
	 * with its current bias.
	 */
	private void deleteSpan( int start, int end ) {
		String old = getText();
		start = deleteSpanWorker( start, end );
		updateText( old );
		setCaret( start, caretReverseBiased );
	}

	/**
	 * When the span begins with a plain space that follows &nbsp;, the &nbsp; is removed, the
	 * space kept, and start moved past it: deleting the space in "a&nbsp; b" removes the 6
	 * characters before it, start and end both land at 2, and "a b" remains. Returns the new
	 * start, which callers use as the caret.
	 */
	private int deleteSpanWorker( int start, int end ) {
		if( end < start ) {
			int swap = end;
			end = start;
			start = swap;
		}
		if( start > 6 && text.charAt( start ) == ' ' && text.substring( start - 6, start ).equals( "&nbsp;" ) ) {
			text.delete( start - 6, start );
			start -= 5;
			end -= 6;
		}
		text.delete( start, end );
		return start;
	}

	/**
	 * A selection is removed first, then pending formatting is applied so the caret sits inside
	 * its new tags, and the text goes in at the caret; the caret ends after it, reverse-biased.
	 */
	private void insertTypedText( String typed ) {
		String old = getText();
		if( hasSelection() ) {
			mark = caret = deleteSpanWorker( mark, caret );
		}
		if( ambientAttributes instanceof PendingAttributes ) {
			applyPendingAttributes();
		}
		text.insert( caret, typed );
		updateText( old );
		setCaret( caret + typed.length(), true );
	}

	/**
	 * Pops the top pending entry, applies the older ones beneath it first by recursion, then
	 * applies this one to the empty selection at the caret, which each earlier application has
	 * already moved inside its start tag.
	 */
	private void applyPendingAttributes() {
		AttributeInfo pending = ( (PendingAttributes)ambientAttributes ).getPending();
		ambientAttributes = ambientAttributes.getParent();
		if( ambientAttributes instanceof PendingAttributes ) {
			applyPendingAttributes();
		}
		getSelection().applyPendingAttribute( pending );
	}

	public String getText() {
		return text.toString();
	}

	/**
	 * Replaces the whole buffer and puts the caret at the document start, collapsing any
	 * selection.
	 */
	public void setText( String text ) {
		String old = getText();

		this.text = new StringBuilder( text );
		updateText( old );
		setCaret( view.documentStart(), false );
	}

	/**
	 * Each buffer change goes through here: the view gets the new HTML and is laid out, revalidate
	 * lets the preferred height follow the text, and the TEXT change carries the old and new
	 * strings.
	 */
	protected void updateText( String old ) {
		view.setHtml( text );
		view.layout( Integer.MAX_VALUE );
		revalidate();
		repaint();
		firePropertyChange( TEXT, old, getText() );
	}

	public int getCaret() {
		return caret;
	}

	/**
	 * Hides the caret before moving so the blink listener erases it at its old place, then
	 * collapses the selection by setting the mark to the caret; the caret is shown again only when
	 * this component owns focus.
	 */
	public void setCaret( int caret, boolean reverseBiased ) {
		hideCaret();
		caretReverseBiased = reverseBiased;
		int old = this.caret;
		this.caret = caret;
		setMark( caret );
		if( isFocusOwner() ) {
			showCaret();
		}
		updateAmbientAttributes();
		firePropertyChange( CARET, old, caret );

		//Don't bother repainting, as setMark does that, or we have a selection that needs to be updated
	}

	/**
	 * ATTRIBUTES fires only when the view returns a different object, compared by identity.
	 */
	private void updateAmbientAttributes() {
		TextAttributes old = ambientAttributes;
		ambientAttributes = view.getAttributesAt( caret, caretReverseBiased );
		if( old != ambientAttributes ) {
			firePropertyChange( ATTRIBUTES, old, ambientAttributes );
		}
	}

	public int getMark() {
		return mark;
	}

	/**
	 * Recomputes the highlight for the ordered span; clearing repaints only if a highlight
	 * existed.
	 */
	public void setMark( int mark ) {
		this.mark = mark;
		if( mark == caret ) {
			if( selectionHighlight != null ) {
				selectionHighlight = null;
				repaint(); //Repaint old selection
			}
		} else {
			int start = caret;
			int end = mark;
			if( mark < caret ) {
				start = mark;
				end = caret;
			}
			selectionHighlight = view.getTextHighlightArea( start, end );
			repaint(); //Repaint new selection
		}
	}

	public boolean hasSelection() {
		return mark != caret;
	}

	public void setFont( Font font ) {
		super.setFont( font );
		view.setFont( font );
	}

	/**
	 * If hidden, the listener runs once to draw the caret and the component scrolls to it; the
	 * timer then keeps it blinking.
	 */
	private void showCaret() {
		if( lastCaret == null ) {
			caretListener.actionPerformed( null );
			scrollRectToVisible( lastCaret.getBounds() );
		}
		caretBlinker.start();
	}

	/**
	 * Stops blinking and, if the caret is drawn, runs the listener once more to erase it.
	 */
	private void hideCaret() {
		caretBlinker.stop();
		if( lastCaret != null ) {
			caretListener.actionPerformed( null );
		}
	}

	private final BasicStroke caretStroke = new BasicStroke( 2 );
	private static final Composite selectionComposite = AlphaComposite.getInstance( AlphaComposite.SRC_OVER, 0.40f );

	/**
	 * Draws background, the text at the insets, the selection over the text at 40 percent opacity,
	 * then the caret with the 2-pixel stroke; Rendering.push and pop bracket the hint changes.
	 */
	protected void paintComponent( Graphics g ) {
		Rendering.push( g, Rendering.normalRenderingHints );
		g.setColor( getBackground() );
		g.fillRect( 0, 0, getWidth(), getHeight() );
		g.setColor( getForeground() );

		Insets insets = getInsets();
		view.draw( (Graphics2D)g, insets.left, insets.top );
		if( selectionHighlight != null ) {
			( (Graphics2D)g ).setComposite( selectionComposite );
			g.setColor( SystemColor.textHighlight );
			( (Graphics2D)g ).fill( selectionHighlight );
			( (Graphics2D)g ).setComposite( AlphaComposite.SrcOver );
			g.setColor( getForeground() );
		}
		if( lastCaret != null ) {
			( (Graphics2D)g ).setStroke( caretStroke );
			( (Graphics2D)g ).draw( lastCaret );
		}
		Rendering.pop( g );
	}

	public Dimension getPreferredScrollableViewportSize() {
		return getPreferredSize();
	}

	/**
	 * 10 pixels horizontally and one line spacing, rounded up, vertically; block moves are ten
	 * units.
	 */
	public int getScrollableUnitIncrement( Rectangle visibleRect, int orientation, int direction ) {
		switch( orientation ) {
			case SwingConstants.HORIZONTAL:
				return 10;
			case SwingConstants.VERTICAL:
				return (int)Math.ceil( view.getLineSpacing() );
		}
		return 1;
	}

	public int getScrollableBlockIncrement( Rectangle visibleRect, int orientation, int direction ) {
		return getScrollableUnitIncrement( visibleRect, orientation, direction ) * 10;
	}

	public boolean getScrollableTracksViewportWidth() {
		return true;  //follow the viewport width, so there is no horizontal scrolling
	}

	public boolean getScrollableTracksViewportHeight() {
		return false;   //but scroll vertically
	}

	public TextAttributes getCurrentAttributes() {
		return ambientAttributes;
	}

	/**
	 * Preferred width is the current width since the component tracks the viewport width; height
	 * is the laid-out text plus insets, and inside a viewport at least the viewport's height so
	 * the component fills it.
	 */
	private class FMTextEditorUI extends ComponentUI {
		public Dimension getPreferredSize( JComponent c ) {
			Insets insets = getInsets();
			if( getParent() instanceof JViewport ) {
				return new Dimension( getWidth(), (int)Math.ceil( Math.max( view.getHeight(), getParent().getHeight() ) ) + insets.top + insets.bottom );
			} else {
				return new Dimension( getWidth(), (int)Math.ceil( view.getHeight() ) + insets.top + insets.bottom );
			}
		}
	}

	/**
	 * Orders the caret and mark into a new Selection, which keeps those indices and reads the live
	 * buffer.
	 */
	public Selection getSelection() {
		int start = mark;
		int end = caret;
		if( start > end ) {
			int swap = end;
			end = start;
			start = swap;
		}
		return new Selection( start, end );
	}

	/**
	 * Character view of a span of the raw HTML and the target of formatting commands; its start
	 * and end move as tags are injected, so after an attribute is applied they still enclose the
	 * selected content.
	 */
	public class Selection implements CharSequence {
		private int start;
		private int end;
		private boolean empty;

		private Selection( int start, int end ) {
			this.start = start;
			this.end = end;
			this.empty = ( start == end );
		}

		public String toString() {
			return text.substring( start, end );
		}

		public char charAt( int index ) {
			return text.charAt( start + index );
		}

		public int length() {
			return end - start;
		}

		public CharSequence subSequence( int start, int end ) {
			return text.subSequence( this.start + start, this.start + end );
		}

		/**
		 * On an empty selection nothing is written yet: a pending entry is pushed on
		 * ambientAttributes and written when text is typed.
		 */
		public void applyAttribute( AttributeInfo attributeInfo ) {
			if( empty ) {
				ambientAttributes = attributeInfo.createPending( ambientAttributes, start );
				firePropertyChange( ATTRIBUTES, ambientAttributes.getParent(), ambientAttributes );
			} else {
				doApplyAttribute( attributeInfo );
			}
		}

		/**
		 * After rewriting and laying out, restores the selection with its original direction:
		 * setCaret collapses it and setMark reopens it.
		 */
		private void doApplyAttribute( AttributeInfo attributeInfo ) {
			String old = text.toString();
			( new AttributeApplyer( attributeInfo ) ).apply();
			updateText( old );
			if( caret <= mark ) {
				setCaret( start, caretReverseBiased );
				setMark( end );
			} else {
				setCaret( end, caretReverseBiased );
				setMark( start );
			}
		}

		/**
		 * Used by applyPendingAttributes on an empty span; unless the attribute is a negation,
		 * start moves past the new start tag so the caret and typed text land inside the element.
		 */
		void applyPendingAttribute( AttributeInfo attributeInfo ) {
			assert empty;
			doApplyAttribute( attributeInfo );
			if( !attributeInfo.isNegation() ) {
				start += attributeInfo.startTag().length();
			}
			setCaret( start, caretReverseBiased );
			end = start;
		}

		/**
		 * Applies one attribute to the enclosing Selection by lexing the HTML from start and
		 * editing the buffer in place. tagStack holds open tags whose elements cross the span
		 * edges and may need closing and reopening; similarTags holds tags with the attribute's
		 * own name and the action checkSimilarTag chose, in the same order as they occur in
		 * tagStack. Injections inside the span grow end and injections before it shift start and
		 * end, so the lexer is reset after each edit.
		 */
		private class AttributeApplyer {
			private AttributeInfo attributeInfo;
			private List<String> tagStack = new ArrayList<String>();
			private Stack<SimilarTag> similarTags = new Stack<SimilarTag>();
			private HtmlLexer lexer;
			private boolean foundNegationClose = false;
			/**
			 * Set once our start tag has been removed or merged, so later unmatched closes treat
			 * the outer tag as KEEP.
			 */
			private boolean startDeleted = false;
			/**
			 * Index just after the start tag this applyer last injected, or -1; lets applyEndTag
			 * drop an empty run and lets checkSwapStarts find a tag right after ours.
			 */
			private int lastStart = -1;

			private class SimilarTag {
				String tag;
				AttributeInfo.SimilarTagAction action;

				private SimilarTag( String tag, AttributeInfo.SimilarTagAction action ) {
					this.tag = tag;
					this.action = action;
				}
			}

			public AttributeApplyer( AttributeInfo attributeInfo ) {
				this.attributeInfo = attributeInfo;
			}

			/**
			 * Order matters: the start tag goes in first, the span's tags are processed, close
			 * tags right after the end that match tracked open tags are absorbed, and the end tag
			 * is written last.
			 */
			public void apply() {
				lexer = new HtmlLexer( text );
				lexer.reset( start );
				applyStartTag( start );
				if( !empty ) {
					processTagsInSelection();
				}
				end = resolveNestedTags( end, end );
				applyEndTag( end );
			}

			/**
			 * When negating, or when the span directly follows our own end tag, looks outward for
			 * an enclosing tag of the same name and cleans up against it instead of nesting a new
			 * one; negating with no such tag does nothing. Otherwise the start tag is injected and
			 * lastStart set after it. Returns where the lexer continues.
			 */
			private int applyStartTag( int start ) {
				String endTag = endTag();
				if( attributeInfo.isNegation() || endTag.equals( lexer.nextTokenReverse() ) ) {
					Stack<SimilarTag> lookBehindStack = new Stack<SimilarTag>();
					int nextStart = start;
					while( true ) {
						String priorStart = findPriorStartTag( nextStart, true );
						if( priorStart == null ) {
							tagStack.clear(); //We don't care about outer tags, if there are no nested tags of interest
							if( attributeInfo.isNegation() ) {
								lexer.reset( start );
								return start; //there's nothing to negate
							} else {
								break;
							}
						} else {
							AttributeInfo.SimilarTagAction action = attributeInfo.checkSimilarTag( priorStart );
							if( action == AttributeInfo.SimilarTagAction.ELIDE || ( action != AttributeInfo.SimilarTagAction.KEEP && attributeInfo.isNegation() ) ) {
								int resumeLex = start;
								//Clean up over found similar tag
								if( attributeInfo.isNegation() ) {
									if( lexer.getLastCursor() == start - priorStart.length() ) //start tag immediately preceeds selection
									{
										//just remove the start tag
										resumeLex = start = deleteBefore( start, priorStart.length() );
									} else {
										resumeLex = start = applyNegationStart( start, endTag, lookBehindStack );
									}
									similarTags.push( new SimilarTag( priorStart, action ) );
									tagStack.add( priorStart );
									if( action == AttributeInfo.SimilarTagAction.MERGE ) {
										resumeLex = injectAt( start, attributeInfo.mergeSimilarTag( priorStart ) );
									}
								} else {
									// Removing the end tag just before the span lets the earlier
									// element continue into it.
									resumeLex = start = deleteBefore( start, endTag.length() );
								}

								lexer.reset( resumeLex );
								Selection.this.start = start;
								return start; //We're neatly nested within a similar tag, so we don't need more cleanup
							} else if( attributeInfo.isNegation() ) {
								// Negating, but this outer tag is kept: remember it and keep
								// searching further out from before it.
								nextStart = lexer.getLastCursor();
								lookBehindStack.push( new SimilarTag( priorStart, action ) );
								tagStack.add( priorStart );
							} else {
								break; //Just apply new tag
							}
						}
					}
				}

				assert !attributeInfo.isNegation();
				String startTag = attributeInfo.startTag();
				lastStart = start = injectAt( start, startTag );
				lexer.reset( start );
				return start;
			}

			/**
			 * Lookbehind entries pop outermost first; for each, the tags opened inside it are
			 * closed and reopened, our end tag goes before the span, and a KEEP or MERGE tag is
			 * reopened at the span start. A last end tag closes the similar tag found by
			 * applyStartTag.
			 */
			private int applyNegationStart( int start, String endTag, Stack<SimilarTag> lookBehindStack ) {
				while( !lookBehindStack.isEmpty() ) {
					SimilarTag similar = lookBehindStack.pop();
					balanceLookbackTags( similar.tag );
					start = injectBeforeStart( endTag );
					switch( similar.action ) {
						case MERGE:
							injectAt( start, attributeInfo.mergeSimilarTag( similar.tag ) );
							break;
						case KEEP:
							injectAt( start, similar.tag );
							break;
					}
				}
				balanceLookbackTags( null );
				return injectBeforeStart( endTag );
			}

			/**
			 * Closes each tagStack entry in front of the span and reopens it at the span start,
			 * taking entries from the front until limitTag, compared by identity because the same
			 * token string is stored in both lists.
			 */
			private void balanceLookbackTags( String limitTag ) {
				while( tagStack.size() > 0 ) {
					String tag = tagStack.remove( 0 );
					if( tag == limitTag ) {
						break;
					}
					injectBeforeStart( "</" + getTagName( tag, false ) + ">" );
					injectAt( Selection.this.start, tag );
				}
			}

			/**
			 * Walks the tokens inside the span: block tags split our element so it never crosses a
			 * block boundary, same-name tags are deleted, merged or kept per their action, and end
			 * tags of elements opened before the span force our element to close and reopen around
			 * them.
			 */
			private void processTagsInSelection() {
				while( lexer.currentPosition() < end ) {
					String tok = lexer.nextToken();
					if( tok.startsWith( "<" ) ) {
						boolean isEnd = ( tok.charAt( 1 ) == '/' );
						String tagName = getTagName( tok, isEnd );
						HTML.Tag tag = HTML.getTag( tagName );
						if( tag != null && tag.isBlock() ) {
							// applyEndTag may add our end tag or delete an empty start tag, so
							// nextBlock shifts by the difference, for example +4 for "</b>" or -3
							// when "<b>" is dropped.
							int blockEnd = lexer.lastTokenPosition();
							//  skip text until next tag
							while( lexer.currentPosition() < end ) {
								tok = lexer.nextToken();
								if( tok.equals( " " ) ) {
									continue;
								}
								if( !tok.startsWith( "<" ) ) {
									break;
								} else {
									tag = HTML.getTag( getTagName( tok, tok.charAt( 1 ) == '/' ) );
									if( tag == null || !tag.isBlock() ) {
										break;
									}
								}
							}
							//  if we find a new block boundary, insert closing tag
							lexer.pushBack();
							int nextBlock = lexer.currentPosition();
							nextBlock += ( applyEndTag( blockEnd ) - blockEnd );

							//  and insert new opening tag
							lexer.reset( applyStartTag( nextBlock ) );
						} else if( tagName.equals( attributeInfo.tag() ) ) {
							// An opener is pushed with its action and a closer pops its opener; a
							// closer with no tracked opener belongs to an element opened before
							// the span, is handed off, and ends the walk.
							SimilarTag tagInfo;
							if( isEnd ) {
								if( similarTags.isEmpty() ) {
									handleUnmatchedSimilarClose( tok );
									return;
								}
								tagInfo = similarTags.pop();
								boolean found = popMatchingTag( tagName );
								assert found;
							} else {
								AttributeInfo.SimilarTagAction action = attributeInfo.checkSimilarTag( tok );
								tagInfo = similarTags.push( new SimilarTag( tok, action ) );
								tagStack.add( tok );
							}
							if( tagInfo.action != AttributeInfo.SimilarTagAction.KEEP ) {
								lexer.reset( deleteBefore( lexer.currentPosition(), tok.length() ) );
							}
							// MERGE rewrites the token: when applying, a close is followed by our
							// start tag and an opener becomes our end tag plus the merged tag;
							// when negating, the close goes back unchanged and the opener becomes
							// the merged tag.
							if( tagInfo.action == AttributeInfo.SimilarTagAction.MERGE ) {
								String merged;
								if( attributeInfo.isNegation() ) {
									if( isEnd ) {
										merged = tok;
									} else {
										merged = attributeInfo.mergeSimilarTag( tok );
									}
								} else {
									if( isEnd ) {
										merged = tok + attributeInfo.startTag();
									} else {
										merged = endTag() + attributeInfo.mergeSimilarTag( tok );
									}
								}
								lexer.reset( injectAt( lexer.currentPosition(), merged ) );
							}
						} else if( isEnd ) {
							if( popMatchingTag( tagName ) ) {
								continue;
							} else if( attributeInfo.isNegation() ) {
								continue; // might work on something inside block
							}
							 //check if previous adjacent block enclosed by tag
							int closeAt = lexer.lastTokenPosition();
							int current = lexer.currentPosition();
							lexer.reset( start );
							String prevTok = lexer.nextTokenReverse();
							if( prevTok.matches( "<" + tagName + "( .*)?>" ) ) {
								String moved = text.substring( lexer.currentPosition(), Selection.this.start );
								text.delete( lexer.currentPosition(), Selection.this.start );
								Selection.this.start = Selection.this.start - moved.length();
								text.insert( Selection.this.start + attributeInfo.startTag().length(), moved );
								//runs may be coalesced more than they might be strictly necessary
							} else {
								closeAt = resolveNestedTags( closeAt, current );
								closeAt = applyEndTag( closeAt );
								closeAt += tok.length();
								current = applyStartTag( closeAt );
							}
							lexer.reset( current );
						} else if( tok.endsWith( "/>" ) || ( lastStart == lexer.lastTokenPosition() && checkSwapStarts( tok ) ) ) {
							//ignore
						} else {
							tagStack.add( tok );
						}
					}
				}
			}

			/**
			 * Scans forward, stopping at a block tag or the span end, for this opener's close,
			 * with opens seen on the way cancelling matching closes. If none is found, "<b><i>"
			 * becomes "<i><b>" so the opener sits outside our element, lastStart follows our moved
			 * tag, and true is returned.
			 */
			private boolean checkSwapStarts( String tok ) {
				assert lastStart == lexer.lastTokenPosition();
				assert attributeInfo.startTag().equals( text.substring( lastStart - attributeInfo.startTag().length(), lastStart ) );
				assert tok.equals( text.substring( lexer.lastTokenPosition(), lexer.currentPosition() ) );
				int current = lexer.currentPosition();
				String seeking = getTagName( tok, false );
				boolean found = false;
				ArrayList<HTML.Tag> localTags = new ArrayList<HTML.Tag>();
				while( lexer.currentPosition() < end ) {
					String check = lexer.nextToken();
					if( !check.startsWith( "<" ) ) {
						continue;
					}
					boolean isEnd = ( check.charAt( 1 ) == '/' );
					String tagName = getTagName( check, isEnd );
					HTML.Tag tag = HTML.getTag( tagName );
					if( tag != null && tag.isBlock() ) {
						break;
					}

					if( !isEnd ) {
						localTags.add( tag );
					} else if( !localTags.remove( tag ) && tagName.equals( seeking ) ) {
						found = true;
						break;
					}
				}
				if( !found ) {
					lastStart = deleteBefore( current, attributeInfo.startTag().length() + tok.length() );
					lastStart = injectAt( lastStart, tok + attributeInfo.startTag() );
				}
				lexer.reset( current );
				return !found;
			}

			/**
			 * Handles a same-name close inside the span whose opener lies before it. MERGE, with
			 * that opener right before our start tag, combines both into the merged tag and
			 * reopens ours after this close. ELIDE deletes this close and our start tag so the
			 * outer element runs to our end tag: "<b>a<b>b</b>c" becomes "<b>abc" before the final
			 * "</b>". MOVE_IF_UNCLOSED moves the close in front of the span. KEEP closes ours
			 * before this close and reopens it after.
			 */
			private void handleUnmatchedSimilarClose( String tok ) {
				int tagStart = lexer.lastTokenPosition();
				int tagEnd = lexer.currentPosition();

				String opening = findPriorStartTag( tagStart, false );
				String ourStartTag = attributeInfo.isNegation() ? null : attributeInfo.startTag();
				if( opening != null ) {
					AttributeInfo.SimilarTagAction action = startDeleted ? AttributeInfo.SimilarTagAction.KEEP : attributeInfo.checkSimilarTag( opening );
					switch( action ) {
						case MERGE:
							if( !attributeInfo.isNegation() ) {
								//the opening similar tag immediately preceeds our starting tag,
								//so merge both into a single start tag
								if( opening.equals( text.substring( start - opening.length(), start ) ) ) {
									text.insert( tagEnd, ourStartTag );
									start = start - opening.length();
									text.delete( start, start + opening.length() + ourStartTag.length() );
									end = end - opening.length();
									String replace = attributeInfo.mergeSimilarTag( opening );
									text.insert( start, replace );
									end += replace.length();
									lexer.reset( lexer.currentPosition() + ourStartTag.length() );
									startDeleted = true;
									return;
								}
							}
						//Note fall-through intentional if it's not the nice case above

						case KEEP:
							break;
						case ELIDE:
							text.delete( tagStart, tagEnd );
							end = end - ( tagEnd - tagStart );
							if( !attributeInfo.isNegation() && !startDeleted ) {
								int startLength = ourStartTag.length();
								text.delete( start, start + startLength );
								end = end - startLength;
								lexer.reset( tagStart - startLength );
								startDeleted = true;
							}
							return;
						case MOVE_IF_UNCLOSED:
							text.delete( tagStart, tagEnd );
							text.insert( start, tok );
							start += tok.length();
							return;
						default:
							return;
					}

					if( !attributeInfo.isNegation() ) {
						tagStart = resolveNestedTags( tagStart, tagEnd );
						tagStart = applyEndTag( tagStart );
						applyStartTag( tagStart + tok.length() );
						lexer.reset( tagEnd + ourStartTag.length() );
					}
				}
			}

			private String endTag() {
				return "</" + attributeInfo.tag() + ">";
			}

			/**
			 * Walks back from startingFrom counting same-name tags: closes deepen the count,
			 * openers raise it, and the first opener that brings it to zero is returned, or null
			 * at the document start. Openers beginning at the span start are not counted. With
			 * trackOtherTags, other openers not cancelled by a later close go into tagStack,
			 * innermost first. The lexer position is restored.
			 */
			private String findPriorStartTag( int startingFrom, boolean trackOtherTags ) {
				int saveCurrent = lexer.currentPosition();
				lexer.reset( startingFrom );

				List<String> unmatchedCloses = new ArrayList<String>();
				String tok = null;
				int matched = -1;
				while( matched < 0 && ( tok = lexer.nextTokenReverse() ) != null ) {
					if( !tok.startsWith( "<" ) ) {
						continue;
					}
					if( tok.charAt( 1 ) == '/' ) {
						if( tok.startsWith( attributeInfo.tag(), 2 ) ) {
							if( attributeInfo.isNegation() && !foundNegationClose && lexer.currentPosition() == Selection.this.start ) {
								continue; //can ignore the failed negation close
							}
							--matched;
						} else if( trackOtherTags ) {
							unmatchedCloses.add( getTagName( tok, true ) );
						}
					} else if( tok.matches( "<" + attributeInfo.tag() + "( .*)?>" ) ) {
						if( lexer.currentPosition() != Selection.this.start ) {
							++matched;
						}
					} else if( trackOtherTags ) {
						int i = unmatchedCloses.lastIndexOf( getTagName( tok, false ) );
						if( i > -1 ) {
							unmatchedCloses.remove( i );
						} else {
							tagStack.add( tok );
						}
					}
				}
				lexer.reset( saveCurrent );
				return tok;
			}

			/**
			 * Removes the most recent tagStack entry whose text after '<' starts with tagName,
			 * returning whether one was found.
			 */
			private boolean popMatchingTag( String tagName ) {
				for( int i = tagStack.size() - 1; i > -1; --i ) {
					if( tagStack.get( i ).startsWith( tagName, 1 ) ) {
						tagStack.remove( i );
						return true;
					}
				}
				return false;
			}

			/**
			 * When closeAt equals reOpenAt, first absorbs close tags right after it that end
			 * tracked tags, moving end past them and deleting absorbed same-name closes that are
			 * not KEEP. Then picks the tagStack entries to close and reopen: when negating, from
			 * the last non-KEEP similar tag upward, or none if there is none; when applying, none
			 * if any ELIDE tag was seen, else all.
			 */
			private int resolveNestedTags( int closeAt, int reOpenAt ) {
				//first, scan ahead to see if end is followed by close tags of tags opened in the selection.  If so, there is no need to close and reopen
				if( closeAt == reOpenAt ) {
					lexer.reset( closeAt );
					while( lexer.currentPosition() < text.length() ) {
						if( tagStack.size() == 0 ) {
							break;
						}
						String tok = lexer.nextToken();
						if( tok.startsWith( "</" ) ) {
							String name = getTagName( tok, true );
							if( !popMatchingTag( name ) ) {
								break;
							}
							if( name.equals( attributeInfo.tag() ) ) {
								SimilarTag tagInfo = similarTags.pop();
								assert tagInfo.tag.matches( "<" + name + "( .*)?>" );
								if( tagInfo.action != AttributeInfo.SimilarTagAction.KEEP ) {
									text.delete( lexer.lastTokenPosition(), lexer.currentPosition() );
									lexer.reset( closeAt );
								}
							}
							end = closeAt = lexer.currentPosition();
						} else {
							break;
						}
					}
					lexer.reset( closeAt );
					reOpenAt = closeAt;
				}
				int popLimit = -1;
				int iSimilar = 0;
				boolean anyElided = false;
				for( int iTag = 0; iTag < tagStack.size(); ++iTag ) {
					if( tagStack.get( iTag ).matches( "<" + attributeInfo.tag() + "( .*)?>" ) ) {
						assert similarTags.get( iSimilar ).tag == tagStack.get( iTag );
						if( similarTags.get( iSimilar ).action != AttributeInfo.SimilarTagAction.KEEP ) {
							popLimit = iTag;
							if( similarTags.get( iSimilar ).action == AttributeInfo.SimilarTagAction.ELIDE ) {
								anyElided = true;
							}
						}
						++iSimilar;
					}
				}
				if( attributeInfo.isNegation() ) {
					if( popLimit == -1 ) {
						popLimit = tagStack.size();
					}
				} else {
					if( anyElided ) {
						popLimit = tagStack.size();
					} else {
						popLimit = 0;
					}
				}
				// Entries come off innermost first; closes go at closeAt in that order and each
				// reopen is inserted at the same reOpenAt, so for [<i>, <u>] the text gets
				// "</u></i>" then "<i><u>". A non-KEEP similar tag gets no close, except a MERGE
				// one when negating, but is still reopened.
				while( tagStack.size() > popLimit ) {
					String tag = tagStack.remove( tagStack.size() - 1 );
					boolean needClose = true;
					if( similarTags.size() > 0 && tag == similarTags.get( similarTags.size() - 1 ).tag ) {
						SimilarTag tagInfo = similarTags.remove( similarTags.size() - 1 );
						if( tagInfo.action != AttributeInfo.SimilarTagAction.KEEP && !( attributeInfo.isNegation() && tagInfo.action == AttributeInfo.SimilarTagAction.MERGE ) ) {
							needClose = false;
						}
					}
					if( needClose ) {
						String endTag = "</" + getTagName( tag, false ) + ">";
						injectAt( closeAt, endTag );
						closeAt += endTag.length();
						reOpenAt += endTag.length();
					}
					text.insert( reOpenAt, tag );
				}
				return closeAt;
			}

			/**
			 * If our start tag sits right at endAt on a non-empty span it is deleted rather than
			 * leaving an empty element; otherwise the end tag is written only when no similar tag
			 * is tracked and we are not negating. Returns where the caller continues.
			 */
			private int applyEndTag( int endAt ) {
				if( lastStart == endAt && !empty ) {
					return deleteBefore( endAt, attributeInfo.startTag().length() );
				} else if( similarTags.isEmpty() && !attributeInfo.isNegation() ) {
					return injectAt( endAt, endTag() );
				}
				return endAt;
			}

			/**
			 * Inserts in front of the span, shifting start and end so the tag stays outside it.
			 */
			private int injectBeforeStart( String tag ) {
				text.insert( start, tag );
				start += tag.length();
				end += tag.length();
				return start;
			}

			/**
			 * Inserts inside the span and grows end; returns the index after the tag.
			 */
			private int injectAt( int index, String tag ) {
				assert index >= start && index <= end;
				text.insert( index, tag );
				end += tag.length();
				return index + tag.length();
			}

			/**
			 * Inserts at end without moving it, so the tag lands just after the span.
			 */
			private void injectAfterEnd( String tag ) {
				text.insert( end, tag );
			}

			/**
			 * Deletes length characters ending at index and shrinks end; returns the new index.
			 */
			private int deleteBefore( int index, int length ) {
				assert index >= start && index <= end;
				text.delete( index - length, index );
				end -= length;
				return index - length;
			}
		}
	}
}
