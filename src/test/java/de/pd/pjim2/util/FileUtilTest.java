/*
 * Checks FileUtil naming: getNextFilenameSequence adds _seq01 or counts up a two-digit suffix
 * before the extension, keeping its case, and gives null for a suffix that is not a number;
 * dateToFilename builds a name from default settings.
 */
package de.pd.pjim2.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;

class FileUtilTest {

	@Test
	void sequenceNamesCountUpWithTwoDigits() {
		assertEquals("img_1_seq01.jpg", FileUtil.getNextFilenameSequence("img_1.jpg"));
		assertEquals("img_1_seq10.JPG", FileUtil.getNextFilenameSequence("img_1_seq09.JPG"));
		assertNull(FileUtil.getNextFilenameSequence("img_seqx.jpg"));
	}

	@Test
	void midnightIsNamedHourZero() {
		// GregorianCalendar months count from zero, so 2 is March; the expected name shows hour 00
		// for a time just after midnight.
		GregorianCalendar midnight = new GregorianCalendar(2014, 2, 4, 0, 57, 27);

		assertEquals("img_2014_03_04__00_57_27.jpg",
				FileUtil.dateToFilename(midnight.getTime(), SettingsUtil.getDefaultSettings(), "jpg"));
	}
}
