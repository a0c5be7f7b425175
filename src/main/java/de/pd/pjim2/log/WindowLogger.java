package de.pd.pjim2.log;

import javax.swing.DefaultListModel;

/**
 * Logger for the log window; keeps the window's list model and prints
 * the formatted messages to the standard out.
 *
 */
public class WindowLogger extends Logger {
	
	DefaultListModel mListModel;
	
	public WindowLogger(DefaultListModel pListModel) {
		this.mListModel = pListModel;
	}
	
	@Override
	public void log(String pMsg, LogLevel pLogLevel) {
		// Only log if we should
		if(!super.shouldLog(pLogLevel))
			return;
		
		// INFO is printed unchanged, as in ConsoleLogger.
		String msg = pMsg;
		switch (pLogLevel) {
		case DEBUG:
			// show DEBUG if configured
			if(super.getLogLevel().equals(LogLevel.DEBUG))
				msg = "DEBUG: " + pMsg;
			break;
		case INFO:
			break;
		case ERROR:
			// ERROR gets this HTML markup instead of a prefix, which the window's list shows in
			// red; standard out gets the markup as well.
			msg = "<html><span style='color: red'>" + pMsg + "</span></html>"; 
			break;
		}
		
		mListModel.addElement(msg);
		System.out.println(msg);
	}

}
