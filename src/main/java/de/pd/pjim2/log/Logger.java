/*
 * Routes info, error and debug into the abstract log method and keeps the minimum level that
 * subclasses check through shouldLog.
 */
package de.pd.pjim2.log;

/**
 * Logger to be implemented
 *
 */
public abstract class Logger {
	
	/**
	 * Starts at DEBUG, so every level is logged until setLogLevel raises it.
	 */
	private LogLevel mLogLevel = LogLevel.DEBUG;

	// Log functions
	public void info(String pMsg) {
		log(pMsg, LogLevel.INFO);
	}
	public void error(String pMsg) {
		log(pMsg, LogLevel.ERROR);
	}
	public void debug(String pMsg) {
		log(pMsg, LogLevel.DEBUG);
	}
	
	public boolean shouldLog(LogLevel pLogLevel) {
		boolean ret = true;

		// ERROR has no case and always passes; at level INFO, DEBUG is dropped while INFO passes.
		switch (pLogLevel) {
		case DEBUG:
			if(mLogLevel.equals(LogLevel.INFO) ||
			   mLogLevel.equals(LogLevel.ERROR))
			{
				ret = false;
			}
			break;
		case INFO:
			if(mLogLevel.equals(LogLevel.ERROR))
				ret = false;
			break;
		}
		
		return ret;
	}
	
	public abstract void log(String pMsg, LogLevel pLogLevel);
	
	// Getters and setters
	public LogLevel getLogLevel() {
		return mLogLevel;
	}
	public void setLogLevel(LogLevel pLogLevel) {
		this.mLogLevel = pLogLevel;
	}
	
	/**
	 * LogLevel enum
	 *
	 */
	public static enum LogLevel {
		DEBUG, INFO, ERROR
	}
	
}
