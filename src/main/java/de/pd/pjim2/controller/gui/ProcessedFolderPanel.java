/*
 * Shows one folder as a fixed-size row: a button that opens the folder, the folder's name, and a
 * slot that holds either a progress bar or an ok icon. startedProcessing sets the bar's maximum
 * and resets it to zero. The bar can be reached through getProgBar. finishedProcessing then swaps
 * the bar for the icon.
 */
package de.pd.pjim2.controller.gui;

import de.pd.pjim2.util.FileUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.File;
import java.io.IOException;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import org.jdesktop.application.Action;
import org.jdesktop.application.Application;
import org.jdesktop.application.ApplicationActionMap;
import org.jdesktop.application.ResourceMap;

/**
 * panel to display a folder to process
 * 
 */
public class ProcessedFolderPanel extends JPanel
{

	/** progress bar */
	private JProgressBar progBar;
	/** my folder */
	private File folder;
	/** ok icon */
	private Icon mOkIcon;

	private JLabel mLblOk;

	public ProcessedFolderPanel(File pFolder)
	{
		super();
		folder = pFolder;
		ApplicationActionMap actionMap = Application.getInstance().getContext().getActionMap(this);
		ResourceMap resourceMap = Application.getInstance().getContext().getResourceMap();
		setPreferredSize(new Dimension(200, 50));
		setBackground(new Color(238,238,238));
		setLayout(null);
		// The action is looked up by name in this panel's action map, so a click runs
		// openFolderAction below.
		JButton btnFolder = new JButton(actionMap.get("openFolderAction"));
		btnFolder.setBounds(0, 0, 32, 32);
		btnFolder.setBorder(null);
		add(btnFolder);
		JLabel lblPath = new JLabel(pFolder.getName());
		lblPath.setBounds(35, 5, 150, 20);
		add(lblPath);

		// ok Icon
		mOkIcon = resourceMap.getIcon("okIcon");
		mLblOk = new JLabel(mOkIcon);
		// The slot starts just right of the path label, at 35 + 150 + 5 = 190, and is 70 wide by
		// 36 high.
		Rectangle iconRect = new Rectangle(lblPath.getX() + lblPath.getWidth()
				+ 5, 0, 70, 36);
		mLblOk.setBounds(iconRect);
		mLblOk.setVisible(false);
		add(mLblOk);
		

		progBar = new JProgressBar();
		// The bar and the icon share one rectangle and are shown one at a time; a new panel starts
		// with the bar visible and the icon hidden.
		progBar.setBounds(iconRect);
		add(progBar);
	}

	/**
	 * @return the progBar
	 */
	public JProgressBar getProgBar()
	{
		return progBar;
	}

	/**
	 * @param pProgBar the progBar to set
	 */
	public void setProgBar(JProgressBar pProgBar)
	{
		progBar = pProgBar;
	}
	
	/**
	 * informs the panel that it is about to be processed
	 */
	public void startedProcessing(int pMax)
	{
		progBar.setVisible(true);
		progBar.setMaximum(pMax);
		// Resetting to 0 keeps a reused panel from still showing the previous run's progress.
		progBar.setValue(0);
		mLblOk.setVisible(false);
	}
	
	/**
	 * informs the panel that its done processing
	 */
	public void finishedProcessing()
	{
		progBar.setVisible(false);
		mLblOk.setVisible(true);
	}
	
	@Action
	public void openFolderAction()
	{
		try
		{
			FileUtil.openFolder(folder);
		}
		catch (IOException e)
		{
			// If the folder cannot be opened, a modal error box reports it instead of the
			// exception being passed on.
			JOptionPane.showMessageDialog(this, "Could not open directory", "Error", JOptionPane.ERROR_MESSAGE);
		}
	}

}
