/*
 * Prints only the message to standard output and ignores the level, user and extra arguments.
 */
package ibase.utility;

public class BaseLogger {
	public static void log(String level, UserInfoBean userInfo, String extra, String message) {
		System.out.println(message);
	}
}
