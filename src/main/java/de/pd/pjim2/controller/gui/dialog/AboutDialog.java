/*
 * Modal about box that shows the application's icon, title and vendor, taken from the
 * PJWindowController resource map, along with a homepage link and Close and Donate buttons. The
 * link and each button get their behaviour from the @Action method of the same name in this
 * dialog's action map. The two link actions share openURL.
 */
package de.pd.pjim2.controller.gui.dialog;

import de.pd.pjim2.controller.PJWindowController;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.FlowLayout;
import java.net.URI;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

import org.jdesktop.application.Action;
import org.jdesktop.application.Application;
import org.jdesktop.application.ApplicationActionMap;
import org.jdesktop.application.ResourceMap;
import org.jdesktop.swingx.JXHyperlink;

public class AboutDialog extends JDialog {

	private final JPanel mcontentPanel = new JPanel();

	/**
	 * Create the dialog.
	 */
	public AboutDialog(JFrame pFrame) {
		super(pFrame, true);
		PJWindowController wc = Application.getInstance(PJWindowController.class);
		ResourceMap resourceMap = wc.getContext().getResourceMap(PJWindowController.class);
		// The action map is keyed on this dialog, so "okAction", "openWebsiteAction" and
		// "openDonationUrlAction" resolve to the annotated methods below.
		ApplicationActionMap actionMap = Application.getInstance().getContext().getActionMap(this);
		setBounds(100, 100, 450, 300);
		getContentPane().setLayout(new BorderLayout());
		setTitle("About");
		// "wrap 2" starts a new row after every second component, which gives an icon/title row
		// followed by label/value rows for vendor and homepage.
		mcontentPanel.setLayout(new MigLayout("wrap 2"));
		
		JLabel lblIcon = new JLabel(resourceMap.getIcon("Application.icon"));
		mcontentPanel.add(lblIcon, "");
		
		String title = resourceMap.getString("Application.title");
		JLabel lblAppTitle = new JLabel("<html><h2>"+title+"</h2>");
		mcontentPanel.add(lblAppTitle);
		
		JLabel lblVendor = new JLabel("<html><b>Vendor</b></html>");
		mcontentPanel.add(lblVendor);
		
		JLabel lblVendorName = new JLabel(resourceMap.getString("Application.vendor"));
		mcontentPanel.add(lblVendorName);
		
		JLabel lblWebsite = new JLabel("<html><b>Homepage</b></html>");
		mcontentPanel.add(lblWebsite);
		
		JXHyperlink lblWebsiteLink = new JXHyperlink(actionMap.get("openWebsiteAction"));
		lblWebsiteLink.setText("www.vendor.example");
		mcontentPanel.add(lblWebsiteLink);
		getContentPane().add(mcontentPanel, BorderLayout.CENTER);
		{
			JPanel buttonPane = new JPanel();
			buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
			getContentPane().add(buttonPane, BorderLayout.SOUTH);
			{
				JButton okButton = new JButton(actionMap.get("okAction"));
				okButton.setText("Close");
				buttonPane.add(okButton);
				// Pressing Enter in the dialog triggers Close.
				getRootPane().setDefaultButton(okButton);
			}
			{
			    JButton donateButton = new JButton(actionMap.get("openDonationUrlAction"));
			    donateButton.setText("Donate");
			    buttonPane.add(donateButton);
			}
		}
	}
    
    @Action
    public void okAction()
    {
        dispose();
    }
    
    @Action
    public void openWebsiteAction()
    {
    	String uri = "http://www.vendor.example";
    	openURL(uri);
    }
    
    /**
     * Does nothing when the Desktop API is unavailable, and any failure in parsing the URI or
     * launching the browser is swallowed, so the dialog never reports an error here.
     */
    private void openURL(String uri) {
		if (Desktop.isDesktopSupported()) {
			try {
				Desktop.getDesktop().browse(new URI(uri));
			} catch (Exception e) {
				// nothing to do
			}
		}
	}

	@Action
    public void openDonationUrlAction()
    {
		String uri = "https://www.paypal.com/cgi-bin/webscr?cmd=_s-xclick&hosted_button_id=YOUR_BUTTON_ID";
    	openURL(uri);
    }

}
