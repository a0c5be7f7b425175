package de.pd.pjim2.util;

import de.pd.pjim2.bean.PJSettings;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * FileUtil comes with some useful function
 *
 */
public class FileUtil {

	private static final String SEQ_PREFIX = "_seq";

	/**
	 * Get the file extension from a file.
	 * 
	 * @param file
	 *            We wants the extension from this file.
	 * @return Just the file ending, e.g. JPG or jpeg
	 */
	public static String getFileExtension(String file) {
		// With no dot, lastIndexOf is -1 and the whole name comes back. For "a.tar.jpg" the result
		// is "jpg"; case is kept.
		int lastDot = file.lastIndexOf(".");
		String ext = file.substring(lastDot + 1, file.length());
		return ext;
	}

	/**
	 * Return the next filename in the sequence. If there is no sequence yet, a sequence number to the filename and return that.
	 * 
	 * @param file
	 *            We want the next sequence number from this filename.
	 * @return The next filename in the sequence.
	 */
	public static String getNextFilenameSequence(String file) {
		// The name must contain a dot before the extension, or the substring calls below throw.
		if (file == null)
			return null;

		// Only the last "_seq" counts, so an earlier one in the name is ignored.
		int lastIndexOf = file.lastIndexOf(SEQ_PREFIX);

		// create the filename with the sequence
		String fname = file;
		String extWithDot = "." + getFileExtension(file);

		if (lastIndexOf != -1) {
			// The number is the text between "_seq" and the last ".ext". Non-numeric text makes
			// the method return null.
			String seq_nr = file.substring(lastIndexOf + (SEQ_PREFIX.length()), file.lastIndexOf(extWithDot));

			int next_seq = -1;
			try {
				next_seq = Integer.parseInt(seq_nr) + 1;
			} catch (Exception ex) {
				System.out.println("Error parsing sequence number " + seq_nr);
				return null;
			}

			// Numbers below 10 get one leading zero. For example 3 becomes "03" and 99 becomes
			// "100".
			String next_seq_str = next_seq < 10 ? "0" + next_seq : "" + next_seq;

			fname = file.substring(0, lastIndexOf) + SEQ_PREFIX + next_seq_str + "." + getFileExtension(file);

		} else {
			// For example "a.jpg" becomes "a_seq01.jpg".
			fname = file.substring(0, file.lastIndexOf(extWithDot)) + SEQ_PREFIX + "01" + "." + getFileExtension(file);
		}

		return fname;
	}

	/**
	 * Get just the directory name from this path.
	 * 
	 * @param dir
	 *            Get the directory name from this path.
	 * @return
	 */
	public static String getLastDir(String dir) {
		// For "/x/y" this gives "y". A trailing separator gives an empty string, and a name with
		// no separator comes back whole.
		String lastDir = dir.substring(dir.lastIndexOf(File.separator) + 1);
		return lastDir;
	}

	/**
	 * Check whether the directory name starts with a yyy_MM_dd date.
	 * @param dir
	 * @return
	 */
	public static boolean isDirDateFormat(String dir) {
		DateFormat format = new SimpleDateFormat("yyy_MM_dd");
		
		try {
			// parse reads from the start and ignores trailing text, so a name like
			// "2011_10_01_Oct_Sat" passes. The format is lenient, so an out-of-range month still
			// parses.
			format.parse(dir);
		} catch (ParseException e) {
			return false;
		}
		
		return true;
	}

	/**
	 * Open the folder with the OS's default application
	 */
	public static void openFolder(File pDir) throws IOException {
		// Does nothing when Desktop is unsupported.
		if (Desktop.isDesktopSupported()) {
			Desktop.getDesktop().open(pDir);
		}
	}

	public static void main(String[] args) {
		System.out.println(getNextFilenameSequence("img_2011_10_01__17_15_07_seq03.JPG"));
	}

	/**
	 * Convert a date to a filename. The name pattern will be taken from the settings.
	 * 
	 * @param date
	 *            The Date the filename should represent.
	 * @param pSettings
	 *            This settings will be used for the formatting.
	 * @param ext
	 *            Add this extension to the filename. Without the dot, e.g. "jpg"
	 * @return The filename for the image represented by the date.
	 */
	public static String dateToFilename(Date date, PJSettings pSettings, String ext) {
		DateFormat format;
		try {
			// An invalid pattern returns null rather than throwing.
			format = new SimpleDateFormat(pSettings.getFilenamePattern());
		} catch (Exception ex) {
			return null;
		}
		String dateFormat = format.format(date);
		// Sometimes an entry appears like img_2014_3_4__24_57_27
		// where the hour should not be 24. Correct this to 00
		dateFormat = dateFormat.replaceFirst("__24_", "__00_");
		
		String fileName = pSettings.getImgPrefix() + dateFormat + pSettings.getImgSuffix() + "." + ext;
		return fileName;
	}

	/**
	 * Convert a date to a folder name pattern according to the settings.
	 * 
	 * @param date
	 *            The Date the filename should represent
	 * @param pSettings
	 *            This settings will be used for the formatting
	 * @return The folder name for the image represented by the date.
	 */
	public static String dateToFoldername(Date date, PJSettings pSettings) {
		DateFormat format;
		try {
			// An invalid pattern returns null.
			format = new SimpleDateFormat(pSettings.getDirnamePattern());
		} catch (Exception ex) {
			return null;
		}
		String dirName = format.format(date);

		return dirName;
	}
}
