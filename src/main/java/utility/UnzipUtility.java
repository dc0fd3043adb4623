/*
 * Declares an empty class with no members.
 */
package utility;

public class UnzipUtility {
}
