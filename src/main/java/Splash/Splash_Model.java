/*
 * Declares an empty class with no members or behaviour.
 */
package Splash;

public class Splash_Model {
}
