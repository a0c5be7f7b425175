/*
 * Starts the program: no arguments become -w (window mode), --help as first argument prints usage
 * and exits with status 1, else the console controller runs.
 */
package de.pd.pjim2;

import de.pd.pjim2.controller.PJConsoleController;

public class Main {
	
	public static void main(final String[] args) {
		
		PJConsoleController consoleCtr = new PJConsoleController();
		
		String[] myArgs = args;
		
		if (args.length == 0) {
			myArgs = new String[]{"-w"};
		}
		
		if (myArgs[0].equals("--help")) {
			consoleCtr.printHelp();
			System.exit(1);
		}
		
		consoleCtr.run(myArgs);
	}
}
