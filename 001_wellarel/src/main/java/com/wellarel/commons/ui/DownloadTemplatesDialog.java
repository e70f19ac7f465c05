/*
 * Downloads a template zip from a remote directory into the process's working directory, unpacks
 * it there and then deletes the zip, all inside a modal dialog. The constructor stores the remote
 * directory and file name, builds the controls and blocks in setVisible until the dialog is
 * disposed. Pressing the command button starts a background thread running
 * DownloadTemplateRunnable, whose progress and status updates are passed to the event dispatch
 * thread. Cancel interrupts a running worker, or closes the dialog when none is running; the
 * worker closes the dialog itself once it finishes and has queued a success or error message.
 */
package com.wellarel.commons.ui;

import com.wellarel.commons.ui.layout.GridBagHelper;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

import org.apache.commons.io.FileUtils;

@SuppressWarnings("serial")
public class DownloadTemplatesDialog extends JDialog 
{

	/**
	 * Shared by all instances; supplies the button labels, the notice text and every status and
	 * message string.
	 */
	private static ResourceBundle resourceBundle=ResourceBundle.getBundle("com.wellarel.commons.ui.Ui");
	private JLabel lblDownloadNotice;
	private JLabel lblStatusInfo ;
	
	private JButton  btnCancel;
	private JButton  btnCmd;
	private JProgressBar progress;  
	/**
	 * Null until the first download starts; the cancel action checks it to decide between
	 * interrupting and closing.
	 */
	private Thread downloadThread=null;
	/**
	 * The remote URL is formed by plain concatenation of these two, so remoteUrlDirectory needs
	 * its trailing slash.
	 */
	private String zipFileName,remoteUrlDirectory;
	public DownloadTemplatesDialog(Frame parent,String title,final String remoteUrlDirectory,final String zipFileName) 
	{
		super( parent, title, true );
		this.remoteUrlDirectory=remoteUrlDirectory;
		this.zipFileName=zipFileName;
		setup();
		// Because the dialog is modal, this call does not return until the dialog is disposed.
		setVisible(true);
	}

	private void setup() 
	{
		getContentPane().add( createContentPane() );
		setResizable( true );
		setDefaultCloseOperation( DISPOSE_ON_CLOSE );
		// Closing the window takes the cancel path, so a running worker is interrupted instead of
		// the dialog vanishing under it.
		addWindowListener( new WindowAdapter(){
			public void windowClosing( WindowEvent e ){ 
				btnCancel.doClick();
			} 
		});
		// Packing first gives the dialog its size, which centring on screen with a null parent
		// needs.
		pack();
		setLocationRelativeTo(null);
		setResizable(false);
		// Pressing Enter starts the restore.
		getRootPane().setDefaultButton(btnCmd);
	}

	private Component createContentPane() 
	{
		createControls();
		JPanel panel = new JPanel( new GridBagLayout() );
		GridBagHelper pos = new GridBagHelper();
		panel.setBorder( new EmptyBorder( 12, 12, 12, 12) );
		JPanel panelDownloadInfo=new JPanel(new BorderLayout());
		panelDownloadInfo.add(lblDownloadNotice,BorderLayout.NORTH);
		panelDownloadInfo.setPreferredSize(new Dimension(440,75));//fixes the height of the dialog
		panel.add( panelDownloadInfo, pos.nextRow().expandW().expandH() );
		panel.add( pos.makeGap(5), pos.nextRow() );
		panel.add( createFileInfoPanel(), pos.nextRow() );
		panel.add( pos.makeGap(5), pos.nextRow() );
        panel.add( createButtonPanel(), pos.nextRow() );
        
		return panel;
	}


	
	private JPanel createFileInfoPanel() 
	{
		JPanel panel = new JPanel( new GridBagLayout() );
		GridBagHelper pos = new GridBagHelper();
		panel.add( progress, pos.nextRow().expandW());
		panel.add( pos.makeGap(5), pos.nextRow() );
		panel.add( lblStatusInfo, pos.nextRow().expandW() );
		return panel;
	}


	private void createControls()
	{
		btnCancel = new JButton(resourceBundle.getString("cancel"));
		btnCmd = new JButton(resourceBundle.getString("restore"));
		lblDownloadNotice=new JLabel();
		progress = new JProgressBar();
		lblStatusInfo = new JLabel(" ");
		progress.setStringPainted(true);
		// setAction replaces the button's text with the action name, so the name is taken from the
		// current label to keep it.
		btnCancel.setAction(new AbstractAction(btnCancel.getText()){
			@Override
			public void actionPerformed(ActionEvent e) {
				// Interrupting leaves the dialog open; the worker catches the InterruptedException
				// raised in the sleep during extraction, reports the cancellation and then closes
				// the dialog.
				if(downloadThread!=null && downloadThread.isAlive())
					downloadThread.interrupt();
				else
					closeDialog();
			}});
		btnCmd.setAction(new AbstractAction(btnCmd.getText()){

			@Override
			public void actionPerformed(ActionEvent arg0) {
				// Disabled so a second click cannot start another worker thread; it is not
				// re-enabled because the dialog closes when the worker ends.
				btnCmd.setEnabled(false);
				doDownloadTemplates();
			}});
		lblDownloadNotice.setText(resourceBundle.getString("restoring.your.templates"));
	}

	private JPanel createButtonPanel(){
		  JPanel centerP = new JPanel();
		  centerP.add(btnCmd);
		  centerP.add(btnCancel);
		  JPanel  panel = new JPanel( new BorderLayout(3,3));
		  panel.add( centerP, BorderLayout.CENTER );
		  return panel;
		  }
	/**
	 * Swing components must be hidden and disposed on the event dispatch thread, and the worker
	 * calls this from its own thread.
	 */
	private void closeDialog(){
		 if( SwingUtilities.isEventDispatchThread() ){
			 setVisible(false);
			 dispose();
		 }
		 else{
		     SwingUtilities.invokeLater( new java.lang.Runnable() {
		         public void run() {
		        	 setVisible(false);
		        	 dispose();
		         }
		     });
		 }
	}
	
	private void doDownloadTemplates()
	{
		Runnable runnable=new DownloadTemplateRunnable();
		downloadThread=new Thread(runnable);
		
		downloadThread.start();
	}

	/**
	 * A null status leaves the label as it is; download passes null to move only the bar.
	 */
	private void updateProgress(final String status,final int progressValue)
	{
		if( SwingUtilities.isEventDispatchThread() ){
			 if(status!=null)
			 {
				 lblStatusInfo.setText(status);
			 }
			 progress.setValue(progressValue);
		 }
		 else{
		     SwingUtilities.invokeLater( new java.lang.Runnable() {
		         public void run() {
		        	 if(status!=null){
					 lblStatusInfo.setText(status);
		        	 }
				 progress.setValue(progressValue);
		         }
		     });
		 }
	}

	private void resetProgress(final int min,final int max)
	{
		if( SwingUtilities.isEventDispatchThread() ){
			 progress.setMinimum(min);
		 }
		 else{
		     SwingUtilities.invokeLater( new java.lang.Runnable() {
		         public void run() {
				 progress.setMaximum(max);
		         }
		     });
		 }
	}
	
	/**
	 * Resolves "." against the process's working directory, so "/opt/app" becomes "/opt/app/" with
	 * a separator appended for direct concatenation.
	 */
	private String getAppDirectory() throws IOException {
		File currentDir = new File( "." );
		String localInstallFolder = currentDir.getCanonicalPath();
		if (!localInstallFolder.endsWith(File.separator)) {
			localInstallFolder += (File.separator);
		}
		return localInstallFolder;
	}

	class DownloadTemplateRunnable implements Runnable
	{

		/**
		 * Read on the event dispatch thread when the runnable is built, then reused as the caption
		 * of the message boxes.
		 */
		private String title;

		DownloadTemplateRunnable()
		{
			title=getTitle();
		}
		
		@Override
		public void run() 
		{
			String errorMessage=null;
			String localTemplateZipFile=null;
			try
			{
				String remoteTemplateZipFile = remoteUrlDirectory + zipFileName;
				localTemplateZipFile =  getAppDirectory() + zipFileName;
				updateProgress(resourceBundle.getString("retrieving") + zipFileName, 0);
				
				URL srcRemote=new URL(remoteTemplateZipFile);
				File destLocal = new File(localTemplateZipFile);
			
				download(srcRemote, destLocal);
				// The bar value goes back to 0 before unzip sets a new range counted in entries
				// instead of bytes.
				updateProgress(resourceBundle.getString("unzipping") + zipFileName, 0);
				// The local path is canonical, so its parent is the application directory and the
				// templates land beside where the zip was.
				unzip(localTemplateZipFile,destLocal.getParent());
				showMessageDialog(resourceBundle.getString("successfully.restored.templates"), JOptionPane.PLAIN_MESSAGE);
			}
			catch(FileNotFoundException e)
			{
				// FileNotFoundException extends IOException, so it must be caught first;
				// HttpURLConnection raises it when the server answers with a not-found status.
				errorMessage=resourceBundle.getString("could.not.find.template.zip.file.to.download");
			}
			catch(IOException e)
			{
				errorMessage=resourceBundle.getString("could.not.restore.templates");
			}
			catch(InterruptedException e)
			{
				errorMessage=resourceBundle.getString("restoring.process.cancelled");
			}
			finally
			{
				// Runs on success, failure and cancel alike; the path is null only when resolving
				// the application directory failed.
				if (localTemplateZipFile != null) {
					FileUtils.deleteQuietly(new File(localTemplateZipFile));
				}
			}
			// Both the message and closeDialog go through invokeLater when called here, so the
			// message box is queued before the dispose.
			if(errorMessage!=null)
				showMessageDialog(errorMessage,JOptionPane.ERROR_MESSAGE);
			closeDialog();
		}

		private void unzip(String templateZipFile,String destDir) throws IOException, InterruptedException 
		{
			ZipFile zipFile=null;
		    try
		    {
		    	zipFile = new ZipFile(templateZipFile);
		    	if(!destDir.endsWith(File.separator)){
		    		destDir+=File.separator;
		    	}
				// Canonical form with a trailing separator makes the prefix test below exact, so a
				// sibling such as "/opt/app2/" does not pass for "/opt/app/".
				String destDirPath=new File(destDir).getCanonicalPath();
				if(!destDirPath.endsWith(File.separator)){
					destDirPath+=File.separator;
				}
				int count=0;
				resetProgress(0, zipFile.size());
				for (Enumeration<? extends ZipEntry> entries = zipFile.entries(); entries.hasMoreElements();) {
					ZipEntry zipEntry = entries.nextElement();
					File destFile=new File(destDir+zipEntry.getName());
					// An entry named "../x" resolves to a canonical path outside destDirPath and
					// aborts the whole extraction with an IOException.
					if(!destFile.getCanonicalPath().startsWith(destDirPath)){
						throw new IOException("Zip entry is outside of the target directory: "+zipEntry.getName());
					}
					// count runs from 1 to zipFile.size(), matching the range set by
					// resetProgress.
					updateProgress(resourceBundle.getString("extracting")+zipEntry.getName(), ++count);
					//short pause that also lets a cancel interrupt the extraction
					Thread.sleep(10);
					// Creates the missing parent folders so the FileOutputStream below can open
					// the file.
					if (!destFile.exists()) {
						destFile.getParentFile().mkdirs();
					}
					if(zipEntry.isDirectory()){ //if a directory, nothing writes to disk
						continue;
					}
					InputStream inStream=zipFile.getInputStream(zipEntry);
					FileOutputStream fileOut=new FileOutputStream(destFile);
					while (inStream.available() > 0) { //reads data from input stream and outputs into destination file
						fileOut.write(inStream.read());
					}
					fileOut.close();
					inStream.close();
				}
		    }
		    finally
		    {
				// Closes the archive even when an entry is rejected or the sleep is interrupted.
				if(zipFile!=null)
					zipFile.close();
		    }
		}

		/**
		 * The bar's range comes from the content length the connection reports, and each read of
		 * up to 1024 bytes advances the value by the bytes actually read.
		 */
		private void download(URL srcRemote,File destLocal) throws IOException {
	       BufferedInputStream in = new BufferedInputStream(srcRemote.openStream());
	       FileOutputStream fos = new FileOutputStream(destLocal);
	       BufferedOutputStream bout = new BufferedOutputStream(fos,1024);
	       byte[] buf = new byte[1024];
	       int bytesRead;
	       int currentBytes=0;
           resetProgress(currentBytes,srcRemote.openConnection().getContentLength());
	       while((bytesRead = in.read(buf))!=-1) 
	       {
	           bout.write(buf, 0, bytesRead);
	           currentBytes+=bytesRead;
	           updateProgress(null, currentBytes);
	       }
	       bout.close();
	       in.close();  
		}

		/**
		 * Queued onto the event dispatch thread with a null parent, so the box is centred on
		 * screen and carries the dialog's title.
		 */
		private void showMessageDialog(final String message,final int messageType){
			SwingUtilities.invokeLater(
					new Runnable() {
						
						@Override
						public void run() {
							JOptionPane.showMessageDialog(null,message,title,messageType);
						}
					}
			);
		}
	}
}
