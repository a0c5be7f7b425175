/*
 * Stand-in for mediautil's Log, written for this project: no package registry serves mediautil.
 * It holds only the member that ImageUtil sets; the stand-in LLJTran does not log.
 */
package mediautil.gen;

public class Log {

	/** Debug level of the library; kept for ImageUtil, read by nothing here. */
	public static int debugLevel;
}
