/*
 * Wraps one folder's changes in a SwingX task pane titled with the folder name, holding a
 * FolderIconPanel that shows the details and actions.
 */
package de.pd.pjim2.controller.gui;

import de.pd.pjim2.bean.PJFolderChangesBean;

import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.JPanel;

import org.jdesktop.swingx.JXTaskPane;
import org.jdesktop.swingx.JXTaskPaneContainer;

public class ChangesPanel extends JPanel {

	public ChangesPanel(PJFolderChangesBean pChanges) {
		setPreferredSize(new Dimension(200, 190));
		// A 1x1 grid makes the task pane container fill the whole panel.
		setLayout(new GridLayout(1, 1));
		
		JXTaskPaneContainer tpc = new JXTaskPaneContainer();
		add(tpc);
		
		JXTaskPane tp = new JXTaskPane(pChanges.getDirName());
		
		FolderIconPanel fip = new FolderIconPanel("folder.png",pChanges);
		tp.add(fip);
		
		tpc.add(tp);
	}
	
}
