/*
 * Runs Main.main with command-line arguments against a copy of the "photos" test folder, feeding
 * the confirmation answer through System.in and capturing everything printed to System.out and
 * System.err in one buffer. Each test then checks the printed text, the value from exitStatus
 * (null when main returned, otherwise the status given to System.exit) and the sorted list of
 * files left in the folder. The console streams are swapped before each test and restored after
 * it. The cases cover renaming, moving into date folders, the hour offset, preview mode, aborting,
 * name clashes, bad folders and bad command lines.
 */
package de.pd.pjim2.controller;

import static de.pd.pjim2.TestSupport.copy;
import static de.pd.pjim2.TestSupport.exitStatus;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.pd.pjim2.Main;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PJConsoleControllerTest {

	/**
	 * JUnit gives each test a fresh directory and deletes it afterwards, so files copied by one
	 * test never reach another.
	 */
	@TempDir
	Path tmp;

	/**
	 * Both streams write into this one buffer, so a message is found whichever stream it went to;
	 * output from several run calls in one test piles up unless reset.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private PrintStream oldOut;
	private PrintStream oldErr;
	private InputStream oldIn;

	@BeforeEach
	void captureConsole() {
		oldOut = System.out;
		oldErr = System.err;
		oldIn = System.in;
		// Autoflush is on so each println lands in the buffer before the assertions read it.
		System.setOut(new PrintStream(out, true));
		System.setErr(new PrintStream(out, true));
	}

	@AfterEach
	void restoreConsole() {
		System.setOut(oldOut);
		System.setErr(oldErr);
		// System.in is replaced by run rather than by captureConsole, but it is put back here as
		// well.
		System.setIn(oldIn);
	}

	/**
	 * Only regular files count, given relative to pDir and sorted, so leftover empty folders and
	 * the walk order do not affect comparisons.
	 */
	private static List<String> tree(Path pDir) throws Exception {
		try (Stream<Path> files = Files.walk(pDir)) {
			return files.filter(Files::isRegularFile).map(f -> pDir.relativize(f).toString()).sorted()
					.collect(Collectors.toList());
		}
	}

	/**
	 * pAnswer is the entire standard input, for example "y\n" to confirm; it is encoded with the
	 * platform charset, which is harmless for these ASCII answers.
	 */
	private Integer run(String pAnswer, String... pArgs) throws Exception {
		System.setIn(new ByteArrayInputStream(pAnswer.getBytes()));
		return exitStatus(() -> Main.main(pArgs));
	}

	@Test
	void renamesAndMovesAfterYes() throws Exception {
		Path photos = copy("photos", tmp);

		assertNull(run("y\n", "-d", photos.toString(), "-r", "-m", "-s"));

		assertTrue(out.toString().contains("Procceed? (y/n)"));
		// a.jpg and b.jpg share one second, so the second gets _seq01; c.JPEG keeps its upper-case
		// extension; nodate.jpg stays where it was; sub/d.jpg gets a date folder inside sub.
		assertEquals(List.of(
				"2011_10_01_Oct_Sat/img_2011_10_01__17_15_07.jpg",
				"2011_10_01_Oct_Sat/img_2011_10_01__17_15_07_seq01.jpg",
				"2011_10_02_Oct_Sun/img_2011_10_02__08_00_00.JPEG",
				"nodate.jpg",
				"sub/2012_01_05_Jan_Thu/img_2012_01_05__10_20_30.jpg"), tree(photos));
	}

	@Test
	void hourOffsetShiftsTheNameOnly() throws Exception {
		Path photos = copy("photos", tmp);

		// An offset of -18 hours turns 17:15:07 on 1 Oct 2011 into 23:15:07 on 30 Sep, yet the
		// folder stays 2011_10_01_Oct_Sat, so only the name follows the offset.
		assertNull(run("y\n", "-d", photos.toString(), "-r", "-m", "-t", "-18"));

		assertTrue(tree(photos).contains("2011_10_01_Oct_Sat/img_2011_09_30__23_15_07.jpg"));
	}

	@Test
	void withoutSubfoldersOptionSubfolderStays() throws Exception {
		Path photos = copy("photos", tmp);

		// Without -m and -s, files are renamed in place at the top level and nothing in sub is
		// scanned.
		assertNull(run("y\n", "-d", photos.toString(), "-r"));

		assertTrue(tree(photos).contains("sub/d.jpg"));
		assertTrue(tree(photos).contains("img_2011_10_02__08_00_00.JPEG"));
	}

	@Test
	void previewOnlyChangesNothing() throws Exception {
		Path photos = copy("photos", tmp);
		List<String> before = tree(photos);

		assertNull(run("y\n", "-d", photos.toString(), "-r", "-m", "-s", "-p"));

		// Preview prints each planned rename as ">> old -> new", asks nothing and leaves every
		// file as it was.
		assertTrue(out.toString().contains(">> d.jpg -> img_2012_01_05__10_20_30.jpg"));
		assertFalse(out.toString().contains("Procceed?"));
		assertEquals(before, tree(photos));
	}

	@Test
	void anyOtherAnswerAborts() throws Exception {
		Path photos = copy("photos", tmp);
		List<String> before = tree(photos);

		// Any answer other than y ends with status 0 and no file changed.
		assertEquals(0, run("n\n", "-d", photos.toString(), "-r", "-m"));

		assertTrue(out.toString().contains("Abborting"));
		assertEquals(before, tree(photos));
	}

	@Test
	void sameSecondNamesNeverReplaceAFile() throws Exception {
		Path photos = copy("photos", tmp);
		// Two files already hold the base name and _seq01; four more copies of a.jpg carry the
		// same second, so they must go on to seq02 to seq05.
		Path dir = Files.createDirectory(tmp.resolve("again"));
		Files.copy(photos.resolve("b.jpg"), dir.resolve("img_2011_10_01__17_15_07.jpg"));
		Files.copy(photos.resolve("b.jpg"), dir.resolve("img_2011_10_01__17_15_07_seq01.jpg"));
		for (int i = 1; i <= 4; i++) {
			Files.copy(photos.resolve("a.jpg"), dir.resolve("x" + i + ".jpg"));
		}

		assertNull(run("y\n", "-d", dir.toString(), "-r"));

		// Six files in, six distinct names out: no image replaced another.
		assertEquals(List.of("img_2011_10_01__17_15_07.jpg", "img_2011_10_01__17_15_07_seq01.jpg",
				"img_2011_10_01__17_15_07_seq02.jpg", "img_2011_10_01__17_15_07_seq03.jpg",
				"img_2011_10_01__17_15_07_seq04.jpg", "img_2011_10_01__17_15_07_seq05.jpg"), tree(dir));
	}

	@Test
	void aFileAlreadyInTheDateFolderIsKept() throws Exception {
		Path photos = copy("photos", tmp);
		// A file already sits under the name a.jpg would get in its date folder.
		Path kept = Files.createDirectory(photos.resolve("2011_10_01_Oct_Sat")).resolve("img_2011_10_01__17_15_07.jpg");
		Files.write(kept, "sorted earlier".getBytes());

		assertNull(run("y\n", "-d", photos.toString(), "-r", "-m"));

		assertEquals("sorted earlier", new String(Files.readAllBytes(kept)));
		// Five copied images plus the kept file make six, so the clashing image was neither
		// written over the kept file nor lost.
		assertEquals(6, tree(photos).size());
		assertTrue(out.toString().contains("ERROR: Error renaming image"));
	}

	@Test
	void missingFolderIsReported() throws Exception {
		Path missing = tmp.resolve("missing");

		// A missing path is reported, and the run ends with status 0.
		assertEquals(0, run("", "-d", missing.toString(), "-r"));

		assertTrue(out.toString().contains("Folder " + missing + " does not exist!"));

		Path file = copy("photos", tmp).resolve("a.jpg");
		// A regular file is rejected with the same message as a missing folder; out still holds
		// the first run's text, but the path differs.
		assertEquals(0, run("", "-d", file.toString(), "-r"));
		assertTrue(out.toString().contains("Folder " + file + " does not exist!"));
	}

	@Test
	void helpAndBadCommandLinesExitWithOne() throws Exception {
		// --help prints the usage text and ends with status 1; out is reset between runs so each
		// check sees only its own run.
		assertEquals(1, run("", "--help"));
		assertTrue(out.toString().contains("usage: pjim2.sh"));
		assertTrue(out.toString().contains("Preview only (makes no changes)"));

		out.reset();
		assertEquals(1, run("", "-r"));
		assertTrue(out.toString().contains("usage: pjim2.sh"));

		out.reset();
		// -d without a value is reported by the option parser, also with status 1.
		assertEquals(1, run("", "-d"));
		assertTrue(out.toString().contains("Missing argument for option: d"));
	}
}
