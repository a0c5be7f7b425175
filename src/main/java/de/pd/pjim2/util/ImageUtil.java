/*
 * Loads images through ImageIO and rotates JPEG files in place with LLJTran, which reads the file,
 * transforms it and writes it back over the same path.
 */
package de.pd.pjim2.util;

import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import javax.imageio.ImageIO;

import mediautil.gen.Log;
import mediautil.image.jpeg.LLJTran;

/**
 * ImageUtil used to rotate or load an image.
 */
public class ImageUtil {

	public final static int ROT_90 = 5;
	public final static int ROT_180 = 6;
	public final static int ROT_270 = 7;

	public static BufferedImage loadImage(String ref) {
	    BufferedImage bimg = null;
	    // On any read failure the stack trace is printed and null is returned; ImageIO.read also
	    // returns null when no reader handles the format.
	    try {
	        bimg = ImageIO.read(new File(ref));
	    } catch (Exception e) {
	        e.printStackTrace();
	    }

	    return bimg;
	}

	/**
	 * Losslessly transform the JPEG in place with the given LLJTran transform code.
	 */
	public static void rotateImage(String pImg, int pRotAngle) throws Exception {
		Log.debugLevel = 2;
		LLJTran llj = new LLJTran(new File(pImg));
		llj.read(3, true);
		int options = 793;
		llj.transform(pRotAngle, options);

		// Opening pImg for output truncates it, so the read above must finish first; the try block
		// closes the stream before freeMemory runs.
		try (OutputStream out = new BufferedOutputStream(new FileOutputStream(pImg))) {
			llj.save(out, 777);
		}
		llj.freeMemory();
		llj = null;
	}
	
	public static void main(String[] args) {
		try {
			rotateImage("/Users/sample/tmp/rotit/IMG_0191.JPG", ImageUtil.ROT_270);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
