/*
 * Declares an empty class with no members or behaviour.
 */
package Modal;

public class modal {
}
