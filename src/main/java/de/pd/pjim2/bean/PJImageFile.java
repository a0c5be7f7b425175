package de.pd.pjim2.bean;

import java.io.File;
import java.util.Date;

/**
 * Ordered by imgDate only; two images with equal dates compare as 0.
 */
public class PJImageFile implements Comparable<PJImageFile> {

	private File srcFile;
	private File dstFile;
	private Date imgDate;
	private int rotateDir;

	private boolean doRename;
	private boolean doRotate;
	private boolean doMove;
	private boolean isInDateDir;

	/**
	 * @return the rotateDir
	 */
	public int getRotateDir() {
		return rotateDir;
	}

	/**
	 * @param rotateDir the rotateDir to set
	 */
	public void setRotateDir(int rotateDir) {
		this.rotateDir = rotateDir;
	}

	/**
	 * @return the imgDate
	 */
	public Date getImgDate() {
		return imgDate;
	}

	/**
	 * @param imgDate the imgDate to set
	 */
	public void setImgDate(Date imgDate) {
		this.imgDate = imgDate;
	}

	/**
	 * @return the srcFile
	 */
	public File getSrcFile() {
		return srcFile;
	}

	/**
	 * @param srcFile the srcFile to set
	 */
	public void setSrcFile(File srcFile) {
		this.srcFile = srcFile;
	}

	/**
	 * @return the dstFile
	 */
	public File getDstFile() {
		return dstFile;
	}

	/**
	 * @param dstFile the dstFile to set
	 */
	public void setDstFile(File dstFile) {
		this.dstFile = dstFile;
	}

	/**
	 * @return the doRename
	 */
	public boolean isDoRename() {
		return doRename;
	}

	/**
	 * @param doRename the doRename to set
	 */
	public void setDoRename(boolean doRename) {
		this.doRename = doRename;
	}

	/**
	 * @return the doRotate
	 */
	public boolean isDoRotate() {
		return doRotate;
	}

	/**
	 * @param doRotate the doRotate to set
	 */
	public void setDoRotate(boolean doRotate) {
		this.doRotate = doRotate;
	}
	
	/**
	 * @return the isInDateDir
	 */
	public boolean isInDateDir() {
		return isInDateDir;
	}

	/**
	 * @param isInDateDir the isInDateDir to set
	 */
	public void setInDateDir(boolean isInDateDir) {
		this.isInDateDir = isInDateDir;
	}

	/**
	 * True when none of the rename, move or rotate flags is set. PJFolderChangesBean uses this to
	 * decide whether an image counts as changed.
	 */
	public boolean isDoNoAction() {
		if (this.doRename == false && this.doMove == false && this.doRotate == false) {
			return true;
		}
		return false;
	}

	/**
	 * @return the doMove
	 */
	public boolean isDoMove() {
		return this.doMove;
	}

	/**
	 * @param pDoMove the doMove to set
	 */
	public void setDoMove(boolean pDoMove) {
		this.doMove = pDoMove;
	}

	@Override
	public String toString() {
		// Gives Object's default text, not the file name.
		return super.toString();
	}

	@Override
	public int compareTo(PJImageFile o) {
		// Both images need a non-null date, or this throws NullPointerException.
		if (this.getImgDate().before(o.getImgDate())) {
			return -1;
		}
		if (this.getImgDate().after(o.getImgDate())) {
			return 1;
		}
		return 0;
	}
}
