package de.pd.pjim2.log;

/**
 * ConsoleLogger logs all messages to the standard out.
 *
 */
public class ConsoleLogger extends Logger {

	@Override
	public void log(String pMsg, LogLevel pLogLevel) {
		// Only log if we should
		if(!super.shouldLog(pLogLevel))
			return;
		
		String msg = pMsg;
		switch (pLogLevel) {
		case DEBUG:
			// show DEBUG if configured
			if(super.getLogLevel().equals(LogLevel.DEBUG))
				msg = "DEBUG: " + pMsg;
			break;
		// INFO is printed without a prefix; only ERROR and DEBUG get one.
		case INFO:
			break;
		case ERROR:
			msg = "ERROR: " + pMsg;
			break;
		}
		
		System.out.println(msg);
	}

}
