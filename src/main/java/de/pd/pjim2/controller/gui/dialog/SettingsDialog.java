/*
 * Modal editor for the file prefix, the suffix, and the file and directory name patterns. The
 * constructor builds the form and then fills it from SettingsUtil's current settings. Nothing is
 * stored until Save, which turns the four fields into a new PJSettings and saves it; Cancel simply
 * closes. Preview renders the current time through the entered patterns without saving, and Reset
 * only refills the fields with the defaults. A scrollable table of sample date patterns sits below
 * the form as a reference.
 */
package de.pd.pjim2.controller.gui.dialog;

import de.pd.pjim2.bean.PJSettings;
import de.pd.pjim2.util.FileUtil;
import de.pd.pjim2.util.SettingsUtil;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

import org.jdesktop.application.Action;
import org.jdesktop.application.Application;
import org.jdesktop.application.ApplicationActionMap;

public class SettingsDialog extends JDialog {

	private final JPanel mcontentPanel = new JPanel();
	
	private JLabel lblFilePrefix;
	private JTextField tfPrefix;
	private JTextField tfSuffix;
	private JTextField tfFilePattern;
	private JTextField tfDirPattern;
	private JLabel lblPreview;

	/**
	 * Create the dialog.
	 */
	public SettingsDialog(JFrame pParent) {
		super(pParent, true);
		// init must run first, because it creates the text fields that loadSettings writes into.
		init();
		PJSettings settings = SettingsUtil.getSettings();
		loadSettings(settings);
	}

	private void loadSettings(PJSettings pSettings) {
	    tfPrefix.setText(pSettings.getImgPrefix());
		tfSuffix.setText(pSettings.getImgSuffix());
		tfFilePattern.setText(pSettings.getFilenamePattern());
		tfDirPattern.setText(pSettings.getDirnamePattern());
	}
	
	private void init() {
		ApplicationActionMap actionMap = Application.getInstance().getContext().getActionMap(this);
		setTitle("Settings");
		setBounds(100, 100, 550, 400);
		getContentPane().setLayout(new BorderLayout());
		mcontentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(mcontentPanel, BorderLayout.CENTER);
		// Four columns (label, field, label, field) with growing fields; four 26-pixel rows, then
		// a last row of at least 150 pixels that takes the remaining height.
		mcontentPanel.setLayout(new MigLayout("", "[110px][146px,grow][110px][146px,grow]", "[26px][26px][26px][26px][150px,grow]"));
		
		lblFilePrefix = new JLabel("File Prefix");
		mcontentPanel.add(lblFilePrefix, "cell 0 0,alignx left");
		
		tfPrefix = new JTextField();
		mcontentPanel.add(tfPrefix, "cell 1 0,growx");
		tfPrefix.setColumns(10);
		
		JLabel lblFileSuffix = new JLabel("File Suffix");
		mcontentPanel.add(lblFileSuffix, "cell 2 0,alignx left");
		
		tfSuffix = new JTextField();
		mcontentPanel.add(tfSuffix, "cell 3 0,growx");
		tfSuffix.setColumns(10);
		
		JLabel lblFilePattern = new JLabel("File Pattern");
		mcontentPanel.add(lblFilePattern, "cell 0 1,alignx left");
		
		tfFilePattern = new JTextField();
		// "cell 1 1 3 1" puts the field at column 1, row 1 and spans three columns, so the pattern
		// fields reach across the suffix columns.
		mcontentPanel.add(tfFilePattern, "cell 1 1 3 1,growx");
		tfFilePattern.setColumns(10);
		
		JLabel lblDirPattern = new JLabel("Dir Pattern");
		mcontentPanel.add(lblDirPattern, "cell 0 2,alignx left");
		
		tfDirPattern = new JTextField();
		mcontentPanel.add(tfDirPattern, "cell 1 2 3 1,growx");
		tfDirPattern.setColumns(10);
		
		JButton btnPreview = new JButton(actionMap.get("previewAction"));
		lblPreview = new JLabel("");
		mcontentPanel.add(btnPreview, "cell 0 3, alignx left");
		mcontentPanel.add(lblPreview, "cell 1 3 3 1, growy, alignx left");
		
		// A fixed reference table of date and time pattern examples with their sample output; it
		// is only displayed and never used in any computation.
		String infoHTML = "<html><table summary='Customized Date and Time Format Samples' border='1'><caption>Customized Date and Time Formats</caption><tr><th id='h1'>Pattern</th><th id='h2'>Output</th></tr><tr><td headers='h1'>dd.MM.yy</td><td headers='h2'>30.06.09</td></tr><tr><td headers='h1'>yyyy.MM.dd G &#39;at&#39; hh:mm:ss z</td><td headers='h2'>2009.06.30 AD at 08:29:36 PDT</td></tr><tr><td headers='h1'>EEE, MMM d, &#39;&#39;yy</td><td headers='h2'>Tue, Jun 30, &#39;09</td></tr><tr><td headers='h1'>h:mm a</td><td headers='h2'>8:29 PM</td></tr><tr><td headers='h1'>H:mm</td><td headers='h2'>8:29</td></tr><tr><td headers='h1'>H:mm:ss:SSS</td><td headers='h2'>8:28:36:249</td></tr><tr><td headers='h1'>K:mm a,z</td><td headers='h2'>8:29 AM,PDT</td></tr><tr><td headers='h1'>yyyy.MMMMM.dd GGG hh:mm aaa</td><td headers='h2'>2009.June.30 AD 08:29 AM</td></tr></table></html>";
		JLabel lblInfo = new JLabel(infoHTML);
		JScrollPane sp = new JScrollPane(lblInfo);
		mcontentPanel.add(sp, "cell 0 4 4 1,grow, center");
		
		{
			JPanel buttonPane = new JPanel();
			buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
			getContentPane().add(buttonPane, BorderLayout.SOUTH);
			{
				JButton okButton = new JButton(actionMap.get("saveAction"));
				buttonPane.add(okButton);
				// Pressing Enter in the dialog triggers Save.
				getRootPane().setDefaultButton(okButton);
			}
			{
				JButton cancelButton = new JButton(actionMap.get("cancelAction"));
				buttonPane.add(cancelButton);
			}
			
			JButton defaultsButton = new JButton(actionMap.get("resetDefaultsAction"));
			defaultsButton.setText("Reset to Defaults");
			buttonPane.add(defaultsButton);
		}
	}

	@Action
	public void cancelAction() {
		dispose();
	}
	
	@Action
	public void saveAction() {
		PJSettings newSettings = formToSettings();
		SettingsUtil.saveSettings(newSettings);
		dispose();
	}	
	
	private PJSettings formToSettings() {
		// Only the four form values are set, taken from the raw field text; nothing is trimmed or
		// validated here.
		PJSettings newSettings = new PJSettings();
		newSettings.setImgPrefix(tfPrefix.getText());
		newSettings.setImgSuffix(tfSuffix.getText());
		newSettings.setFilenamePattern(tfFilePattern.getText());
		newSettings.setDirnamePattern(tfDirPattern.getText());
		return newSettings;
	}
	
	@Action
	public void previewAction() {
		Date now = new Date();
		PJSettings newSettings = formToSettings();
		// Both names are built from the same instant, so the file and directory previews match;
		// "jpg" serves as the sample extension.
		String dateToFilename = FileUtil.dateToFilename(now, newSettings, "jpg");
		String dateToFoldername = FileUtil.dateToFoldername(now, newSettings);
		String errMsg = "<b style='color: red'>Error parsing the pattern!</b>";
		// A null name from FileUtil is taken as a pattern that could not be parsed and is replaced
		// by the red error message.
		if (dateToFilename == null)
		{
			dateToFilename = errMsg;
		}
		if (dateToFoldername == null)
		{
			dateToFoldername = errMsg;
		}

		// The texts are inserted into HTML, which is why the error message's markup is rendered in
		// red.
		lblPreview.setText("<html><b>File:</b> "+dateToFilename+"<br/><b>Dir</b>: "+dateToFoldername+"</html>");
	}
	
	@Action
	public void resetDefaultsAction() {
		// Only the form changes; the defaults are stored only if Save is pressed afterwards.
		loadSettings(SettingsUtil.getDefaultSettings());
	}
}
