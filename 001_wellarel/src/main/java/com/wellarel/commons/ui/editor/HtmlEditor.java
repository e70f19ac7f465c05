package com.wellarel.commons.ui.editor;

import com.wellarel.commons.ui.Rendering;
import com.wellarel.commons.ui.ToolTip;
import com.wellarel.commons.util.TextReader;
import com.wellarel.commons.util.UnhandledExceptionHandler;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.StringWriter;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.EventListenerList;
import javax.swing.text.BadLocationException;
import javax.swing.text.Position;
import javax.swing.text.StyledEditorKit.BoldAction;
import javax.swing.text.StyledEditorKit.ItalicAction;
import javax.swing.text.StyledEditorKit.UnderlineAction;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

/**
 * A JTextPane that works with an HTMLDocument and supports drag and drop of text.<br>
 * The chain is JTextPane - TextTransferHandler
 */
public abstract class HtmlEditor extends JTextPane
{
	
	/** The resource bundle */
	private static ResourceBundle resourceBundle = ResourceBundle.getBundle( "com.wellarel.commons.ui.Ui" );
	
	/** The empty HTMLDocument with one empty paragraph */
	public static final String EMPTY_DOCUMENT = "<html><head></head><body><p style=\"margin:0in\"></p></body></html>";
	
	/** The beginning to make an empty paragraph */
	public static final String EMPTY_START = "<html><head></head><body><p style=\"margin:0in\">";
	
	/** The ending to make an empty paragraph */
	public static final String EMPTY_END = "</p></body></html>";
	
	/**
	 * Starting part of a paragraph definition - note that margin is set to 0 automatically
	 */
	public static final String P_START = "<p style=\"margin:0in\">";
	
	/** The end part of a paragraph definition */
	public static final String P_END = "</p>";
	
	/** The unlikely marker to see if direct paste */
	public static final String MARKER = "${@@@}";
	
	// the overlay
	private JComponent overlay = getOverlay();
	
	// the maximum number of chars allowed
	private int limit = 0;
	
	// are we loading text?
	private boolean isLoading = false;
	
	/**
	 * Create a new HtmlEditor with an empty HTMLDocument
	 */
	public HtmlEditor()
	{
		this(new HTMLDocument());
	}
	
	/**
	 * Create a new HtmlEditor with an existing HTMLDocument<br>
	 * The text pane has a transfer handler for drag & drop of text
	 * @param doc the HTMLDocument to use
	 */
	public HtmlEditor(final HTMLDocument doc)
	{
		setContentType("text/html");
		
		// The content type goes first because it installs the HTML kit, and that kit brings its
		// own default document. Setting the document afterwards keeps the one passed in.
		setDocument(doc); // call super.set...
		putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);// use the component's font and colors
		// Text written from this document uses "\n" as the line separator, whatever the platform
		// default is.
		getDocument().putProperty("__EndOfLine__", "\n");
		
		// start with one empty paragraph
		setText(EMPTY_DOCUMENT);
		
		UndoRedoManager.register(this);
		
		final ActionMap map = getActionMap();
		// The cut, copy and paste actions are stored under their own names. The key bindings and
		// the popup then resolve to the TransferHandler actions, which route through
		// TextTransferHandler.
		map.put(TransferHandler.getCutAction().getValue(Action.NAME), TransferHandler.getCutAction());
		map.put(TransferHandler.getCopyAction().getValue(Action.NAME), TransferHandler.getCopyAction());
		map.put(TransferHandler.getPasteAction().getValue(Action.NAME), TransferHandler.getPasteAction());
		
		// bind the clipboard keys to the TransferHandler actions
		InputMap imap = getInputMap(JComponent.WHEN_FOCUSED);
		
		int modifiers = getToolkit().getMenuShortcutKeyMask();
		installClipboardKeyBindings(imap, modifiers);
		
		// Where the menu shortcut is not Ctrl, Ctrl is bound as well, so both modifiers work.
		if (modifiers != InputEvent.CTRL_MASK)
		{
			installClipboardKeyBindings(imap, InputEvent.CTRL_MASK);
		}
		
		setTransferHandler(new TextTransferHandler());
		
		map.put("font-bold", new BoldAction());
		map.put("font-italic", new ItalicAction());
		map.put("font-underline", new UnderlineAction());
		
		installFormatKeyBindings(imap, modifiers);
		
		if (modifiers != InputEvent.CTRL_MASK)
		{
			installFormatKeyBindings(imap, InputEvent.CTRL_MASK);
		}
		
		addMouseListener( new MouseAdapter()
		{
			boolean lastPressWasPopup;
			
			/**
			 * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
			 */
			@Override
			public void mousePressed( MouseEvent e )
			{
				if (e.isPopupTrigger())
				{
					showPopup(HtmlEditor.this, e.getPoint());
					lastPressWasPopup = true;
				}
				else
				{
					lastPressWasPopup = false;
				}
			}
			
			/**
			 * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
			 */
			@Override
			public void mouseReleased( MouseEvent e )
			{
				// When the press opened a popup, the matching release is marked consumed.
				if (lastPressWasPopup)
				{
					e.consume();
				}
				
				// The popup trigger is checked on both press and release, because platforms differ
				// in which of the two events is the trigger.
				if (e.isPopupTrigger())
				{
					showPopup(HtmlEditor.this, e.getPoint());
				}
				else {
					int pos = viewToModel(e.getPoint());

					if (pos >= 0)
					{
						try {
							String tip = getToolTip(pos);
							if (tip != null) {
								Point pt = e.getPoint();
								// The tip is shown 20 pixels below the pointer.
								pt.translate(0, 20);
								ToolTip.show("<html>" + tip, HtmlEditor.this, pt);
							}
						} catch (Exception ex) {
							// don't care - youve moved on
						}
					}
				}
			}
			
			/**
			 * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
			 */
			@Override
			public void mouseClicked( MouseEvent e )
			{
				// A single click clears the item selection, except when its press opened the
				// popup.
				if (!lastPressWasPopup && e.getClickCount() == 1)
				{
					clearItemSelection();
				}
				
				if (e.getClickCount() == 2)
				{
					int pos = viewToModel(e.getPoint());
					
					if (pos >= 0)
					{
						try
						{
							if (handleDoubleClick(pos))
							{
								e.consume();
							}
						}
						catch (Exception ex)
						{
							new UnhandledExceptionHandler().uncaughtException(ex);
						}
					}
				}
			}
		});
		
		addFocusListener(new FocusListener()
		{
			/**
			 * @see java.awt.event.FocusListener#focusGained(java.awt.event.FocusEvent)
			 */
			@Override
			public void focusGained( FocusEvent e )
			{
				clearItemSelection();
			}
			
			/**
			 * @see java.awt.event.FocusListener#focusLost(java.awt.event.FocusEvent)
			 */
			@Override
			public void focusLost( FocusEvent e )
			{
			}
		});
		
		// This listener is attached to the document present at construction. setText reloads that
		// same document, so the listener is kept.
		getDocument().addDocumentListener(new DocumentListener()
		{
			/**
			 * @see javax.swing.event.DocumentListener#insertUpdate(javax.swing.event.DocumentEvent)
			 */
			@Override
			public void insertUpdate( final DocumentEvent e )
			{
				// Two limits apply: the plain document length, and the HTML text at up to 1.5
				// times the limit. For example, with limit 100, a document of 110 and HTML of 140,
				// overage is max(10, -10) = 10, capped at the inserted length. The removed text is
				// always taken from the end of the just-inserted range.
				if (limit > 0 && (e.getDocument().getLength() > limit || getText().length() > limit * 1.5))
				{
					// the html text may be up to 1.5 times the limit
					final int overage = Math.min(e.getLength(), Math.max(e.getDocument().getLength() - limit, (int)(getText().length() - limit * 1.5)));
					final int end = e.getOffset() + e.getLength();
					final int start = end - overage;
					
					// The removal is deferred because a Swing document cannot be changed while it
					// is notifying its listeners. The later removal raises its own removeUpdate
					// and a second change event.
					SwingUtilities.invokeLater(new Runnable()
					{
						/**
						 * @see java.lang.Runnable#run()
						 */
						@Override
						public void run()
						{
							try
							{
								// remove the extra text
								e.getDocument().remove(start, overage);
							}
							catch (BadLocationException ble)
							{
								// something is out of wack - clean it up
								try
								{
									// This fallback trims one character at a time from the end of
									// the document until it is within the limit, wherever the
									// insert happened.
									while (e.getDocument().getLength() > limit)
									{
										e.getDocument().remove(e.getDocument().getLength() - 1, 1);
									}
								}
								catch (Exception ex)
								{
									new UnhandledExceptionHandler().uncaughtException(ex);
								}
							}
						}
					} );
				}
				
				fireChangeEvent();
			}
			
			/**
			 * @see javax.swing.event.DocumentListener#removeUpdate(javax.swing.event.DocumentEvent)
			 */
			@Override
			public void removeUpdate( DocumentEvent e )
			{
				fireChangeEvent();
			}
			
			/**
			 * @see javax.swing.event.DocumentListener#changedUpdate(javax.swing.event.DocumentEvent)
			 */
			@Override
			public void changedUpdate( DocumentEvent e )
			{
				fireChangeEvent();
			}
		});
		
		// The overlay was fetched while fields were initialised, before any subclass constructor
		// body ran. An overriding getOverlay therefore cannot rely on subclass fields.
		if (overlay != null)
		{
			add(overlay);
		}
	}
	
	private void installFormatKeyBindings(InputMap imap, int modifiers)
	{
		imap.put(KeyStroke.getKeyStroke(KeyEvent.VK_B, modifiers), "font-bold");
		imap.put(KeyStroke.getKeyStroke(KeyEvent.VK_I, modifiers), "font-italic");
		imap.put(KeyStroke.getKeyStroke(KeyEvent.VK_U, modifiers), "font-underline");
	}
	
	private void installClipboardKeyBindings(InputMap imap, int modifiers)
	{
		imap.put(KeyStroke.getKeyStroke(KeyEvent.VK_X, modifiers), TransferHandler.getCutAction().getValue(Action.NAME));
		imap.put(KeyStroke.getKeyStroke(KeyEvent.VK_C, modifiers), TransferHandler.getCopyAction().getValue(Action.NAME));
		imap.put(KeyStroke.getKeyStroke(KeyEvent.VK_V, modifiers), TransferHandler.getPasteAction().getValue(Action.NAME));
	}
	
	// manage listeners
	private EventListenerList listeners = new EventListenerList();
	
	/**
	 * Add a ChangeListener
	 * @param l the ChangeListener
	 */
	public void addChangeListener(ChangeListener l) {
		listeners.add(ChangeListener.class, l);
	}
	
	/**
	 * Remove a ChangeListener
	 * @param l the ChangeListener
	 */
	public void removeChangeListener(ChangeListener l) {
		listeners.remove(ChangeListener.class, l);
	}
	
	/**
	 * Fire the ChangeEvent
	 */
	protected void fireChangeEvent() {
		// setText raises this flag, so loading text never notifies change listeners.
		if (isLoading)
		{
			return;
		}
		
		Object[] list = listeners.getListenerList();
		// EventListenerList stores pairs of listener class and listener, which is why the index
		// steps by 2.
		for (int i = 0; i < list.length; i+=2) {
			if (list[i].equals(ChangeListener.class)) {
				((ChangeListener)list[i + 1]).stateChanged(new ChangeEvent(this));
			}
		}
	}
	
	/**
	 * Get an optional tool tip for a position
	 * @param pos the position of the mouse
	 * @return the tip or null
	 */
	protected String getToolTip(int pos)
	{
		return null;
	}
	
	/**
	 * Handle the opening (double click) of some selection
	 * @param pos the position of the mouse
	 * @return true if some action happened
	 */
	protected boolean handleDoubleClick(int pos)
	{
		return false;
	}
	
	/**
	 * Show the popup
	 * @param c the component to get the action map
	 * @param p the Point to show at
	 */
	public void showPopup(Component c, Point p)
	{
		// The caret is moved only for a right-click outside the current selection, so a
		// right-click inside the selection keeps it for cut and copy.
		if (c == this && !isSelected())
		{
			clearItemSelection();
			
			if (!hasFocus())
			{
				requestFocusInWindow();
			}
			
			int pos = viewToModel(p);
			
			if (pos < getSelectionStart() || pos > getSelectionEnd())
			{
				setCaretPosition(pos);
			}
		}
		
		JPopupMenu popup = new JPopupMenu();
		buildPopup(popup, c);
		
		popup.show(c, p.x, p.y);
	}
	
	/**
	 * Build the popup menu
	 * @param popup the menu to build
	 * @param c the component the popup is for
	 */
	public void buildPopup(JPopupMenu popup, Component c)
	{
		final ActionMap map = getActionMap();
		
		JMenuItem cut = new JMenuItem( new AbstractAction(resourceBundle.getString("cut")) {
			/**
			 *
			 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
			 */
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// TransferHandler actions act on the event source, so the source is set to this
				// editor rather than the menu item.
				e.setSource(HtmlEditor.this);
				map.get( TransferHandler.getCutAction().getValue(Action.NAME)).actionPerformed(e);
			}
		});
		
		JMenuItem copy = new JMenuItem(new AbstractAction(resourceBundle.getString("copy")) {
			/**
			 *
			 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
			 */
			@Override
			public void actionPerformed(ActionEvent e)
			{
				e.setSource(HtmlEditor.this);
				map.get(TransferHandler. getCopyAction().getValue(Action.NAME)).actionPerformed( e);
			}
		});
		
		// This runs before the paste label and its enabled state are computed from TransferHelper.
		TransferHelper.checkClipboard(getEditorContext());
		
		JMenuItem paste = new JMenuItem(new AbstractAction(MessageFormat.format(resourceBundle.getString("paste.0"), new Object[]
		{
			TransferHelper.describePastable()
		})) {
			/**
			 *
			 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
			 */
			@Override
			public void actionPerformed(ActionEvent e)
			{
				e.setSource(HtmlEditor.this);
				map.get(TransferHandler.getPasteAction().getValue(Action.NAME)).actionPerformed(e);
			}
		});
		
		popup.add(cut);
		popup.add(copy);
		popup.add(paste);
		
		// Cut and copy stay enabled if either text is selected or this editor holds the item
		// selection.
		if (getSelectedText() == null && !isSelected())
		{
			cut.setEnabled(false);
			copy.setEnabled(false);
		}
		
		if (!TransferHelper.canPaste())
		{
			paste.setEnabled(false);
		}
		
		// Formatting entries appear only when text is selected.
		if (getSelectedText() != null)
		{
			popup.add(new JSeparator());
			popup.add(map.get("font-bold"));
			popup.add(map.get("font-italic"));
			popup.add(map.get( "font-underline"));
		}
	}
	
	/**
	 * Is this the TextPane that has selection
	 * @return true if it is
	 */
	public abstract boolean isSelected();
	
	/**
	 * Clear selection in the one that has it
	 */
	public abstract void clearItemSelection();
	
	/**
	 * Get the editor context
	 * @return the context
	 * @see TransferHelper
	 */
	public abstract int getEditorContext();
	
	/**
	 * @see javax.swing.JComponent#viewToModel(java.awt.Point)
	 */
	@Override
	public int viewToModel(Point pt)
	{
		try
		{
			// A point past the end of the content gives the document length instead of an
			// exception.
			return super.viewToModel(pt);
		}
		catch ( ArrayIndexOutOfBoundsException e )
		{
			// pt is beyond the end - use the end of the document
			return getDocument().getLength();
		}
	}
	
	/**
	 * Maintain the overlay - if a one is provided
	 */
	@Override
	public void doLayout()
	{
		super.doLayout();
		if (overlay != null)
		{
			//make sure it is set over the editor!
			overlay.setBounds(getWidth() - overlay.getWidth(), 0, overlay.getWidth(), overlay.getHeight());
		}
	}
	
	/**
	 * Paint the canvas
	 * @param g the Graphics to paint with
	 */
	@Override
	public void paint(Graphics g)
	{
		// The rendering hints are pushed only for this paint and popped afterwards.
		Rendering.push(g, Rendering.normalRenderingHints);
		super.paint(g);
		Rendering.pop(g);
	}
	
	/**
	 * Get the text
	 * @return the text
	 */
	@Override
	public String getText()
	{
		return CSSHTMLWriter.getText((HTMLDocument)getDocument());
	}
	
	/**
	 * Set the text
	 * @param t the text
	 */
	@Override
	public void setText(String t)
	{
		// null or "" becomes one empty paragraph. "abc" becomes EMPTY_START + "abc" + EMPTY_END.
		// An html string with no "<p " gets a paragraph inside a literal "<body>" tag.
		if (t == null || t.length() == 0)
		{
			t = EMPTY_DOCUMENT;
		}
		else if (!t.startsWith("<html>"))
		{
			// if it is just some string, encase it inside empty paragraph
			t = EMPTY_START + t + EMPTY_END;
		}
		else
		{
			// it should start with <html><body> and end with </body></html>
			// ensure we have first paragraph
			if (!t.contains("<p ")) // checking if there is a body does not ensure we have paragraph
			{
				// add paragraph after body and before /body - this should fix it
				t = t.replace("<body>", "<body>" + P_START).replace("</body>", P_END + "</body>");
			}
		}
		
		try
		{
			// The flag is reset in finally, so a failed load does not silence later change events.
			this.isLoading = true;
			super.setText(t);
		}
		finally
		{
			this.isLoading = false;
		}
	}
	
	/**
	 * Return true if the content is empty
	 * @return true if empty
	 */
	public boolean isEmpty()
	{
		// Whitespace and non-breaking spaces alone count as empty, because makePlainText trims
		// them away.
		return getPlainText().equals("");
	}
	
	/**
	 * @see javax.swing.text.JTextComponent#processKeyEvent(java.awt.event.KeyEvent)
	 */
	@Override
	protected void processKeyEvent(KeyEvent e)
	{
		// don't let tabs in
		if (e.getKeyChar() == '\t' && e.getKeyCode() == KeyEvent.VK_TAB)
		{
			return;
		}
		
		super.processKeyEvent(e);
	}
	
	/**
	 * Get the overlay to use for something like references/includes
	 * @return the JPanel or null;
	 */
	protected JComponent getOverlay()
	{
		return null;
	}
	
	/**
	 * Get the maximum number of chars allowed
	 * @return the limit
	 */
	public int getLimit()
	{
		return limit;
	}
	
	/**
	 * Set the limit on the number of chars to allow
	 * @param limit the limit
	 */
	public void setLimit(int limit)
	{
		this.limit = limit;
	}
	
	/**
	 * Get the plain text (no html)
	 * @return the plain text
	 */
	public String getPlainText()
	{
		return makePlainText(getText());
	}
	
	/**
	 * Get the inner html
	 * @return innerhtml
	 */
	public String getInnerHTML()
	{
		return makeInnerHTML(getText());
	}
	
	/**
	 * Return plain text removing all html
	 * @param text the html to convert
	 * @return the plain text
	 */
	public static String makePlainText(String text)
	{
		text = text.replace("&#160;", " ").replace("&nbsp;", " ");
		// The tag match is case-insensitive. Runs of blank lines collapse to one newline.
		text = text.replaceAll("(?i:" + P_END + ")", "\n").replaceAll("(?i:<br ?/?>)", "\n").replaceAll("\n\n+", "\n"); // paragraph ends and line breaks become single new lines
		text = text.replaceAll("<[^>]*>","").replace("&lt;", "<").replace("&gt;", ">"); // strip the tags and unescape the brackets
		text = text.trim();
		text = text.replaceAll("\u00A0",""); // remove the non-breaking spaces that remain
		if (text.endsWith("\n")) return text.substring(0, text.lastIndexOf("\n")).trim();
		else return text;
	}
	
	/**
	 * Return html for the paragraphs only (without html/body)
	 * @param text the html to strip
	 * @return the html without core
	 */
	public static String makeInnerHTML(String text)
	{
		// The greedy ".*" cuts through the last "<html>" and "<body...>". For example,
		// "<html><head></head><body><p>x</p></body></html>" gives "<p>x</p>". Text without these
		// tags is only trimmed.
		text = text.replaceAll("(?s).*<html>","").replaceAll("(?s)</html>.*","").trim();
		text = text.replaceAll("(?s).*<body[^>]*>","").replaceAll("(?s)</body>.*","").trim();
		return text;
	}
	
	/**
	 * Override to handle an event
	 * @param e the event
	 */
	public void toolbarActionPerformed(ActionEvent e)
	{
	}
	
	/**
	 * The Transferable thing
	 */
	static class TextTransfer implements Transferable
	{
		static class Data
		{
			private String data;
		}
		
		private Data data = new Data();
		
		static DataFlavor internalFlavor;
		static DataFlavor htmlStringFlavor;
		static DataFlavor textStringFlavor;
		static DataFlavor[] dataFlavors;
		
		static
		{
			try
			{
				// The local-JVM flavor wraps the HTML in Data, so a drop from another HtmlEditor
				// in this JVM is recognised by hasOurFlavor before any other check.
				dataFlavors = new DataFlavor[] { internalFlavor = new DataFlavor( DataFlavor.javaJVMLocalObjectMimeType + ";class=" + Data.class.getName(), Data.class.getName(), Data.class.getClassLoader() ),
					htmlStringFlavor = DataFlavor.selectionHtmlFlavor, DataFlavor.stringFlavor, textStringFlavor = new DataFlavor( "text/plain;class=java.lang.String" ) };
			}
			catch ( Exception e )
			{
				new UnhandledExceptionHandler().uncaughtException(e);
			}
		}
		
		/**
		 * If the current flavors has our's
		 * @param flavors the flavors
		 * @return true
		 */
		public static boolean hasOurFlavor(DataFlavor[] flavors)
		{
			for (int i = 0; i < flavors.length; i++ )
			{
				if ( flavors[i].match(internalFlavor))
				{
					return true;
				}
			}
			
			return false;
		}
		
		/**
		 * Constructor
		 * @param data the html string to use
		 */
		private TextTransfer(String data)
		{
			this.data.data = data;
		}

		/**
		 * @see java.awt.datatransfer.Transferable#getTransferData(java.awt.datatransfer.DataFlavor)
		 */
		@Override
		public Object getTransferData( DataFlavor flavor) throws UnsupportedFlavorException
		{
			if (!isDataFlavorSupported(flavor))
			{
				throw new UnsupportedFlavorException(flavor);
			}
			
			// Plain-text requests get the HTML with its tags stripped. The internal flavor gets
			// the Data wrapper, and any other supported flavor gets the raw HTML.
			if (flavor.isMimeTypeEqual("text/plain") || flavor.match(DataFlavor.stringFlavor))
			{
				return HtmlEditor.makePlainText(data.data);
			}
			else if (flavor.isMimeTypeEqual(internalFlavor))
			{
				// return this thing
				return data;
			}
				
			// return the html
			return data.data;
		}
		
		/**
		 * @see java.awt.datatransfer.Transferable#getTransferDataFlavors()
		 */
		@Override
		public DataFlavor[] getTransferDataFlavors()
		{
			return dataFlavors;
		}
		
		/**
		 * @see java.awt.datatransfer.Transferable#isDataFlavorSupported(java.awt.datatransfer.DataFlavor)
		 */
		@Override
		public boolean isDataFlavorSupported(DataFlavor flavor)
		{
			for (DataFlavor f : dataFlavors )
			{
				if (f.match(flavor))
				{
					return true;
				}
			}
			return false;
		}
	}
	
	/**
	 * The drag and drop handler for this JTextPane
	 */
	class TextTransferHandler extends TransferHandler
	{
		/**
		 * @see javax.swing.TransferHandler#canImport(javax.swing.JComponent, java.awt.datatransfer.DataFlavor[])
		 */
		@Override
		public boolean canImport(JComponent comp, DataFlavor[] transferFlavors)
		{
			// Our own flavor is accepted before the editor-context check.
			if (TextTransfer.hasOurFlavor(transferFlavors))
			{
				return true;
			}
			
			if (!TransferHelper.checkFlavorsImportable(transferFlavors, getEditorContext()))
			{
				return false;
			}
			
			// Table and list content is handed to the nearest ancestor that has a transfer
			// handler. If there is none, the text checks below decide.
			if (TransferHelper.isTable() || TransferHelper.isList())
			{
				JComponent parent = getHandlingParent(comp);
				if (parent != null)
				{
					return parent.getTransferHandler().canImport(parent, transferFlavors);
				}
			}
			
			// is plain text ok?
			for (DataFlavor f : transferFlavors)
			{
				if (f.isMimeTypeEqual("text/plain"))
				{
					return true;
				}
			}
			
			// try html then
			for (DataFlavor f : transferFlavors)
			{
				if ( f.isMimeTypeEqual("text/html"))
				{
					return true;
				}
			}
			
			return false;
		}
		
		/**
		 * @see javax.swing.TransferHandler#createTransferable(javax.swing.JComponent)
		 */
		@Override
		protected Transferable createTransferable(JComponent c)
		{
			if (c instanceof HtmlEditor)
			{
				assert ( c == HtmlEditor.this );
				assert ( !isSelected() );
				
				if (getSelectionEnd() > getSelectionStart())
				{
					StringWriter w = new StringWriter();

					try
					{
						// Only the selected range is written, as HTML from the editor kit.
						getEditorKit().write(w, getDocument(), getSelectionStart(), getSelectionEnd() - getSelectionStart());
					}
					catch (Exception ex)
					{
						new UnhandledExceptionHandler().uncaughtException(ex);
					}

					// An empty write produces no transferable, so nothing is exported.
					if (w.getBuffer().length() > 0)
					{
						return new TextTransfer(w.toString());
					}
				}
			}
			
			return null;
		}
		
		/**
		 * @see javax.swing.TransferHandler#exportDone(javax.swing.JComponent, java.awt.datatransfer.Transferable, int)
		 */
		@Override
		protected void exportDone(JComponent source, Transferable data, int action)
		{
			// A move removes the exported text from the source editor's current selection once the
			// drop is done.
			if (action == TransferHandler.MOVE && source instanceof HtmlEditor)
			{
				((HtmlEditor) source).replaceSelection("");
			}
		}
		
		/**
		 * @see javax.swing.TransferHandler#getSourceActions(javax.swing.JComponent)
		 */
		@Override
		public int getSourceActions(JComponent c)
		{
			// we can copy or move
			return TransferHandler.COPY_OR_MOVE;
		}
		
		/**
		 * @see javax.swing.TransferHandler#importData(javax.swing.JComponent, java.awt.datatransfer.Transferable)
		 */
		@Override
		public boolean importData(JComponent comp, Transferable t)
		{
			if (!(comp instanceof HtmlEditor))
			{
				return false;
			}
			
			HtmlEditor e = (HtmlEditor)comp;
			
			// if I can paste ours - do it and be done
			if (TextTransfer.hasOurFlavor(t.getTransferDataFlavors()))
			{
				try
				{
					insertHTML(e, ((TextTransfer.Data) t.getTransferData(TextTransfer.internalFlavor)).data);
					return true;
				}
				catch (Exception ex)
				{
					new UnhandledExceptionHandler().uncaughtException(ex);
					return false;
				}
			}
			
			// does the transferred object suit this editor
			if (!TransferHelper.checkTransferable(t, getEditorContext()))
			{
				return false;
			}
			
			if (TransferHelper.isTable() || TransferHelper.isList())
			{
				JComponent parent = getHandlingParent(comp);
				if (parent != null)
				{
					return parent.getTransferHandler().importData(parent, t);
				}
			}
			
			// try html 1st
			String paste = null;
			TextReader read = null;
			
			try
			{
				read = new TextReader(TextTransfer.htmlStringFlavor.getReaderForText(t));
				// The cleaned HTML is used only when at least one paragraph is counted. Otherwise
				// the paste falls through to plain text.
				HtmlCleaner cleaner = new HtmlCleaner(read.readText(), 1);
				if (cleaner.getCountP() > 0)
				{
					insertHTML(e, cleaner.getResult());
					return true;
				}
			}
			catch (Exception ex)
			{
				// no html - fall back to plain text
			}
			finally
			{
				// read is null if getReaderForText threw. The resulting exception is swallowed
				// here.
				try { read.close(); } catch (Exception ex) { };
			}
			
			// html failed - get as plain text
			try
			{
				read = new TextReader(TextTransfer.textStringFlavor.getReaderForText(t));
				paste = read.readText();
			}
			catch (Exception ex)
			{
				// no plain text either
			}
			finally
			{
				try { read.close(); } catch (Exception ex) { };
			}
			
			if (paste != null)
			{
				try
				{
					// The mark sits one past the selection end so that text inserted at the
					// selection end lands before it and pushes it forward. For example, with the
					// selection ending at 5 the mark starts at 6; inserting "abc" at 5 moves it to
					// 9, and offset minus one (8) is just after the paste. If the selection ends
					// at the document length, creating this mark throws and the paste returns
					// false.
					Position pos = e.getDocument().createPosition(e.getSelectionEnd() + 1);
					
					// split drops trailing empty lines. Each line is followed by "\n", so a
					// multi-line paste always ends with a newline.
					String[] lines = paste.split("\n");
					if (lines.length <= 1)
					{
						e.replaceSelection(paste);
					}
					else
					{
						// The selection is removed first. The mark moves back with it and still
						// points just after the caret.
						e.replaceSelection("");
						
						for (String line : lines)
						{
							e.setCaretPosition(pos.getOffset() - 1);
							e.replaceSelection(line);
							e.setCaretPosition(pos.getOffset() - 1);
							e.replaceSelection("\n");
						}
					}
					
					e.setCaretPosition(pos.getOffset() - 1);
				}
				catch (BadLocationException ble)
				{
					new UnhandledExceptionHandler().uncaughtException(ble);
					return false;
				}
				
				return true;
			}

			return false;
		}
		
		/**
		 * @see javax.swing.TransferHandler#exportToClipboard(javax.swing.JComponent, java.awt.datatransfer.Clipboard, int)
		 */
		@Override
		public void exportToClipboard(JComponent comp, Clipboard clip, int action) throws IllegalStateException
		{
			// While this editor holds the item selection, the copy is handed to the nearest
			// ancestor with a transfer handler. If there is no such ancestor, nothing is exported.
			if (isSelected())
			{
				JComponent parent = getHandlingParent(comp);
				if (parent != null)
				{
					parent.getTransferHandler().exportToClipboard(parent, clip, action);
				}
			}
			else
			{
				super.exportToClipboard(comp, clip, action);
			}
		}
		
		// find the nearest ancestor that has a transfer handler
		private JComponent getHandlingParent(Component comp)
		{
			// Ancestors that are not JComponents, or that have no handler, are skipped. The result
			// is null if none qualifies.
			Component parent = comp.getParent();
			while (parent != null &&  
				   (!(parent instanceof JComponent) || ((JComponent)parent).getTransferHandler() == null))
			{
				parent = parent.getParent();
			}
			
			return (JComponent) parent;
		}	
	}
	
	/**
	 * Insert some html to the caret postion
	 * @param comp the JTextPane
	 * @param paste the html
	 */
	static void insertHTML( final HtmlEditor comp, final String paste )
	{
		// The action is run at once with a null event; its body never reads the event.
		new HTMLEditorKit.HTMLTextAction( "paste" ) {
			/**
			 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
			 */
			@Override
			public void actionPerformed(ActionEvent e)
			{
				if (comp.getSelectionStart() != comp.getSelectionEnd())
				{
					comp.replaceSelection("");
				}
				
				HTMLDocument doc = getHTMLDocument(comp);
				
				// if paste is a full html document, we have to get the inner html
				String source = HtmlEditor.makeInnerHTML(paste);
				
				// now we need to remove the <p> below
				source = source.replaceFirst( "<p[^>]*>", "" ); // removes paragraphs first line at top
				int endP = source.indexOf("</p>");
				
				String line1;
				String remainder;
				
				if (endP == -1)
				{
					line1 = source;
					remainder = "";
				}
				else
				{
					line1 = source.substring(0,endP).trim();
					remainder = source.substring(endP + 4).trim();
				}
				
				try
				{
					// This is the same one-past mark as in the plain-text paste: offset minus one
					// is the end of what has been inserted so far.
					Position pos = doc.createPosition(comp.getCaretPosition() + 1);
					
					//handle line1 - go into span of the existing paragraph
					String html = "<span></span>" + line1;
					new HTMLEditorKit.InsertHTMLTextAction("paste", html, HTML.Tag.P, HTML.Tag.SPAN).actionPerformed(new ActionEvent(comp, 0, "paste"));
					
					if (!remainder.equals(""))
					{
						// handle the rest with new paragraphs after the first
						comp.setCaretPosition( pos.getOffset() - 1);
						
						// remove closing element
						int last = remainder.lastIndexOf("</p>");
						// Only the last closing tag is cut, so "<p>b</p>" is inserted as "<p>b".
						if (last != -1)
						{
							remainder = remainder.substring(0,last).trim();
						}
						
						// insert the remaining text before the caret
						new HTMLEditorKit.InsertHTMLTextAction("paste", remainder, HTML.Tag.BODY, HTML.Tag.P).actionPerformed(new ActionEvent(comp, 1, "paste"));
						
						// clean the new line
						comp.setCaretPosition(pos.getOffset() - 1);
						// This selects the single character just before the end mark so that it
						// can be deleted.
						comp.setSelectionStart(pos.getOffset() - 2);
						comp.replaceSelection("");
					}

					// set the caret position to the end of the paste
					comp.setCaretPosition(pos.getOffset() - 1);
				}
				catch (Exception ex)
				{
					new UnhandledExceptionHandler().uncaughtException(ex);
				}
			}
		}.actionPerformed(null);
	}
}
