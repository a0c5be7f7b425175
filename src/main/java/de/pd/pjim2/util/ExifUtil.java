package de.pd.pjim2.util;

import com.drew.imaging.jpeg.JpegProcessingException;
import com.drew.imaging.jpeg.JpegSegmentReader;
import com.drew.lang.ByteArrayReader;
import com.drew.metadata.Directory;
import com.drew.metadata.Metadata;
import com.drew.metadata.exif.ExifIFD0Directory;
import com.drew.metadata.exif.ExifReader;

import java.io.File;
import java.io.IOException;
import java.util.Date;

/**
 * Utility to read information from the EXIF dataset.
 *
 */
public class ExifUtil {

	/**
	 * Read the EXIF directory from a file
	 * @param file
	 * @return
	 * @throws IOException
	 * @throws JpegProcessingException
	 */
	private static Directory getExifDirectory(File file) throws IOException, JpegProcessingException {
		// A new Metadata is used per call, so nothing carries over between files.
		Metadata meta = new Metadata();

		// The APP1 segment holds the EXIF data
		byte[] data = new JpegSegmentReader(file).readSegment(JpegSegmentReader.SEGMENT_APP1);
		new ExifReader().extract(new ByteArrayReader(data), meta);

		Directory directory = meta.getDirectory(ExifIFD0Directory.class);
		return directory;
	}
	
	/**
	 * Parse the EXIF date from the image
	 * @param file
	 * @return
	 */
	public static Date getExifDate(File file) {
		// Returns null when reading fails or there is no IFD0 directory, so callers must check for
		// null.
		Directory directory = null;
		try {
			directory = getExifDirectory(file);
		} catch (Exception e) {
			System.out.println("Error getting directory for file " + file.getName());
			return null;
		} 
		
		if(directory == null) {
			System.out.println("Directory was null for " + file.getName());
			return null;
		}
		Date date = directory.getDate(ExifIFD0Directory.TAG_DATETIME);
		
		return date;
	}
	
	/**
	 * Read the EXIF orientation
	 * @param file
	 * @return The EXIF orientation or -1 on error
	 */
	public static int getExifOrientation(File file) {
		try {
			Directory directory = getExifDirectory(file);
			// -1 means the tag is absent, the same value as an error, so callers cannot tell the
			// two apart.
			int orient = -1;
			if(directory.containsTag(ExifIFD0Directory.TAG_ORIENTATION)) {
				orient = directory.getInt(ExifIFD0Directory.TAG_ORIENTATION);
			}
			return orient;
		} catch (Exception e) {}
		return -1;
	}
}
