/*
 * Starts the JavaFX application. start shows a splash window, then, on the FX thread, waits three
 * seconds, builds the undecorated main window through Startcore and hides the splash. Startcore
 * loads FXMLDocument.fxml and gives its controller a new FX_Model. It uses the model's Factorio
 * folder to prepare a IxviFen storage tree with instances, mods and steam subfolders and a
 * SteamPath.json file. It then wires the background button, the Steam-folder menu item and the
 * modal button to controller methods. If startup throws, the exception text is written as JSON to
 * Error.json in the steam subfolder.
 */
package ixvifen;

import Splash.Splash_2;

import errors.SizeException;
import errors.VoidException;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.image.Image;
import javafx.scene.input.MouseEvent;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

import org.json.simple.JSONObject;

import utility.Steam;

public class IxviFen extends Application {

    /**
     * Set at the top of Startcore, so getStage returns null until Startcore runs. The stage passed
     * to start is never stored here, because Startcore receives a new Stage.
     */
    private static Stage stage;
    /**
     * Scene coordinates of the last mouse press. The drag handler subtracts them so the borderless
     * window keeps the same grip point: a press at scene (40, 10) followed by a drag to screen
     * (540, 310) places the window at (500, 300).
     */
    private double xOffset = 0;
    private double yOffset = 0;

    public static Stage getStage() {
        return stage;
    }

    public void Startcore(Stage stage) throws IOException {
        IxviFen.stage = stage;
        /*///////////////////////////////////////////////////////////
        Ce bloc de code permet de charger tout les element de la fenetre JavaFx
        les initilalisé et d'apellé le controlleur
        */
        FXMLLoader fenetre = new FXMLLoader(getClass().getResource("FXMLDocument.fxml"));
        Parent root = null;
        try {
            // If loading fails, the exception is only logged and root stays null, so the Scene
            // construction below throws and control leaves Startcore for start's Error.json
            // handler.
            root = fenetre.load();
        } catch (IOException ex) {
            Logger.getLogger(IxviFen.class.getName()).log(Level.SEVERE, null, ex);
        }
        Scene scene = new Scene(root);
        // initStyle is accepted only before the stage is first shown, which holds because show is
        // the last step of this method.
        stage.initStyle(StageStyle.UNDECORATED);
        stage.getIcons().add(new Image(getClass().getResourceAsStream("MeltFact.png")));
        // The stylesheet is given as a bare name, so JavaFX resolves it as a classpath resource
        // and not relative to this class.
        scene.getStylesheets().add("Design.css");
        stage.setScene(scene);

        ///////////////////Setter les suivit du curseur/////////
        root.setOnMousePressed(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                xOffset = event.getSceneX();
                yOffset = event.getSceneY();
            }
        });
        root.setOnMouseDragged(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                // The window's new top-left corner is the pointer's screen position minus the grip
                // offset stored on press.
                stage.setX(event.getScreenX() - xOffset);
                stage.setY(event.getScreenY() - yOffset);
            }
        });

        //////////////// setter le model creer pour envoyerle stage pour le savoir d'ou il vient et de la model////////////////////////
        FX_Controller control = fenetre.getController();
        // The model must be set here, before getmodel is used to build the storage paths below.
        control.setModel(new FX_Model());
        //////////////////////////////////////////////////////////


        // Initialisation des elements vitaux et des stockage

        final String backslash = FX_Model.lebackslash;
        // The storage root is <Factorio folder>/IxviFen, with parts joined by
        // FX_Model.lebackslash.
        final String path = control.getmodel().getFactorio() + backslash + "IxviFen";
        final String subfolder_instances = path + backslash + "instances";
        final String subfolder_mods = path + backslash + "mods";
        final String subfolder_steam = path + backslash + "steam";

        /// verifier si existe sinon mettre en place///

        File f = new File(path);
        File i = new File(subfolder_instances);
        File m = new File(subfolder_mods);
        File s = new File(subfolder_steam);
        File st = new File(path + backslash + "steam" + backslash + "SteamPath.json");

        // The folders are created when the root folder or one of its subfolders is missing; mkdir
        // leaves an existing folder as it is and signals failure by returning false, so the catch
        // sees only runtime errors.
        if (!f.exists() || !i.exists() || !m.exists() || !s.exists()) {
            try {
                f.mkdir();
                i.mkdir();
                m.mkdir();
                s.mkdir();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // gere le chemin de steam (dossier MeltFact)
        if (st.createNewFile()) {
            System.err.println("ok steam");
        }

        try {
            // A failure in the controller's Steam lookup is printed, and startup continues.
            control.returnSteam();
        } catch (Exception e) {
            System.out.println(e);
        }

        System.out.println(f);

        //////////////////Ajout des actions au button/////////////
        control.returnbuttonfond().setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                try {
                    try {

                        // choixfichier returns null after showing the 1920 x 1080 message, and a
                        // NullPointerException is reported as no file chosen. In both cases the
                        // handler ends before changerfond.
                        if (control.choixfichier(stage, "JPG", "jpg",true) == null) return;

                    } catch (SizeException ex) {
                        control.getConsole_text().setText("Format de l'image non conforme a 1920 x 1080 !");
                        Logger.getLogger(IxviFen.class.getName()).log(Level.SEVERE, null, ex);
                    } catch (NullPointerException e) {

                        control.getConsole_text().appendText("Vous n'avez rien choisit !");
                        return;
                    }
                    try {
                        control.changerfond();
                        System.out.println("good");
                        control.getConsole_text().appendText("Changement terminé !");
                    } catch (IOException ex) {
                        Logger.getLogger(IxviFen.class.getName()).log(Level.SEVERE, null, ex);
                    }

                } catch (VoidException ex) {

                    // A VoidException from either step ends the handler and is only logged.
                    Logger.getLogger(IxviFen.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        });

        /////////////////////////Sauvegarde le chemin de steam//////////////////////////////
        control.returnMenuItemFact().setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                // The chosen folder goes to the controller and to Steam's static field before
                // saving, because Steam.Save writes whatever that field holds.
                File z = control.choixdossier(stage);
                if (z == null) return;
                control.setFactorioSteam(z);
                Steam.setSteamPath(z);
                try {
                    Steam.Save(control.getmodel().getFactorio(), control.getmodel().backslash);
                } catch (IOException ex) {
                    Logger.getLogger(IxviFen.class.getName()).log(Level.SEVERE, null, ex);
                }
                System.out.println("ok chemin");
                control.getConsole_text().setText("Veillez a bien selectionner le dossier nommez Factorio dans steamapps/common !");
            }
        });
        /////////////////////get version ////////////////////////
        control.getTitleversion().setText(control.setversion());

        ////////////////////modal//////////////////////////////
        control.getModal().setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                try {
                    control.initmodal(stage,true,"");
                } catch (IOException ex) {
                    Logger.getLogger(IxviFen.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        });

        // Showing the stage last means the window appears only after every handler is attached.
        stage.show();

    }

    @Override
    public void start(Stage stage) throws Exception {
        try {


            // The splash gets its own Stage; the stage supplied by the launcher is not used.
            Splash_2 sp = new Splash_2();
            sp.start(new Stage());
            Platform.runLater(() -> {
                try {
                    // This sleep runs on the FX thread, so that thread is blocked for three
                    // seconds before the main window is built.
                    Thread.sleep(3000);
                } catch (InterruptedException ex) {
                    Logger.getLogger(IxviFen.class.getName()).log(Level.SEVERE, null, ex);
                }
                try {
                    Startcore(new Stage());
                    sp.hide();
                } catch (Exception e1) {
                    try {
                        // The exception text is saved as the "Error" entry. FileWriter truncates
                        // the file, so only the latest failure is kept.
                        JSONObject json1 = new JSONObject();
                        json1.put("Error", " " + e1 + "  ");
                        String back1 = new FX_Model().getBackslash();
                        // This uses the same steam subfolder as Startcore. If that folder does not
                        // exist, createNewFile throws and the error is only logged.
                        File f1 = new File(new FX_Model().getFactorio() + back1 + "IxviFen" + back1 + "steam" + back1 + "Error.json");
                        f1.createNewFile();
                        FileWriter file1 = new FileWriter(f1);
                        file1.write(json1.toJSONString());
                        file1.flush();
                        file1.close();

                    } catch (IOException ex) {
                        Logger.getLogger(IxviFen.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            });

        } catch (Exception e) {
            // Records failures from creating or starting the splash in the same Error.json. An
            // IOException raised here leaves start.
            JSONObject json = new JSONObject();
            json.put("Error", " " + e + "  ");
            String back = new FX_Model().getBackslash();
            File f = new File(new FX_Model().getFactorio() + back + "IxviFen" + back + "steam" + back + "Error.json");
            f.createNewFile();
            FileWriter file = new FileWriter(f);
            file.write(json.toJSONString());
            file.flush();
            file.close();
        }

    }

    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) {
        // launch calls start on the FX thread and does not return until the application exits.
        launch(args);
    }



}
