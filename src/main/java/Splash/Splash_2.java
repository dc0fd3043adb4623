/*
 * Preloader that shows an undecorated splash window built from Splash.fxml while the application
 * loads. start must run first: it fills stage, control and bar, which the notification handlers
 * then use. Progress notifications are copied onto the bar, and the window is hidden just before
 * the application's start method runs.
 */
package Splash;

import java.io.IOException;

import javafx.application.Preloader;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.ProgressBar;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

public class Splash_2 extends Preloader {


    ProgressBar bar;
    Stage stage;

    SplashController control;

    public SplashController getControl() {
        return control;
    }

    public void setControl(SplashController control) {
        this.control = control;
    }

    private Scene createPreloaderScene() throws IOException {
        FXMLLoader fenetre = new FXMLLoader(getClass().getResource("Splash.fxml"));
        Parent root = fenetre.load();
        // control and bar stay null until this runs, so handleProgressNotification relies on start
        // having run first.
        control = fenetre.getController();
        bar = control.Currentloading();
        control.Currentloading().setProgress(0);
        control.Currentloading().setProgress(0.2);
        return new Scene(root);
    }

    public void start(Stage stage) throws Exception {
        this.stage = stage;

        stage.initStyle(StageStyle.UNDECORATED);

        stage.setScene(createPreloaderScene());

        stage.show();
        control.Currentloading().setProgress(0.3);

    }

    public void hide(){
        stage.hide();
    }

    public void handleStateChangeNotification(StateChangeNotification scn) {
        if (scn.getType() == StateChangeNotification.Type.BEFORE_START) {
            stage.hide();
        }
    }

    public void handleProgressNotification(ProgressNotification pn) {
        bar.setProgress(pn.getProgress());
    }
}
