/*
 * Collects the images of one folder together with running counts of planned moves, renames and
 * rotations. The counts change only inside addImage, so images must arrive through addImage or
 * setImages; editing the list returned by getImages leaves the counts out of step with it. Beans
 * order themselves by folder name, ignoring case.
 */
package de.pd.pjim2.bean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PJFolderChangesBean implements Comparable<PJFolderChangesBean> {
	private String dir;
	private String dirName;
	private int toRotate = 0;
	private int toRename = 0;
	private int toMove = 0;
	private int total = 0;
	private int totalImagesToChange;
	
	private List<PJImageFile> images = new ArrayList<PJImageFile>();
	
	public PJFolderChangesBean() {
		
	}
	
	public void addImage(PJImageFile pImg) {
		images.add(pImg);
		if (pImg.isDoMove()) {
			toMove++;
		}
		if (pImg.isDoRename()) {
			toRename++;
		}
		if (pImg.isDoRotate()) {
			toRotate++;
		}
		// An image with several flags counts once here but once per flag in the per-kind counters,
		// so an image to rename and rotate adds 1 here and 2 to getTotalChanges.
		if (!pImg.isDoNoAction()) {
			totalImagesToChange++;
		}
		total++;
	}
	
	public String getDir() {
		return dir;
	}
	
	public void setDir(String pDir) {
		dir = pDir;
	}
	
	public int getToRotate() {
		return toRotate;
	}
	
	public int getToRename() {
		return toRename;
	}
	
	public int getToMove() {
		return toMove;
	}
	
	public int getTotal() {
		return total;
	}
	
	public String getDirName() {
		return dirName;
	}

	public void setDirName(String pDirName) {
		dirName = pDirName;
	}
	
	public int getTotalImagesToChange() {
		return totalImagesToChange;
	}
	
	/**
	 * Counts operations, not images, so it can be larger than getTotalImagesToChange.
	 */
	public int getTotalChanges() {
		return toRename + toMove + toRotate;
	}

	/**
	 * @return the images
	 */
	public List<PJImageFile> getImages() {
		// Sort the result
		Collections.sort(this.images);
		// The returned list is the bean's own list, sorted in place by image date, not a copy.
		return this.images;
	}

	/**
	 * @param pImages the images to set
	 */
	public void setImages(List<PJImageFile> pImages) {
		// Appends to the images already held rather than replacing them, updating the counts for
		// each one.
		for (PJImageFile img : pImages) {
			addImage(img);
		}
	}
	
	public String getHTMLFormattedDetails() {
		StringBuffer cntText = new StringBuffer();
		cntText.append("<html><table border='0' style='font-size: 12pt' cellpadding='0' cellspacing='0'>");
		cntText.append("<tr><td width='130'><b>Total Images:</b></td><td>" + getTotal() + "</td></tr>");
		cntText.append("<tr><td><b>To Rotate:</b></td><td>" + getToRotate() + "</td></tr>");
		cntText.append("<tr><td><b>To Rename:</b></td><td>" + getToRename() + "</td></tr>");
		cntText.append("<tr><td><b>To Move:</b></td><td>" + getToMove() + "</td></tr>");
		cntText.append("</table></html>");
		return cntText.toString();
	}

	@Override
	public int compareTo(PJFolderChangesBean o) {
		// Reads the other bean's name field directly; a null name on this bean throws a
		// NullPointerException.
		return getDirName().compareToIgnoreCase(o.dirName);
	}
}
