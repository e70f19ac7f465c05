/*
 * Modal dialog that collects an image width, format and output folder for saving pages as images.
 * The constructor builds and shows the dialog and returns only after OK or Cancel hides it, so
 * callers read pressedOK and the getters afterward. Height is not editable and is recomputed from
 * the width using the template's page aspect ratio. Validated choices are saved to user
 * preferences and reloaded as defaults, and getPageFormat turns the size into a page format for
 * rendering.
 */
package com.wellarel.commons.print.ui;

import com.wellarel.commons.print.template.LayoutTemplate;
import com.wellarel.commons.ui.layout.BottomPanel;
import com.wellarel.commons.ui.layout.FlowPanel;
import com.wellarel.commons.ui.layout.JInsetPanel;
import com.wellarel.commons.ui.layout.LeftSidePanel;
import com.wellarel.commons.ui.text.IntegerDocument;
import com.l2fprod.common.swing.JDirectoryChooser;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.io.File;
import java.util.ResourceBundle;
import java.util.prefs.Preferences;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class PrintImageDialog extends JDialog
{
	private static ResourceBundle resourceBundle = ResourceBundle.getBundle("com.wellarel.commons.print.Print");
	private JTextField width = new JTextField(new IntegerDocument(), "", 10);
	private JTextField height = new JTextField(new IntegerDocument(), "", 10);
	private JComboBox format = new JComboBox(ImageIO.getWriterFormatNames());
	private JTextField location = new JTextField(40);
	private JButton browse = new JButton("...");

	private JButton ok = new JButton(resourceBundle.getString("save.as.images"));
	private JButton cancel = new JButton(resourceBundle.getString("cancel"));
	/**
	 * Set only when every check in the OK handler passes; it stays false after Cancel or after
	 * closing the window.
	 */
	public boolean pressedOK = false;

	public PrintImageDialog(final Frame frame, final LayoutTemplate template)
	{
		super(frame, resourceBundle.getString("save.as.images1"), true);
		setResizable(false);
		// Set default values for the fields from saved preferences
		final Preferences prefs = Preferences.userNodeForPackage(frame.getClass());
		width.setText(String.valueOf(prefs.getInt("image.width", 612)));
		width.getDocument().addDocumentListener(new DocumentListener()
		{

			public void changedUpdate(DocumentEvent e)
			{
				// Integer division keeps the page's aspect ratio: a width of 300 on a 612 by 792
				// point page gives 300 * 792 / 612 = 388.
				height.setText(String
						.valueOf(getImageWidth() * template.pageheight.intValue() / template.pagewidth.intValue()));
			}

			public void insertUpdate(DocumentEvent e)
			{
				changedUpdate(e);
			}

			public void removeUpdate(DocumentEvent e)
			{
				changedUpdate(e);
			}
		});
		// Height is only derived, so it is read-only and is seeded here because the listener fires
		// only on later edits.
		height.setEditable(false);
		height.setText(String.valueOf(getImageWidth() * template.pageheight.intValue() / template.pagewidth.intValue()));
		format.setSelectedItem(prefs.get("image.format", "png"));
		location.setText(prefs.get("image.location", ""));

		// Layout the dialog
		JInsetPanel panel =
				new LeftSidePanel(
						resourceBundle.getString("image.size"),
						10,
						new BottomPanel(new LeftSidePanel(resourceBundle.getString("width"), width), " X ",
								new LeftSidePanel(resourceBundle.getString("height"), height),
								resourceBundle.getString("pixels")), 10,
						resourceBundle.getString("image.format"), format,
						10,
						resourceBundle.getString("folder.to.save.playbook.images"), 
						new BottomPanel(true, location, browse),
						10);
		panel.setInsets(10);

		// Setup button actions

		ok.addActionListener(new ActionListener()
		{

			public void actionPerformed(ActionEvent e)
			{
				// Checks run in order and stop at the first failure, leaving the dialog open with
				// pressedOK still false.
				if (width.getText().length() == 0 || height.getText().length() == 0
						|| location.getText().length() == 0)
				{
					JOptionPane.showMessageDialog(frame,
							resourceBundle.getString("please.fill.in.all.fields"), frame.getName(),
							JOptionPane.INFORMATION_MESSAGE);
					return;
				}
				// Height is derived, so a width of 60 on a 792 by 612 landscape page gives 60 *
				// 612 / 792 = 46 and is still rejected.
				if (getImageWidth() < 60 || getImageHeight() < 60)
				{
					JOptionPane.showMessageDialog(frame,
							resourceBundle.getString("width.and.height.must.be.at.least.60.pixels"),
							frame.getName(), JOptionPane.INFORMATION_MESSAGE);
					return;
				}

				if (!getImageLocation().exists())
				{
					JOptionPane.showMessageDialog(frame,
							resourceBundle.getString("folder.to.save.images.does.not.exist"), frame.getName(),
							JOptionPane.INFORMATION_MESSAGE);
					return;
				}
				if (!getImageLocation().canWrite())
				{
					JOptionPane.showMessageDialog(frame,
							resourceBundle.getString("cannot.write.to.folder.to.save.images"), frame.getName(),
							JOptionPane.INFORMATION_MESSAGE);
					return;
				}
				prefs.putInt("image.width", getImageWidth());
				prefs.putInt("image.height", getImageHeight());
				prefs.put("image.format", getImageFormat());
				prefs.put("image.location", location.getText());
				pressedOK = true;
				setVisible(false);
			}
		});
		cancel.addActionListener(new ActionListener()
		{

			public void actionPerformed(ActionEvent e)
			{
				// Clearing width first makes its listener write 0 into height, so height is
				// cleared afterward; an empty width then makes getPageFormat return null.
				width.setText("");
				height.setText("");
				setVisible(false);
			}
		});

		browse.addActionListener(new ActionListener()
		{

			public void actionPerformed(ActionEvent e)
			{
				// The chooser starts at the current text, and the path is copied back only on
				// approval.
				JDirectoryChooser chooser = new JDirectoryChooser(location.getText());
				chooser.setDialogTitle(resourceBundle.getString("folder.to.save.images"));
				if (chooser.showOpenDialog(frame) == JFileChooser.APPROVE_OPTION)
				{
					location.setText(chooser.getSelectedFile().getAbsolutePath());
				}
			}
		});

		JInsetPanel buttonPanel = new FlowPanel(2, ok, 10, cancel);
		buttonPanel.setInsets(10);

		// Build the dialog
		getContentPane().setLayout(new BorderLayout(10, 10));
		getContentPane().add(panel, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		pack();

		// Position the dialog in the center of the screen
		Rectangle screen = getGraphicsConfiguration().getBounds();
		// Centers the dialog within the current screen's bounds: a 600 pixel wide dialog on a 1920
		// wide screen sits at screen.x + 660.
		setLocation(screen.x + (screen.width - getWidth()) / 2, screen.y + (screen.height - getHeight()) / 2);
		// The dialog is modal, so this call blocks until OK or Cancel hides it.
		setVisible(true);
	}

	public String getImageFormat()
	{
		return (String) format.getSelectedItem();
	}

	public int getImageHeight()
	{
		try
		{
			return Integer.parseInt(height.getText());
		}
		catch (Exception e)
		{
			return 0;
		}
	}

	public File getImageLocation()
	{
		return new File(location.getText());
	}

	/**
	 * Any parse failure, including the empty text left by Cancel, yields 0 instead of an
	 * exception.
	 */
	public int getImageWidth()
	{
		try
		{
			return Integer.parseInt(width.getText());
		}
		catch (Exception e)
		{
			return 0;
		}
	}

	public PageFormat getPageFormat()
	{
		// A width of 0 marks a cancelled or unusable dialog, so callers get null instead of a
		// zero-size page.
		if (getImageWidth() == 0)
			return null;
		// Reports the pixel size as both the page size and the imageable size starting at the
		// origin, so rendering fills the whole image with no margins; values are read from the
		// fields on each call.
		return new PageFormat()
		{
			@Override
			public double getWidth()
			{
				return getImageWidth();
			}

			@Override
			public double getHeight()
			{
				return getImageHeight();
			}

			@Override
			public double getImageableWidth()
			{
				return getImageWidth();
			}

			@Override
			public double getImageableHeight()
			{
				return getImageHeight();
			}

			@Override
			public double getImageableX()
			{
				return 0;
			}

			@Override
			public double getImageableY()
			{
				return 0;
			}
		};
	}
}
