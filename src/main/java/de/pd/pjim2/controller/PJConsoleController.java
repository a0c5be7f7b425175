/*
 * Parses command-line options into a parameter bean, then either hands off to the window
 * controller or runs the console workflow: scan the source folder, print a preview, ask for
 * confirmation on standard input, then process the images. It also serves as the image
 * controller's progress listener, printing only for each scanned image and when scanning finishes.
 * The option definitions are built once in a static block and shared by parsing and help output.
 */
package de.pd.pjim2.controller;

import de.pd.pjim2.bean.PJFolderChangesBean;
import de.pd.pjim2.bean.PJImageFile;
import de.pd.pjim2.bean.PJImageSearchResult;
import de.pd.pjim2.bean.PJParameters;
import de.pd.pjim2.event.ImageProcessEvent;
import de.pd.pjim2.log.ConsoleLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.commons.cli.PosixParser;

public class PJConsoleController implements ImageProcessEvent {

	private static Options options = null;

	/**
	 * Single-letter option names; only -d and -t take a value.
	 */
	private static final String OPTION_PREVIEW = "p";
	private static final String OPTION_RENAME = "r";
	private static final String OPTION_MOVE = "m";
	private static final String OPTION_SUBDIRS = "s";
	private static final String OPTION_SRC_DIR = "d";
	private static final String OPTION_DATE_TIME_OFFSET = "t";
	private static final String OPTION_ROTATE = "o";
	private static final String OPTION_WINDOW_MODE = "w";

	static {
		options = new Options();
		options.addOption(OPTION_PREVIEW, false, "Preview only (makes no changes)");
		options.addOption(OPTION_RENAME, false, "Rename images");
		options.addOption(OPTION_MOVE, false, "Move images into directories");
		options.addOption(OPTION_SUBDIRS, false, "Scan subfolders");
		options.addOption(OPTION_ROTATE, false, "Auto-Rotate images (based on exif info)");
		options.addOption(OPTION_SRC_DIR, true, "The source directory");
		options.addOption(OPTION_WINDOW_MODE, false, "Opens the GUI version of PJImageManager2");
		options.addOption(OPTION_DATE_TIME_OFFSET, true, "The time offset for the hours (e.g. +3 if the camera time was 3 hours behind)");
	}

	private CommandLine mCommandLine;
	
	
	public void run(final String[] args) {

		PJParameters params = getParams(args);

		// Window mode is chosen before any scan, and the original arguments are passed on
		// unchanged.
		if (params.isWindowMode()) {
			System.out.println("Running in window mode");
			PJWindowController wc = new PJWindowController();
			wc.run(args);
			return;
		}
		
		// This controller is passed as the event listener, so the image controller reports
		// progress back through the did* methods below.
		PJImageController imgCtr = new PJImageController(new ConsoleLogger(), this);
		PJImageSearchResult searchResult = null;
		try {
			searchResult = imgCtr.prepare(params);
		} catch (PJImageControllerException ex) {
			// Only a missing folder gets a message; other failure types print nothing and leave
			// searchResult null.
			switch (ex.getExType()) {
			case DIR_NOT_FOUND:
				System.out.println("Folder " + params.getSrcDir() + " does not exist!");
				break;
			default:
				break;
			}

		}

		// A failed or empty scan ends the program with status 0 before any preview is printed.
		if (searchResult == null || searchResult.getTotal() == 0) {
			System.exit(0);
		}

		imgCtr.printPreview(searchResult);

		// With -p the run stops after the preview and processing is skipped.
		if (params.isPreviewOnly()) {
			return;
		}
		
		BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
		
		System.out.println("Procceed? (y/n)");

		try {
			String answer = br.readLine();

			// Only y or Y proceeds; any other answer, or end of input, exits with status 0.
			if (answer == null || !answer.equalsIgnoreCase("y")) {
				System.out.println("Abborting");
				System.exit(0);
			}
		} catch (IOException e) {
			// If reading fails, the stack trace is printed and processing still goes ahead.
			e.printStackTrace();
		}

		imgCtr.proccess(searchResult);

	}

	private PJParameters getParams(final String[] args) {
		PJParameters params = new PJParameters();

		CommandLineParser clp = new PosixParser();

		try {
			// A parse error, such as an unknown option, prints the message and exits with status
			// 1.
			mCommandLine = clp.parse(options, args);
		} catch (ParseException e) {
			System.err.println(e.getMessage());
			System.exit(1);
		}

		// If neither -d nor -w is given, help is printed and the program exits with status 1.
		if (!mCommandLine.hasOption(OPTION_SRC_DIR) && !mCommandLine.hasOption(OPTION_WINDOW_MODE)) {
			this.printHelp();
			System.exit(1);
		}

		// A non-integer value prints an error and leaves the offset at 0, so -t abc acts like -t
		// 0, while -t +3 parses to 3.
		if (mCommandLine.hasOption(OPTION_DATE_TIME_OFFSET)) {
			int offset = 0;
			try {
				offset = Integer.parseInt(mCommandLine.getOptionValue(OPTION_DATE_TIME_OFFSET));
				System.out.println("Offset " + offset);
			} catch (NumberFormatException ne) {
				System.err.println("Could not parse the offset. Please enter a valid integer");
			}
			params.setDateTimeOffset(offset);
		}

		// Null when -d is absent, which only happens here together with -w.
		params.setSrcDir(mCommandLine.getOptionValue(OPTION_SRC_DIR));
		params.setMoveImages(mCommandLine.hasOption(OPTION_MOVE));
		params.setRenameImages(mCommandLine.hasOption(OPTION_RENAME));
		params.setPreviewOnly(mCommandLine.hasOption(OPTION_PREVIEW));
		params.setScanSubfolders(mCommandLine.hasOption(OPTION_SUBDIRS));
		params.setRotateImages(mCommandLine.hasOption(OPTION_ROTATE));
		params.setWindowMode(mCommandLine.hasOption(OPTION_WINDOW_MODE));

		return params;
	}

	public void printHelp() {
		HelpFormatter help = new HelpFormatter();
		help.printHelp("pjim2.sh", options);
	}

	/**
	 * The console prints nothing when processing starts, advances or finishes, or when a folder
	 * scan completes; these callbacks are intentionally empty.
	 */
	@Override
	public void didStartProcessingFolder(final PJFolderChangesBean pFolder) {

	}

	@Override
	public void didProcessImage(String pImage) {

	}

	@Override
	public void didFinishProcessing() {

	}

	@Override
	public void didScanFolder(PJFolderChangesBean pChangesBean) {

	}

	@Override
	public void didFinishScanning() {
		System.out.println("Finished scanning");
		
	}

	@Override
	public void didScanImage(PJImageFile pImageFile) {
		// Called once per image during scanning, printing only the file name, not its path.
		System.out.println("Scaning: " + pImageFile.getSrcFile().getName());
	}

}
