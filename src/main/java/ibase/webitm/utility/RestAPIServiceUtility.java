/*
 * Base class with no members, so subclasses gain nothing from it.
 */
package ibase.webitm.utility;

public class RestAPIServiceUtility {
}
