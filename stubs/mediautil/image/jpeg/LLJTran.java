/*
 * Stand-in for mediautil's LLJTran, written for this project: no package registry serves mediautil.
 * It has only the members that ImageUtil calls. Unlike the original it is NOT lossless: it decodes
 * the JPEG with ImageIO, turns the pixels and encodes them again. The EXIF block of the original is
 * kept (through Apache Commons Imaging), with its orientation set to 1 (upright).
 */
package mediautil.image.jpeg;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.apache.commons.imaging.Imaging;
import org.apache.commons.imaging.common.ImageMetadata;
import org.apache.commons.imaging.formats.jpeg.JpegImageMetadata;
import org.apache.commons.imaging.formats.jpeg.exif.ExifRewriter;
import org.apache.commons.imaging.formats.tiff.TiffImageMetadata;
import org.apache.commons.imaging.formats.tiff.constants.TiffTagConstants;
import org.apache.commons.imaging.formats.tiff.write.TiffOutputDirectory;
import org.apache.commons.imaging.formats.tiff.write.TiffOutputSet;

public class LLJTran {

	/** Transform codes: ROT_90, ROT_180 and ROT_270, clockwise. */
	private static final int ROT_90 = 5;
	private static final int ROT_270 = 7;

	private final File file;
	private byte[] original;
	private BufferedImage image;

	public LLJTran(File pFile) {
		file = pFile;
	}

	/** Reads the whole file and decodes it; the read and keep options are not used. */
	public void read(int pReadUpto, boolean pKeepAppxs) throws IOException {
		original = Files.readAllBytes(file.toPath());
		image = ImageIO.read(new ByteArrayInputStream(original));
		if (image == null) {
			throw new IOException("Not a readable JPEG: " + file);
		}
	}

	/** Turns the image clockwise by 90, 180 or 270 degrees (codes 5, 6, 7); options are not used. */
	public void transform(int pOp, int pOptions) {
		if (pOp < ROT_90 || pOp > ROT_270) {
			throw new IllegalArgumentException("Unsupported transform " + pOp);
		}
		int quadrants = pOp - ROT_90 + 1;
		boolean swap = quadrants != 2;
		int width = swap ? image.getHeight() : image.getWidth();
		int height = swap ? image.getWidth() : image.getHeight();
		int type = image.getType() == BufferedImage.TYPE_CUSTOM ? BufferedImage.TYPE_INT_RGB : image.getType();
		BufferedImage turned = new BufferedImage(width, height, type);
		Graphics2D g = turned.createGraphics();
		g.translate(quadrants < 3 ? width : 0, quadrants > 1 ? height : 0);
		g.transform(AffineTransform.getQuadrantRotateInstance(quadrants));
		g.drawImage(image, 0, 0, null);
		g.dispose();
		image = turned;
	}

	/** Writes the image as a JPEG with the original EXIF, orientation 1; options are not used. */
	public void save(OutputStream pOut, int pOptions) throws IOException {
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		ImageIO.write(image, "jpg", jpeg);
		ImageMetadata meta = Imaging.getMetadata(original);
		TiffImageMetadata exif = meta instanceof JpegImageMetadata ? ((JpegImageMetadata) meta).getExif() : null;
		if (exif == null) {
			jpeg.writeTo(pOut);
			return;
		}
		TiffOutputSet outputSet = exif.getOutputSet();
		TiffOutputDirectory root = outputSet.getOrCreateRootDirectory();
		root.removeField(TiffTagConstants.TIFF_TAG_ORIENTATION);
		root.add(TiffTagConstants.TIFF_TAG_ORIENTATION, (short) 1);
		new ExifRewriter().updateExifMetadataLossless(jpeg.toByteArray(), pOut, outputSet);
	}

	public void freeMemory() {
		original = null;
		image = null;
	}
}
