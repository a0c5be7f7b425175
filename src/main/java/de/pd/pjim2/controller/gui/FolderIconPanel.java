/*
 * Shows one folder's change summary as a toolbar above an HTML details label, with two toolbar
 * buttons bound to the @Action methods below. Showing the changes opens a ChangesPreviewDialog
 * over the main frame. Opening the folder asks FileUtil to open the directory and reports any
 * IOException in an error dialog. The bean given to the constructor feeds both the label and the
 * actions.
 */
package de.pd.pjim2.controller.gui;

import de.pd.pjim2.bean.PJFolderChangesBean;
import de.pd.pjim2.controller.PJWindowController;
import de.pd.pjim2.controller.gui.dialog.ChangesPreviewDialog;
import de.pd.pjim2.util.FileUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.io.File;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;

import org.jdesktop.application.Action;
import org.jdesktop.application.Application;
import org.jdesktop.application.ApplicationActionMap;

public class FolderIconPanel extends JPanel {

    private static final long serialVersionUID = 4040530140694889267L;
    private String iconFile;
    private PJFolderChangesBean changes;

    public FolderIconPanel(String pIconFile, PJFolderChangesBean pChanges) {
        iconFile = pIconFile;
        changes = pChanges;

        // The map is built from this object's @Action methods, so the keys looked up below must
        // match the method names showChangesAction and openFolderAction.
        ApplicationActionMap actionMap = Application.getInstance().getContext()
                .getActionMap(this);

        // With no layout manager, a child shows only where setBounds puts it, so the toolbar and
        // the details panel both need explicit bounds.
        setLayout(null);
        setPreferredSize(new Dimension(200, 120));
        setBackground(new Color(245, 245, 245));

        JToolBar toolbar = new JToolBar();
        toolbar.setBackground(getBackground());
        toolbar.setBounds(0, 0, 200, 40);
        toolbar.setFloatable(false);
        JButton btnShowChanges = new JButton(actionMap.get("showChangesAction"));
        toolbar.add(btnShowChanges);
        JButton btnOpenFolder = new JButton(actionMap.get("openFolderAction"));
        toolbar.add(btnOpenFolder);
        add(toolbar);

        JPanel details = new JPanel();
        details.setLayout(new GridLayout(1, 1));
        details.setBackground(getBackground());
        // The details panel starts at y = 0 + 40 + 3 = 43 and is 120 - 40 - 3 = 77 high, so it
        // ends at the preferred height.
        details.setBounds(0, toolbar.getY() + toolbar.getHeight() + 3,
                getPreferredSize().width,
                getPreferredSize().height - toolbar.getHeight() - 3);
        add(details);

        // The label text is fixed here, so a later setChanges changes what the actions use but not
        // this label.
        JLabel detailsLabel = new JLabel(pChanges.getHTMLFormattedDetails());
        details.add(detailsLabel);
    }

    public String getIconFile() {
        return iconFile;
    }

    public void setIconFile(String iconFile) {
        this.iconFile = iconFile;
    }

    public PJFolderChangesBean getChanges() {
        return changes;
    }

    public void setChanges(PJFolderChangesBean changes) {
        this.changes = changes;
    }

    @Action
    public void showChangesAction() {

        JFrame mainFrame = PJWindowController.getApplication().getMainFrame();

        ChangesPreviewDialog cpd = new ChangesPreviewDialog(mainFrame, changes);
        // A null reference centres the dialog on the screen, not on the main frame.
        cpd.setLocationRelativeTo(null);
        cpd.setVisible(true);
    }

    @Action
    public void openFolderAction() {
        try {
            FileUtil.openFolder(new File(changes.getDir()));
        } catch (IOException e) {
            JOptionPane.showMessageDialog(this, "Could not open directory",
                    "Error", JOptionPane.ERROR_MESSAGE);
        }
    }

}
