/*
 * Main-Class of IxviFen.jar. A jar whose main class extends Application does not start from the
 * class path, so this class only hands over to IxviFen.main.
 */
package ixvifen;

public class Lanceur {

    public static void main(String[] args) {
        IxviFen.main(args);
    }
}
