/*
 * Holds the naming settings for folders and image files as plain string properties; the
 * root-element annotation lets JAXB map it to and from XML, and it is also Java-serializable.
 */
package de.pd.pjim2.bean;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class PJSettings implements Serializable {

	/**
	 * Changing this value makes instances serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = 4475959668730334848L;
	private String dirnamePattern;
	private String filenamePattern;
	private String imgPrefix;
	private String imgSuffix;
	
	public String getDirnamePattern() {
		return dirnamePattern;
	}
	public void setDirnamePattern(String pDirnamePattern) {
		dirnamePattern = pDirnamePattern;
	}
	public String getFilenamePattern() {
		return filenamePattern;
	}
	public void setFilenamePattern(String pFilenamePattern) {
		filenamePattern = pFilenamePattern;
	}
	public String getImgPrefix() {
		return imgPrefix;
	}
	public void setImgPrefix(String pImgPrefix) {
		imgPrefix = pImgPrefix;
	}
	public String getImgSuffix() {
		return imgSuffix;
	}
	public void setImgSuffix(String pImgSuffix) {
		imgSuffix = pImgSuffix;
	}
}
