/*
 * Accepts every directory and any file whose extension, lower-cased, is jpg or jpeg, so names
 * ending in JPG or Jpeg match too.
 */
package de.pd.pjim2.controller;

import de.pd.pjim2.util.FileUtil;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;
import java.util.List;

public class JpegFilenameFilter implements FileFilter {

	private static final String[] ACCEPTED_PATTERN = new String[] { "jpg", "jpeg" };

	public JpegFilenameFilter() {

	}

	@Override
	public boolean accept(File file) {
		if (file.isDirectory()) {
			return true;
		}
		
	    List<String> patternList = Arrays.asList(ACCEPTED_PATTERN);
	    String ext = FileUtil.getFileExtension(file.getName());
	    return patternList.contains(ext.toLowerCase());
	}
}
