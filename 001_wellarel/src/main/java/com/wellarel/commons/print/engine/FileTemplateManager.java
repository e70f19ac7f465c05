/*
 * Finds, loads and caches XML print layout templates kept in folders under a master templates
 * folder, and can refresh that folder from a downloaded zip. loadTemplates lists each group folder
 * and its style subfolders, and getLayoutTemplate reads a style's template.xml, merges in any base
 * template and fills in page defaults. File lookups for templates, base files and resources all go
 * through getFile, which falls back through the parent, global and master folders. Parsed layouts
 * are cached per template.xml file and reused until that file, its base file or the requested page
 * size changes.
 */
package com.wellarel.commons.print.engine;

import com.wellarel.commons.Commons;
import com.wellarel.commons.print.template.LayoutTemplate;
import com.wellarel.commons.util.UnhandledExceptionHandler;

import java.awt.GraphicsEnvironment;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;
import javax.swing.JOptionPane;

import org.simpleframework.xml.core.Persister;

public class FileTemplateManager implements TemplateManager
{
   private static ResourceBundle resourceBundle = ResourceBundle.getBundle("com.wellarel.commons.print.Print");
   File              masterTemplatesFolder;
   File              globalFolder;
   File              missingTemplatesPlaceholder;
   Class<? extends LayoutTemplate> templateClass;

   public FileTemplateManager(String templateHome, String masterFolder, Class<? extends LayoutTemplate> templateClass)
   {
      // The master folder is templateHome/masterFolder; "global" holds shared files and fonts, and
      // "Missing" is a placeholder path for when no groups can be listed.
      masterTemplatesFolder = new File(templateHome, masterFolder);
      globalFolder = new File(masterTemplatesFolder, "global");
      missingTemplatesPlaceholder = new File(masterTemplatesFolder, "Missing");
      this.templateClass = templateClass;
   }

   public File getMasterTemplatesFolder()
   {
      return masterTemplatesFolder;
   }

   public File getGlobalFolder()
   {
      return globalFolder;
   }

   /**
    * Returns the first readable match, or null, searching in order: folder, folder's parent,
    * global folder, master folder, then name taken as a path on its own. When folder is null, the
    * first two tries resolve name against the working directory, just like the last one.
    */
   public File getFile(String name, File folder)
   {
      File file = new File(folder, name);
      if (file.exists() && file.canRead())
      {
         return file;
      }
      file = new File(folder == null ? null : folder.getParent(), name);
      if (file.exists() && file.canRead())
      {
         return file;
      }
      file = new File(globalFolder, name);
      if (file.exists() && file.canRead())
      {
         return file;
      }
      file = new File(masterTemplatesFolder, name);
      if (file.exists() && file.canRead())
      {
         return file;
      }
      file = new File(name);
      if (file.exists() && file.canRead())
      {
         return file;
      }
      return null;
   }

   /**
    * Images are looked up through ImageManager first and fall back to the template-folder search.
    * The caller must close the returned stream; null means nothing readable was found.
    */
   public InputStream getResource(String name, ResourceType type, LayoutTemplate template) throws IOException
   {
      File f = null;
      if (type == ResourceType.IMAGE)
      {
         f = ImageManager.getFile(name);
      }
      if (f == null)
      {
         f = getFile(name, template.getTemplateFolder());
      }
      if (f != null)
      {
         return new FileInputStream(f);
      }
      return null;
   }

   /**
    * Matches the extension without regard to case, so "Arial.ttf" and "ARIAL.TTF" are both listed.
    */
   public Vector<String> getGlobalFonts()
   {
      Vector<String> list = new Vector<String>();
      for (String name : getGlobalFolder().list())
      {
         if (name.toUpperCase().endsWith(".TTF"))
         {
            list.add(name);
         }
      }
      return list;
   }

   /**
    * Makes sure the missing-templates warning is shown or logged only once per manager, however
    * often loadTemplates is called.
    */
   boolean didError = false;

   /**
    * Builds one Template per group folder, sorted by name, each holding a Style for every visible
    * subfolder. If the master folder cannot be listed, the result is a single placeholder group
    * whose style points at the "Missing" folder.
    */
   public Vector<Template> loadTemplates()
   {
      String[] groups = masterTemplatesFolder.list(new FilenameFilter()
      {
         public boolean accept(File dir, String name)
         {
            // Skips the shared "global" folder, the folder named "California" and any hidden
            // folder starting with a dot.
            return !"global".equals(name) && !"California".equals(name) && !name.startsWith(".");
         }
      });
      Vector<Template> templates = new Vector<Template>();
      if (groups != null)
      {
         Arrays.sort(groups);

         for (String group : groups)
         {
            File dir = new File(masterTemplatesFolder, group);
            Template groupTemplate = new Template(group);
            templates.add(groupTemplate);

            // Get the styles
            File[] styles = dir.listFiles();
            if (styles != null)
            {
               Arrays.sort(styles, new Comparator<File>()
               {
                  public int compare(File o1, File o2)
                  {
                     // Sorts any "Custom" style after all others and the rest by name without
                     // regard to case, so "custom", "Bold", "alpha" end up as alpha, Bold, custom.
                     if ("Custom".equalsIgnoreCase(o1.getName())) return 1;
                     if ("Custom".equalsIgnoreCase(o2.getName())) return -1;
                     return o1.getName().compareToIgnoreCase(o2.getName());
                  }
               });
               for (File style : styles)
               {
                  if (style.isDirectory() && !style.getName().startsWith("."))
                  {
                     groupTemplate.add(new Style(style, groupTemplate));
                  }
               }
            }
         }
      }
      else
      {
         if (!didError)
         {
            if (!GraphicsEnvironment.getLocalGraphicsEnvironment().isHeadlessInstance())
            {
               // With a display, an error dialog tells the user; headless runs only log the same
               // message.
               JOptionPane
                     .showMessageDialog(Commons.getAppFrame(),
                           resourceBundle
                                 .getString("warning.the.printing.templates.are.missing.or.corrupted.please.contact.technical.support.for.assistance"),
                           Commons.getAppName(), JOptionPane.ERROR_MESSAGE);
            }
            else
            {
               Logger.getLogger(getClass().getName()).warning(
                     resourceBundle
                           .getString("warning.the.printing.templates.are.missing.or.corrupted.please.contact.technical.support.for.assistance"));
            }
            didError = true;
         }
         Template groupTemplate = new Template(resourceBundle.getString("missing.templates"));
         groupTemplate.add(new Style(missingTemplatesPlaceholder, groupTemplate));
         templates.add(groupTemplate);
      }

      return templates;
   }

   /**
    * Builds a one-style Template for a known group and style name without checking that the folder
    * exists.
    */
   public Style loadTemplateStyle(String templateName, String styleName)
   {
      File dir = new File(new File(masterTemplatesFolder, templateName), styleName);
      Template template = new Template(templateName);
      Style style = new Style(dir, template);
      template.add(style);
      return style;
   }

   public void addTemplateClassPackages(String... packages)
   {
      TemplateStrategy.addPackages(packages);
   }

   private static class CacheItem
   {
      long           timestamp;
      long           baseTimestamp;
      LayoutTemplate template;
      MediaSizeName  pageSize;

      private CacheItem(LayoutTemplate template, long timestamp, long baseTimestamp, MediaSizeName pageSize)
      {
         this.baseTimestamp = baseTimestamp;
         this.template = template;
         this.timestamp = timestamp;
         this.pageSize = pageSize;
      }
   }

   private Map<File, CacheItem> templateCache = new HashMap<File, CacheItem>();
   private static final int BUFFER_SIZE = 9000;

   public LayoutTemplate getLayoutTemplate(String name, LayoutTemplate context)
   {
      // Resolves the name against the context's template folder, or against the working directory
      // when there is no context, and uses no page size, so sizes default to US Letter.
      return getLayoutTemplate(getFile(name, context == null ? null : context.getTemplateFolder()), null);
   }

   public LayoutTemplate getLayoutTemplate(File folder, MediaSizeName pageSize)
   {
      return getLayoutTemplate(folder, null, pageSize);
   }

   public LayoutTemplate getLayoutTemplate(File folder, String overrides, MediaSizeName pageSize)
   {
      // Compared by reference, so it matches only the placeholder File made in the constructor,
      // not another File with the same path.
      if (folder == missingTemplatesPlaceholder)
      {
         try
         {
            return templateClass.newInstance().initErrorTemplate(
                  resourceBundle
                        .getString("the.printing.templates.are.missing.or.corrupted.please.contact.technical.support.for.assistance"));
         }
         catch (Exception e)
         {
            if (!GraphicsEnvironment.getLocalGraphicsEnvironment().isHeadlessInstance())
            {
               JOptionPane
                     .showMessageDialog(Commons.getAppFrame(),
                           resourceBundle
                                 .getString("the.printing.templates.are.missing.or.corrupted.please.contact.technical.support.for.assistance1"),
                           Commons.getAppName(), JOptionPane.ERROR_MESSAGE);
            }
            else
            {
               Logger.getLogger(getClass().getName()).warning(
                     resourceBundle
                           .getString("the.printing.templates.are.missing.or.corrupted.please.contact.technical.support.for.assistance1"));
            }
            return null;
         }
      }
      File file = getFile("template.xml", folder);
      CacheItem cached = templateCache.get(file);

      // A cached layout is reused only when no override XML is given, template.xml is unchanged,
      // the page size is the same constant, and any base file is unchanged.
      if (cached != null && overrides == null && cached.timestamp == file.lastModified() && cached.pageSize == pageSize)
      {
         File base = cached.template.base == null ? null : getFile(cached.template.base, folder);
         if (base == null || cached.baseTimestamp == base.lastModified())
         {
            return cached.template;
         }
      }
      Persister serializer = new Persister(new TemplateStrategy());

      try
      {
         LayoutTemplate layout = null;
         if (overrides != null)
         {
            // Overrides is XML text that is parsed in place of template.xml, and its results are
            // never cached.
            layout = serializer.read(templateClass, overrides);
         }
         else
         {
            layout = serializer.read(templateClass, file);
         }

         File baseFile = layout.base == null ? null : getFile(layout.base, folder);
         if (baseFile != null)
         {
            LayoutTemplate base = serializer.read(templateClass, baseFile);
            // Base is looked up relative to the style folder with the same fallback order, and its
            // content is merged into the layout.
            base.addTo(layout);
         }

         // Update the page size
         MediaSize mediaSize = MediaSize.NA.LETTER;
         if (pageSize != null)
         {
            mediaSize = MediaSize.getMediaSizeForName(pageSize);
         }

         // Set default widths/heights
         if (layout.pagewidth == null)
         {
            // Page sizes are in points, at 72 per inch: US Letter at 8.5 by 11 inches gives 612 by
            // 792.
            layout.pagewidth = Math.round(mediaSize.getX(MediaSize.INCH) * 72);
         }
         if (layout.pageheight == null)
         {
            layout.pageheight = Math.round(mediaSize.getY(MediaSize.INCH) * 72);
         }

         // Set default sizes for topicgap and columngap if they do not already
         // exist. This must be done before orientation because col
         // and topic gaps do not depend on orientation.
         if (layout.topicgap == null)
         {
            layout.topicgap = 0;
         }
         if (layout.columngap == null)
         {
            layout.columngap = 0;
         }

         // Then Set the Orientation Default
         if (layout.orientation == null)
         {
            layout.orientation = "Portrait";
         }

         // Fix the page dimensions if they are Landscape
         if ("Landscape".equalsIgnoreCase(layout.orientation))
         {
            Integer hold = layout.pageheight;
            layout.pageheight = layout.pagewidth;
            layout.pagewidth = hold;
         }

         // Every freshly parsed layout is bound to its folder and to this manager, so its own
         // lookups for resources and nested templates come back through getFile.
         layout.setTemplateFolder(folder);
         layout.setTemplateManager(this);
         if (overrides == null)
         {
            // A missing base file is stored as timestamp 0 so that the cache check above has a
            // value to compare with.
            templateCache.put(file, new CacheItem(layout, file.lastModified(), baseFile == null ? 0 : baseFile
                  .lastModified(), pageSize));
         }
         return layout;
      }
      catch (Exception e)
      {
         // Any parse or merge failure is reported, then turned into an error template that shows
         // the exception class and message, so callers still get a layout.
         new UnhandledExceptionHandler().uncaughtException(e);

         try
         {
            LayoutTemplate errorTemplate = templateClass.newInstance();
            errorTemplate
                  .initErrorTemplate(MessageFormat
                        .format(
                              resourceBundle
                                    .getString("an.error.occurred.while.processing.the.template"),
                              e.getClass().getName(), e.getMessage()));
            return errorTemplate;
         }
         catch (Exception e2)
         {
            // Only when even the error template cannot be built does this fall back to a dialog or
            // log and return null.
            if (!GraphicsEnvironment.getLocalGraphicsEnvironment().isHeadlessInstance())
            {
               JOptionPane.showMessageDialog(Commons.getAppFrame(),
                     MessageFormat.format(resourceBundle.getString("exception.while.parsing.template.n.0.n.1"),
                           e.getClass().getName(), e.getMessage()), Commons.getAppName(), JOptionPane.ERROR_MESSAGE);
            }
            else
            {
               Logger.getLogger(getClass().getName()).warning(resourceBundle.getString("exception.while.parsing.template.n.0.n.1"));
            }
            new UnhandledExceptionHandler().uncaughtException(e2);
            return null;
         }
      }
   }

   /**
    * Downloads the latest templates zip and unpacks it next to the templates
    * folder, unless it has already been downloaded.
    */
   public void updateTemplates(String downloadFolderURL, String latestTemplatesZipName)
   {
      InputStream is = null;
      OutputStream fos = null;
      File parentFolder = masterTemplatesFolder.getParentFile();
      // The update is skipped when the templates folder's parent holds buildTemplatesZip.bat.
      if (new File(parentFolder, "buildTemplatesZip.bat").exists())
      {
         return; // Templates folder is a working directory. Don't update it.
      }
      File latestTemplatesZipFile = new File(parentFolder, latestTemplatesZipName);
      if (latestTemplatesZipFile.exists())
      {
         // The zip stays on disk after a successful update, so a later call with the same zip name
         // returns here without downloading again.
         return; // We aren't going to unzip more than once in a session.
      }
      try
      {
         // The zip name is appended to the folder URL as plain text, so the folder URL must end
         // with a slash.
         URL url = new URL(downloadFolderURL + latestTemplatesZipFile.getName());

         // Transfer the bytes.
         is = url.openStream();
         fos = new FileOutputStream(latestTemplatesZipFile);
         byte[] buf = new byte[BUFFER_SIZE];
         int n;
         // The whole download is written to disk and closed before ZipFile opens it, since the zip
         // can only be read as a complete file.
         while((n = is.read(buf)) != -1)
         {
            fos.write(buf, 0, n);
         }
         fos.flush();
         fos.close();
         is.close();

         // Unzip the downloaded file
         ZipFile zipfile = new ZipFile(latestTemplatesZipFile);
         Enumeration enumeration = zipfile.entries();

         while (enumeration.hasMoreElements())
         {
            ZipEntry zipentry = (ZipEntry) enumeration.nextElement();
            if (zipentry.isDirectory())
            {
               // Entry paths are resolved against the parent of the master folder, so the zip's
               // top-level folders land beside the templates folder.
               File folder = new File(parentFolder, zipentry.getName());
               if (isInside(parentFolder, folder))
               {
                  folder.mkdirs();
               }
               continue;
            }
            File file = new File(parentFolder, zipentry.getName());
            // Skip entries that would be written outside the target folder
            if (!isInside(parentFolder, file))
            {
               continue;
            }
            file.getParentFile().mkdirs();
            is = new BufferedInputStream(zipfile.getInputStream(zipentry));
            if (file.exists())
            {
               // An existing file is removed before being written, so files from the zip replace
               // those on disk.
               file.delete();
            }
            BufferedOutputStream dest = new BufferedOutputStream(new FileOutputStream(file), BUFFER_SIZE);
            while ((n = is.read(buf)) != -1)
            { // read - write
               dest.write(buf, 0, n);
            }
            dest.flush();
            dest.close();
            is.close();
         }
      }
      catch (IOException e)
      {
         // Each close has its own guard because either stream may still be null or already closed,
         // and a failure there must not stop the delete below.
         try
         {
            is.close();
         }
         catch (Exception e2)
         {
         }
         try
         {
            fos.close();
         }
         catch (Exception e2)
         {
         }
         // Removing the partial zip lets the check above pass on the next call, so the download is
         // tried again.
         latestTemplatesZipFile.delete(); // Delete the download file so we try again to download next time
      }
   }

   /**
    * Compares canonical paths, so ".." parts and symbolic links are resolved before the test. The
    * trailing separator means the parent itself and siblings such as "templates2" next to
    * "templates" do not count as inside. For example, with parent /a/t, the entry "../x" becomes
    * /a/x and is rejected.
    */
   private static boolean isInside(File parent, File file) throws IOException
   {
      return file.getCanonicalPath().startsWith(parent.getCanonicalPath() + File.separator);
   }
}
