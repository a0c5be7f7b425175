package de.pd.pjim2.bean;

/**
 * Filled by PJConsoleController.getParams from the command-line flags. srcDir is null when -d was
 * not given, as in window mode.
 */
public class PJParameters {

	private String srcDir;
	private boolean previewOnly;
	private boolean moveImages;
	private boolean renameImages;
	private boolean scanSubfolders;
	/**
	 * Signed whole hours taken from -t. It stays 0 when -t is absent or its value is not an
	 * integer.
	 */
	private int dateTimeOffset;
	private boolean rotateImages;
	/**
	 * Set by -w. When true the console flow hands off to the window controller and the other
	 * fields go unused there.
	 */
	private boolean windowMode;
	
	/**
	 * @return the previewOnly
	 */
	public boolean isPreviewOnly() {
		return previewOnly;
	}
	/**
	 * @return the srcDir
	 */
	public String getSrcDir() {
		return srcDir;
	}
	/**
	 * @param pSrcDir the srcDir to set
	 */
	public void setSrcDir(final String pSrcDir) {
		this.srcDir = pSrcDir;
	}
	/**
	 * @param pPreviewOnly the previewOnly to set
	 */
	public void setPreviewOnly(final boolean pPreviewOnly) {
		this.previewOnly = pPreviewOnly;
	}
	/**
	 * @return the moveImages
	 */
	public boolean isMoveImages() {
		return moveImages;
	}
	/**
	 * @param pMoveImages the moveImages to set
	 */
	public void setMoveImages(final boolean pMoveImages) {
		this.moveImages = pMoveImages;
	}
	/**
	 * @return the renameImages
	 */
	public boolean isRenameImages() {
		return renameImages;
	}
	/**
	 * @param pRenameImages the renameImages to set
	 */
	public void setRenameImages(final boolean pRenameImages) {
		this.renameImages = pRenameImages;
	}
	/**
	 * @return the scanSubfolders
	 */
	public boolean isScanSubfolders() {
		return scanSubfolders;
	}
	/**
	 * @param pScanSubfolders the scanSubfolders to set
	 */
	public void setScanSubfolders(final boolean pScanSubfolders) {
		this.scanSubfolders = pScanSubfolders;
	}
	/**
	 * @return the dateTimeOffset
	 */
	public int getDateTimeOffset() {
		return dateTimeOffset;
	}
	/**
	 * @param pDateTimeOffset the dateTimeOffset to set
	 */
	public void setDateTimeOffset(final int pDateTimeOffset) {
		this.dateTimeOffset = pDateTimeOffset;
	}
	/**
	 * @return the rotateImages
	 */
	public boolean isRotateImages() {
		return rotateImages;
	}
	/**
	 * @param pRotateImages the rotateImages to set
	 */
	public void setRotateImages(final boolean pRotateImages) {
		this.rotateImages = pRotateImages;
	}
	public boolean isWindowMode() {
		return windowMode;
	}
	public void setWindowMode(final boolean pWindowMode) {
		this.windowMode = pWindowMode;
	}
}
