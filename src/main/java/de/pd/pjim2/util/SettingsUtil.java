package de.pd.pjim2.util;

import de.pd.pjim2.bean.PJSettings;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Utility of the settings.
 * 
 */
public class SettingsUtil {
	
	/**
	 * The default settings.
	 */
	public static PJSettings getDefaultSettings() {
		PJSettings settings = new PJSettings();
		
		settings.setDirnamePattern("yyyy_MM_dd_MMM_E");
		// "kk" gives 24 at midnight; dateToFilename rewrites that hour to 00.
		settings.setFilenamePattern("yyyy_MM_dd__kk_mm_ss");
		settings.setImgPrefix("img_");
		settings.setImgSuffix("");
		
		return settings;
	}
	
	/**
	 * Get the stored settings. If no stored settings can be found,
	 * the default settings are returned.
	 */
	public static PJSettings getSettings() {
		// The path is relative to the working directory. The file holds a Java-serialized
		// PJSettings object.
		File settingsFile = new File("settings.xml");
		
		if(!settingsFile.exists()) {
			return getDefaultSettings();
		}
		
		PJSettings fsb = null;
		try (FileInputStream fi = new FileInputStream(settingsFile);
				ObjectInputStream ois = new ObjectInputStream(fi)) {
			// A corrupt file or an incompatible class falls through to the defaults below.
			fsb = (PJSettings) ois.readObject();
			
			return fsb;
		} catch (Exception ex) {
			System.out.println("Error reading settings xml " + ex);
		}

		return getDefaultSettings();
	}
	
	/**
	 * Save the serialized settings to the settings file.
	 */
	public static void saveSettings(PJSettings pSettings) {
		// Replaces any existing file. PJSettings must be Serializable; failures are only
		// printed.
		try (FileOutputStream fos = new FileOutputStream(new File("settings.xml"));
				ObjectOutputStream oos = new ObjectOutputStream(fos)) {
			oos.writeObject(pSettings);
		} catch (IOException ioex) {
	        System.out.println("Error saving settings " + ioex);
		}
	}
}
