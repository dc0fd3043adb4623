/*
 * Checked exceptions whose constructors print an empty-parameter message to standard error, plus a
 * helper that relaunches the application jar and exits.
 */
package errors;

import java.io.IOException;

public class VoidException extends Exception{
    public VoidException(){
        System.err.println  ("Vous passez un parametre vide !");
    }
    /**
     * o must be non-null because its toString is called.
     */
    public VoidException(Object o){
        System.err.println("Vous passez un parametre vide ! :"+o.toString());
    }
    public VoidException(String s){
        System.err.println(s+"!");
    }

    /**
     * Starts a new JVM on IxviFen.jar resolved against the working directory, then ends this
     * one with status 1.
     */
    public static void restart() throws IOException {
        Runtime.getRuntime().exec("java -jar IxviFen.jar");
        System.exit(1);
    }
}
