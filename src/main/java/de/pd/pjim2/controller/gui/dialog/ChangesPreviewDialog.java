/*
 * Modal dialog that lists the planned changes for one folder in a sortable table, with a thumbnail
 * column on the left. Each row comes from one PJImageFile of the bean. Selecting a row loads a
 * 180-pixel thumbnail beside the table, and a double click opens a further modal window with a
 * 600-pixel version. Both images are produced by GenerateThumbTask, which reads and scales in the
 * background and fills the label when done. Image files are found by joining the bean's directory
 * with the source file name kept in column 0.
 */
package de.pd.pjim2.controller.gui.dialog;

import org.imgscalr.Scalr;

import de.pd.pjim2.bean.PJFolderChangesBean;
import de.pd.pjim2.bean.PJImageFile;
import de.pd.pjim2.controller.PJWindowController;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import org.jdesktop.application.Application;
import org.jdesktop.application.Task;
import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.decorator.HighlighterFactory;

public class ChangesPreviewDialog extends JDialog implements
		ListSelectionListener
{

	/** serial version uid */
	private static final long serialVersionUID = 2556704584845678150L;

	/**
	 * Background task that reads an image file, scales it and puts it into a label. The
	 * constructor runs on the caller's thread and shows "Loading..." at once, the reading happens
	 * in doInBackground, and succeeded applies the result. A null result covers both a read error
	 * and an unknown format.
	 */
	public class GenerateThumbTask extends Task<ImageIcon, Void>
	{

		/** target label */
		private JLabel targetLabel;
		/** image file */
		private File imgFile;
		/** width */
		private int width;
		/** parent comp */
		private Container parentComp;

		/**
		 * constructor
		 * 
		 * @param pApplication application
		 * @param pImgFile image to read
		 * @param pWidth width of image
		 * @param pTargetLabel target label
		 * @param pParentComp parent container
		 */
		public GenerateThumbTask(Application pApplication, File pImgFile,
				int pWidth, JLabel pTargetLabel, Container pParentComp)
		{
			super(pApplication);
			this.imgFile = pImgFile;
			this.width = pWidth;
			this.targetLabel = pTargetLabel;
			this.parentComp = pParentComp;
			targetLabel.setIcon(null);
			targetLabel.setText("Loading...");
		}

		@Override
		protected ImageIcon doInBackground() throws Exception
		{
			BufferedImage bi;
			try
			{
				bi = ImageIO.read(imgFile);
			}
			catch (IOException e)
			{
				e.printStackTrace();
				return null;
			}
			// ImageIO returns null when no reader knows the format.
			if (bi == null)
			{
				return null;
			}
			// Scales with the speed-favouring method to the given target size: 180 for the side
			// preview and 600 for the enlarged view.
			BufferedImage image  = Scalr.resize(bi, Scalr.Method.SPEED, width,
					null);
			return new ImageIcon(image);
		}

		@Override
		protected void succeeded(ImageIcon pResult)
		{
			super.succeeded(pResult);
			// A null result means the image could not be read.
			if (pResult == null)
			{
				targetLabel.setText("Could not load image");
				return;
			}
			targetLabel.setText("");
			targetLabel.setIcon(pResult);
			// The label is sized to the icon because showImage places it in a null layout, where a
			// label has no size unless one is set.
			targetLabel.setBounds(0, 0, pResult.getIconWidth(), pResult.getIconHeight());
			if (parentComp != null)
			{
				// From showImage the parent is the dialog itself, so the window resizes to the
				// image once it has loaded; the side preview passes null and keeps its panel's
				// size.
				parentComp.setSize(new Dimension(pResult.getIconWidth(), pResult.getIconHeight()));
			}
		}

	}



	/** table model */
	private TableModel tableModel = new DefaultTableModel();
	/** bean */
	private PJFolderChangesBean mChangesBean;
	/** preview */
	private JLabel imgLabel;
	/** table of the changes */
	private JXTable table;

	/**
	 * constructor
	 * 
	 * @param pParent parent frame
	 * @param pChangesBean bean
	 */
	public ChangesPreviewDialog(Frame pParent, PJFolderChangesBean pChangesBean)
	{
		super(pParent, true);
		mChangesBean = pChangesBean;
		setDefaultCloseOperation(javax.swing.JDialog.DISPOSE_ON_CLOSE);
		// For example, twelve changes in a folder named holiday give the title "12 Changes in
		// holiday".
		String title = pChangesBean.getTotalChanges() + " Changes";
		title += " in " + pChangesBean.getDirName();
		this.setTitle(title);
		setMinimumSize(new Dimension(800, 400));
		getContentPane().setLayout(new GridBagLayout());

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;

		JPanel panelImgPrev = new JPanel();
		// Reserves a 200-pixel-wide column for the thumbnail of up to 180 pixels; the vertical
		// fill and weighty below stretch it to the dialog's height.
		panelImgPrev.setPreferredSize(new Dimension(200, 10));
		panelImgPrev.setLayout(new FlowLayout(FlowLayout.CENTER));
		
		imgLabel = new JLabel("");
		panelImgPrev.add(imgLabel);
		gbc.fill = GridBagConstraints.VERTICAL;
		gbc.weighty = 1.0;
		gbc.gridx = 0;
		gbc.gridy = 0;
		getContentPane().add(panelImgPrev, gbc);

		JPanel panelPath = new JPanel();
		panelPath.setLayout(new FlowLayout(FlowLayout.LEFT));
		JLabel lblPath = new JLabel("Source Dir: ");
		JTextField tfPath = new JTextField(pChangesBean.getDir());
		tfPath.setBorder(null);
		tfPath.setOpaque(false);
		tfPath.setEditable(false);
		
		panelPath.add(lblPath);
		panelPath.add(tfPath);

		List<PJImageFile> images = pChangesBean.getImages();

		String[][] objects = new String[images.size()][5];
		String[] cols = new String[] { "Original File", "Target File",
				"Rotate", "Dest. Dir" };

		// The columns are source name, target name, "Yes"/"No" for rotation, and the name of the
		// target file's parent directory. Column 0 must stay the source name, because both image
		// lookups read it back to locate the file.
		for (int row = 0; row < images.size(); row++)
		{
			PJImageFile img = images.get(row);
			objects[row][0] = img.getSrcFile().getName();
			objects[row][1] = img.getDstFile().getName();
			objects[row][2] = img.isDoRotate() ? "Yes" : "No";
			objects[row][3] = img.getDstFile().getParentFile().getName();

		}

		tableModel = new DefaultTableModel(objects, cols);
		table = new JXTable(tableModel);
		table.setEditable(false);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setHorizontalScrollEnabled(true);
		table.setColumnControlVisible(true);
		table.setShowGrid(true);
		table.setHighlighters(new Highlighter[] { HighlighterFactory
				.createSimpleStriping() });
		table.setVisibleRowCount(5);
		table.setAutoResizeMode(JXTable.AUTO_RESIZE_ALL_COLUMNS);
		table.packAll();
		
		table.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent pEvt) 
			{
				super.mouseClicked(pEvt);
				// Only double clicks open the larger view; a plain selection change is handled by
				// valueChanged.
				if (pEvt.getClickCount() == 2)
				{
					JTable target = (JTable)pEvt.getSource();
		            int row = target.convertRowIndexToModel(target.getSelectedRow());
		            String fname = (String) tableModel.getValueAt(row, 0);
		            File imgFile = new File(mChangesBean.getDir()+File.separator+fname);
		            showImage(imgFile);
				}
			}
		});
		ListSelectionModel selectionModel = table.getSelectionModel();
		selectionModel.addListSelectionListener(this);

		JScrollPane sp = new JScrollPane(table);

		gbc.fill = GridBagConstraints.BOTH;
		gbc.weighty = 1.0;
		gbc.weightx = 1.0;
		gbc.gridx = 1;
		gbc.gridy = 0;
		getContentPane().add(sp, gbc);

		pack();
	}

	/**
	 * shows an image in a modal dialog
	 * @param pImgFile file to load
	 */
	private void showImage(File pImgFile)
	{
		JDialog dia = new JDialog(this, true);
		dia.setTitle(pImgFile.getName());
		dia.setResizable(false);
		dia.setPreferredSize(new Dimension(600, 500));
		dia.getContentPane().setLayout(null);
		JLabel lblImage = new JLabel();
		lblImage.setBounds(0, 0, 200, 50);
		
		GenerateThumbTask gtt = new GenerateThumbTask(PJWindowController.getApplication(), pImgFile, 600, lblImage, dia);
    	// The task is started before the modal dialog is shown, because setVisible blocks until
    	// the window is closed.
    	gtt.execute();
		
		dia.getContentPane().add(lblImage);
		dia.pack();
		dia.setLocationRelativeTo(this);
		dia.setVisible(true);
	}

	@Override
	public void valueChanged(ListSelectionEvent pE)
	{
		// Events fired while the selection is still moving are skipped, so only the final
		// selection starts a thumbnail load.
		if (pE.getValueIsAdjusting())
		{
			return;
		}
		ListSelectionModel lsm = (ListSelectionModel) pE.getSource();
		// With single selection the lead index is the selected row, in the order the table is
		// sorted in, so it is turned into the model's row.
		String fname = (String) tableModel.getValueAt(table.convertRowIndexToModel(lsm
				.getLeadSelectionIndex()), 0);
		File imgFile = new File(mChangesBean.getDir()+File.separator+fname);
		GenerateThumbTask gtt = new GenerateThumbTask(PJWindowController.getApplication(), imgFile, 180, imgLabel, null);
    	gtt.execute();
	}

}
