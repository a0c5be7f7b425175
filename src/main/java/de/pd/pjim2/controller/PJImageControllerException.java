/*
 * Checked exception carrying an ExType code, which callers read through getExType; the enum
 * defines only DIR_NOT_FOUND.
 */
package de.pd.pjim2.controller;

public class PJImageControllerException extends Exception {

	public enum ExType {
		DIR_NOT_FOUND
	}
	
	private ExType mExType;
	
	public PJImageControllerException(ExType pExType) {
		mExType = pExType;
	}
	
	public ExType getExType() {
		return mExType;
	}
	
	public void setExType(ExType pExType) {
		mExType = pExType;
	}
	
}
