/*
 * Lets the user resize an undecorated stage by dragging its edges and corners. Near a border the
 * cursor shows the resize direction; dragging changes the stage's size, and for the left and top
 * edges its position too.
 */
package utility;

import javafx.event.EventHandler;
import javafx.scene.Cursor;
import javafx.scene.Scene;
import javafx.scene.input.MouseEvent;
import javafx.stage.Stage;

/**
 * Each resize is worked out from the pointer's position inside the scene, so the scene is taken to
 * fill the whole undecorated stage.
 */
public class ResizeHelper {

    /**
     * Width in pixels of the band along each border where a drag resizes.
     */
    private static final int BORDER = 5;

    /**
     * The scene is read once, here, so the stage needs its scene before this call; a scene set
     * later gets no listener.
     */
    public static void addResizeListener(Stage stage) {
        Scene scene = stage.getScene();
        EventHandler<MouseEvent> listener = new EventHandler<MouseEvent>() {
            // The direction picked on the last move is kept here and decides what a following drag
            // changes; DEFAULT means the pointer was not near a border, and then drags are
            // ignored.
            private Cursor cursor = Cursor.DEFAULT;

            @Override
            public void handle(MouseEvent event) {
                double x = event.getSceneX();
                double y = event.getSceneY();
                double width = scene.getWidth();
                double height = scene.getHeight();
                if (event.getEventType() == MouseEvent.MOUSE_MOVED) {
                    boolean west = x < BORDER, east = x > width - BORDER;
                    boolean north = y < BORDER, south = y > height - BORDER;
                    // Corners are tested first, so a pointer at x=2, y=2 with BORDER 5 gets
                    // NW_RESIZE rather than W_RESIZE or N_RESIZE.
                    cursor = north && west ? Cursor.NW_RESIZE : north && east ? Cursor.NE_RESIZE
                            : south && west ? Cursor.SW_RESIZE : south && east ? Cursor.SE_RESIZE
                            : west ? Cursor.W_RESIZE : east ? Cursor.E_RESIZE
                            : north ? Cursor.N_RESIZE : south ? Cursor.S_RESIZE : Cursor.DEFAULT;
                    scene.setCursor(cursor);
                } else if (event.getEventType() == MouseEvent.MOUSE_DRAGGED && cursor != Cursor.DEFAULT) {
                    if (cursor == Cursor.W_RESIZE || cursor == Cursor.NW_RESIZE || cursor == Cursor.SW_RESIZE) {
                        // For the left edge the pointer's scene x is how far the edge moved: with
                        // an 800 px scene and the pointer at x=-10, the width becomes 810 and the
                        // stage's left side moves to the pointer's screen x.
                        double newWidth = width - x;
                        // Below the minimum, neither position nor width changes, so the left edge
                        // stops instead of pushing the whole window right.
                        if (newWidth > stage.getMinWidth()) {
                            stage.setX(event.getScreenX());
                            stage.setWidth(newWidth);
                        }
                    } else if (cursor == Cursor.E_RESIZE || cursor == Cursor.NE_RESIZE || cursor == Cursor.SE_RESIZE) {
                        // For the right edge the pointer's scene x is itself the new width, never
                        // less than the stage minimum.
                        stage.setWidth(Math.max(x, stage.getMinWidth()));
                    }
                    if (cursor == Cursor.N_RESIZE || cursor == Cursor.NW_RESIZE || cursor == Cursor.NE_RESIZE) {
                        double newHeight = height - y;
                        if (newHeight > stage.getMinHeight()) {
                            stage.setY(event.getScreenY());
                            stage.setHeight(newHeight);
                        }
                    } else if (cursor == Cursor.S_RESIZE || cursor == Cursor.SW_RESIZE || cursor == Cursor.SE_RESIZE) {
                        stage.setHeight(Math.max(y, stage.getMinHeight()));
                    }
                    // Consuming the drag keeps nodes under the border from reacting to it as well.
                    event.consume();
                }
            }
        };
        // Filters run in the capturing phase, before any node in the scene sees the event.
        scene.addEventFilter(MouseEvent.MOUSE_MOVED, listener);
        scene.addEventFilter(MouseEvent.MOUSE_DRAGGED, listener);
    }
}
