/*
 * Holds the splash screen's progress bar injected from its FXML layout and exposes it through
 * Currentloading so the preloader can update loading progress.
 */
package Splash;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.ProgressBar;

public class SplashController  implements Initializable {
    @FXML
    private ProgressBar chargement;

    public ProgressBar Currentloading(){
        return chargement;
    }
    public void setChargement(ProgressBar chargement) {
        this.chargement = chargement;
    }

    @Override
    public void initialize(URL url, ResourceBundle rb) {

    }
}
