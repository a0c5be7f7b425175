/*
 * Swing action bound to one folder's change summary: its icon and tooltip name that folder, and
 * triggering it opens a modal-free preview dialog of those changes owned by the application's main
 * frame.
 */
package de.pd.pjim2.action;

import de.pd.pjim2.bean.PJFolderChangesBean;
import de.pd.pjim2.controller.PJWindowController;
import de.pd.pjim2.controller.gui.dialog.ChangesPreviewDialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JFrame;

public class ChangesPreviewAction extends AbstractAction {

	private PJFolderChangesBean mChanges;

	
	public ChangesPreviewAction(Icon pIcon, PJFolderChangesBean pChanges) {
		mChanges = pChanges;
		putValue(LARGE_ICON_KEY, pIcon);
		putValue(SHORT_DESCRIPTION, "Click to see the changes in " + pChanges.getDirName());
	}
	
	@Override
	public void actionPerformed(ActionEvent pEvent) {
		JFrame mainFrame = PJWindowController.getApplication().getMainFrame();
		ChangesPreviewDialog cpd = new ChangesPreviewDialog(mainFrame, mChanges);
		// Passing null centres the dialog on the screen instead of over the main frame.
		cpd.setLocationRelativeTo(null);
		cpd.setVisible(true);
	}
}
