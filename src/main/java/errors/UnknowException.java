/*
 * Checked exception; only the string constructor prints a message, including the given condition,
 * to standard error.
 */
package errors;

public class UnknowException extends Exception{
    public UnknowException() {
    }

    public UnknowException(String condition) {
        System.err.println("Une Erreur inconnue est survenue avec cette condition :"+condition);
    }
}
