/*
 * Checked exception that carries the original exception as its cause.
 */
package ibase.webitm.utility;

public class ITMException extends Exception {
	public ITMException(Exception e) {
		super(e);
	}
}
