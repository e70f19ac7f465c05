package com.wellarel.commons.print.engine;

import com.wellarel.commons.dictionary.Product;
import com.wellarel.commons.license.License;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import org.jdesktop.swingx.util.GraphicsUtilities;

/**
 * A specific style representing a specific folder.  Styles are loaded from folders,
 * and all folders are expected to be sub-folders of a specific template.
 * 
 *
 */
public class Style
{
	private File dir;
	private ImageIcon preview;
	private Template template;
	
	/**
	 * Constructs a new template style for the given folder.
	 */
	public Style(File dir, Template template)
	{
		this.template=template;
		this.dir=dir;	
		
		try
		{
			File imageFile=new File(dir,"preview.png");
			BufferedImage preview=ImageIO.read(imageFile);
			if(preview.getHeight()>125)
			{
				int newHeight, newWidth;
				newHeight=125;
				newWidth=(int)(preview.getWidth()*(double)newHeight/preview.getHeight());
				
				BufferedImage scaled=GraphicsUtilities.createThumbnail(preview, newWidth, newHeight);
				this.preview=new ImageIcon(scaled);
			}else
				this.preview=new ImageIcon(preview);
		}catch(Exception exception)
		{
		}
	}
	
	/**
	 * Returns the display text for this list item.  Needed for rendering
	 * the Jlist.
	 */
	@Override
	public String toString()
	{
		if (License.getInstance().getProduct() == Product.FASTDRAW)
			return getCompoundName();
		return dir.getName();
	}
	
	/**
	 * Returns a display name consisting of the template and style name.  If there
	 * is only one style, only the template name is used.
	 */
	public String getCompoundName()
	{
		return template.getName()+(template.size()>1 ? " - "+dir.getName() : "");
	}
	
	public String getName()
	{
		return dir.getName();
	}
	
	public File getDir()
	{
		return dir;
	}
	
	public ImageIcon getPreview()
	{
		return preview;
	}
	
	public Template getTemplate()
	{
		return template;
	}
}
