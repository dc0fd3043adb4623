/*
 * Checked exception that prints a fixed size message to standard error when constructed.
 */
package errors;

public class SizeException extends Exception{
    public SizeException() {
        System.err.println("Dimension incorrecte veuillez les repectez: 1920 x 1080!");
    }
}
