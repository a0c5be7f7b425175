package de.pd.pjim2.event;

import de.pd.pjim2.bean.PJFolderChangesBean;
import de.pd.pjim2.bean.PJImageFile;

/**
 * Interface for the processing events, like scanning a folder or starting 
 * to process it.
 *
 */
public interface ImageProcessEvent {
	/**
	 * Called when the folder processing started.
	 * @param bean
	 */
	public void didStartProcessingFolder(PJFolderChangesBean bean);
	
	/**
	 * Called when the scanning process finished.
	 */
	public void didFinishScanning();
	
	/**
	 * Called when a scanning thread scanned a folder and is done.
	 * @param pBean
	 */
	public void didScanFolder(PJFolderChangesBean pBean);
	
	/**
	 * Called when the image was scanned.
	 * @param pImage
	 */
	public void didScanImage(PJImageFile pImage);
	
	/**
	 * Called when an image was processed.
	 * @param pDir
	 */
	public void didProcessImage(String pDir);
	
	/**
	 * Called when all the processing is finished.
	 */
	public void didFinishProcessing();
}
