/*
 * Opens an undecorated, application-modal window from modal.fxml that shows either a version text
 * or caller-supplied text, and lets the user drag it by its content pane. StartModal builds the
 * window and wires handlers on the freshly loaded controller. The drag offsets live in the
 * instance StartModal was called on and are shared by its press and drag handlers. closemodal
 * hides whichever window holds the control that fired it.
 */
package Modal;

import java.io.IOException;
import java.net.URL;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.TextArea;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

import utility.ResizeHelper;
import utility.factorioversion;

public class ModalController implements Initializable {
    /**
     * Scene coordinates of the last mouse press on the content pane; the drag handler subtracts
     * them from the pointer's screen position.
     */
    private double xOffset = 0;
    private double yOffset = 0;

    @FXML
    private AnchorPane sortieversion_wrap;
    @FXML
    private TextArea sortieversion;
    @FXML
    private Button close;


    public double getxOffset() {
        return xOffset;
    }

    public void setxOffset(double xOffset) {
        this.xOffset = xOffset;
    }

    public double getyOffset() {
        return yOffset;
    }

    public void setyOffset(double yOffset) {
        this.yOffset = yOffset;
    }

    public Button getClose() {
        return close;
    }

    public void setClose(Button close) {
        this.close = close;
    }

    public TextArea getSortieversion() {
        return sortieversion;
    }

    public void setSortieversion(TextArea sortieversion) {
        this.sortieversion = sortieversion;
    }

    public AnchorPane getSortieversion_wrap() {
        return sortieversion_wrap;
    }

    public void setSortieversion_wrap(AnchorPane sortieversion_wrap) {
        this.sortieversion_wrap = sortieversion_wrap;
    }

    /**
     * Any failure while loading or showing is caught and printed to standard error, so no window
     * appears and nothing reaches the caller. When DEFAULT is true, text is ignored.
     */
    public void StartModal(Stage st, boolean DEFAULT, String text) throws IOException {
        try {
            Stage s = new Stage();
            FXMLLoader fenetre = new FXMLLoader(getClass().getResource("modal.fxml"));
            Parent root = fenetre.load();
            s.setTitle("Update");
            // An owner plus application modality blocks input to the application's other windows
            // until this one is hidden.
            s.initOwner(st);
            s.initModality(Modality.APPLICATION_MODAL);
            String DEFAULTTEXT = new factorioversion().getversion(false);
            Scene scene = new Scene(root);
            s.initStyle(StageStyle.UNDECORATED);
            s.setScene(scene);
            // The loader creates a separate controller bound to the new layout; its fields, not
            // this instance's, hold the text area and pane.
            ModalController control = fenetre.getController();
            if (DEFAULT)
                control.getSortieversion().setText(DEFAULTTEXT);
            else
                control.getSortieversion().setText(text);
            // drag the undecorated window by its content
            control.getSortieversion_wrap().setOnMousePressed(new EventHandler<MouseEvent>() {
                @Override
                public void handle(MouseEvent event) {
                    xOffset = event.getSceneX();
                    yOffset = event.getSceneY();
                }
            });
            control.getSortieversion_wrap().setOnMouseDragged(new EventHandler<MouseEvent>() {
                @Override
                public void handle(MouseEvent event) {
                    // Example: pressed at scene (40, 10), pointer now at screen (500, 300), window
                    // moves to (460, 290), keeping the grabbed point under the cursor.
                    s.setX(event.getScreenX() - xOffset);
                    s.setY(event.getScreenY() - yOffset);
                }
            });
            ResizeHelper.addResizeListener(s);
            s.show();
        } catch (Exception e) {
            System.err.println(e);
        }
    }//StartModal

    /**
     * Hides the window holding the event's source node, so it works for any window built from this
     * layout.
     */
    @FXML
    public void closemodal(ActionEvent event) {
        ((Node) event.getSource()).getScene().getWindow().hide();
    }//closemodal

    /**
     * Needs the FXML fields injected by a loader; on an instance created with new, sortieversion
     * is still null.
     */
    public void addtext(String letexte) {
        sortieversion.setText(letexte);
    }//addtext


    @Override
    public void initialize(URL url, ResourceBundle rb) {

    }
}
