/*
 * Modal help window that reads an HTML guide from the class path, replaces each REC_PATH
 * placeholder with the URI of a bundled image, and shows the result in a scrolling label above a
 * Close button.
 */
package de.pd.pjim2.controller.gui.dialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.jdesktop.application.Action;
import org.jdesktop.application.Application;
import org.jdesktop.application.ApplicationActionMap;

/**
 * user guide / tips
 * 
 */
public class UserGuideDialog extends JDialog
{
	
	private final JPanel mcontentPanel = new JPanel();

	/**
	 * Create the dialog.
	 */
	public UserGuideDialog(JFrame pFrame)
	{
		super(pFrame, true);
		setTitle("User Guide");
		ApplicationActionMap actionMap = Application.getInstance().getContext().getActionMap(this);
		setBounds(100, 100, 450, 300);
		getContentPane().setLayout(new BorderLayout());
		mcontentPanel.setLayout(new GridLayout());

		try
		{
			InputStream inputStream = UserGuideDialog.class.getResourceAsStream("/de/pd/pjim2/controller/resources/guide.html");
			InputStreamReader is = new InputStreamReader(inputStream);
			BufferedReader br = new BufferedReader(is);
			// readLine drops line endings, so the lines are appended to one another with no
			// separator between them.
			String read = br.readLine();
			StringBuffer sb = new StringBuffer();
			while (read != null)
			{
				sb.append(read);
				read = br.readLine();
			}
			br.close();

			String uri = UserGuideDialog.class.getResource("/de/pd/pjim2/controller/resources/workspace.jpg").toURI().toString();
			// replaceAll replaces every occurrence, so the guide can refer to the image any number
			// of times.
			JLabel lblHtml = new JLabel(sb.toString().replaceAll("REC_PATH", uri));
			JScrollPane sp = new JScrollPane(lblHtml);
			mcontentPanel.add(sp);
		}
		catch (Exception e)
		{
			// If either resource is missing, the resulting exception ends up here: the stack trace
			// is printed and the dialog opens with an empty content area.
			e.printStackTrace();
		}

		getContentPane().add(mcontentPanel, BorderLayout.CENTER);
		{
			JPanel buttonPane = new JPanel();
			buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
			getContentPane().add(buttonPane, BorderLayout.SOUTH);
			{
				JButton okButton = new JButton(actionMap.get("okAction"));
				okButton.setText("Close");
				buttonPane.add(okButton);
				// Pressing Enter in the dialog closes it.
				getRootPane().setDefaultButton(okButton);
			}
		}
	}

	@Action
	public void okAction()
	{
		dispose();
	}

}
