/*
 * Drives PJImageController directly, without Main: prepare fills a PJParameters with the folder
 * and the rotate, move and rename flags and scans it into a PJImageSearchResult, and proccess
 * carries that result out. The test instance is itself the ImageProcessEvent listener handed to
 * the controller and records the callbacks it cares about as short strings, so the order of
 * callbacks can be asserted. Image content is checked by decoding files with ImageIO and sampling
 * pixel colours.
 */
package de.pd.pjim2.controller;

import static de.pd.pjim2.TestSupport.copy;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.pd.pjim2.bean.PJFolderChangesBean;
import de.pd.pjim2.bean.PJImageFile;
import de.pd.pjim2.bean.PJImageSearchResult;
import de.pd.pjim2.bean.PJParameters;
import de.pd.pjim2.event.ImageProcessEvent;
import de.pd.pjim2.log.ConsoleLogger;
import de.pd.pjim2.util.ExifUtil;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PJImageControllerTest implements ImageProcessEvent {

	@TempDir
	Path tmp;

	/**
	 * Markers are appended in call order; the folder and image scan callbacks add none.
	 */
	private final List<String> events = new ArrayList<String>();
	/**
	 * JUnit makes a new instance per test method by default, so each test gets its own controller
	 * and event list.
	 */
	private final PJImageController controller = new PJImageController(new ConsoleLogger(), this);

	private PJImageSearchResult prepare(Path pDir, boolean pRotate, boolean pMove, boolean pRename)
			throws Exception {
		PJParameters params = new PJParameters();
		params.setSrcDir(pDir.toString());
		params.setRotateImages(pRotate);
		params.setMoveImages(pMove);
		params.setRenameImages(pRename);
		return controller.prepare(params);
	}

	/**
	 * Loose bounds, so JPEG compression noise still counts as red: red above 200, green and blue
	 * below 60.
	 */
	private static boolean isRed(BufferedImage pImg, int pX, int pY) {
		Color c = new Color(pImg.getRGB(pX, pY));
		return c.getRed() > 200 && c.getGreen() < 60 && c.getBlue() < 60;
	}

	@Test
	void rotatesOrientationSixAndEightUpright() throws Exception {
		Path dir = copy("rotate", tmp);
		File six = dir.resolve("rot6.jpg").toFile();
		File eight = dir.resolve("rot8.jpg").toFile();
		// The EXIF date is read before processing so it can be compared with the rewritten files.
		Date date = ExifUtil.getExifDate(six);

		PJImageSearchResult result = prepare(dir, true, false, false);
		// Both images are counted for rotation.
		assertEquals(2, result.getToRotate());
		controller.proccess(result);

		BufferedImage img = ImageIO.read(six);
		// After turning, both images are 100 wide and 200 high.
		assertEquals(100, img.getWidth());
		assertEquals(200, img.getHeight());
		// In rot6.jpg the red area ends up near the top right corner; in rot8.jpg, checked below,
		// near the bottom left.
		assertTrue(isRed(img, 90, 10));
		assertFalse(isRed(img, 10, 10));
		img = ImageIO.read(eight);
		assertEquals(100, img.getWidth());
		assertTrue(isRed(img, 10, 190));
		assertFalse(isRed(img, 10, 10));
		for (File f : new File[] { six, eight }) {
			// The date survives the rewrite and the orientation tag becomes 1.
			assertEquals(date, ExifUtil.getExifDate(f));
			assertEquals(1, ExifUtil.getExifOrientation(f));
		}
		// A second scan finds nothing to rotate, so the turn is not applied twice.
		assertEquals(0, prepare(dir, true, false, false).getToRotate());
	}

	@Test
	void imagesInDateFolderAreNotMovedAgain() throws Exception {
		Path photos = copy("photos", tmp);
		// The folder is named after a.jpg's EXIF date, and a.jpg is moved into it before the scan.
		Path dateDir = Files.createDirectory(photos.resolve("2011_10_01_Oct_Sat"));
		Files.move(photos.resolve("a.jpg"), dateDir.resolve("a.jpg"));

		PJImageFile img = prepare(dateDir, false, true, true).getFolders().get(0).getImages().get(0);

		// The image already lies in its date folder, so it is only renamed there, not moved again.
		assertFalse(img.isDoMove());
		assertEquals(dateDir.resolve("img_2011_10_01__17_15_07.jpg").toFile(), img.getDstFile());
	}

	@Test
	void cancelStopsProcessingButStillReportsTheEnd() throws Exception {
		Path photos = copy("photos", tmp);
		PJImageSearchResult result = prepare(photos, false, true, true);

		// Cancelling before proccess means no file is touched; "scanned" comes from prepare and
		// "finished" is still sent, but no "started" or "image" event.
		controller.cancel();
		controller.proccess(result);

		assertTrue(Files.exists(photos.resolve("a.jpg")));
		assertEquals(List.of("scanned", "finished"), events);
	}

	@Override
	public void didStartProcessingFolder(PJFolderChangesBean pBean) {
		events.add("started");
	}

	@Override
	public void didFinishScanning() {
		events.add("scanned");
	}

	@Override
	public void didScanFolder(PJFolderChangesBean pBean) {
	}

	@Override
	public void didScanImage(PJImageFile pImage) {
	}

	@Override
	public void didProcessImage(String pDir) {
		events.add("image");
	}

	@Override
	public void didFinishProcessing() {
		events.add("finished");
	}
}
