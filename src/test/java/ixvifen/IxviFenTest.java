/*
 * One test for each job of IxviFen, run on a copy of stubs/ in a temporary folder that user.home
 * points at. The window is built as the program builds it, through Startcore or FXMLDocument.fxml
 * with FX_Controller and a new FX_Model, and its handlers run on the FX thread. The native file
 * choosers are left out: their callers are given the chosen file instead.
 */
package ixvifen;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.javafx.scene.input.DragboardHelper;
import com.sun.javafx.tk.Toolkit;
import errors.UnknowException;
import errors.VoidException;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;
import javafx.application.Platform;
import javafx.event.Event;
import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.*;
import javafx.scene.input.*;
import javafx.stage.Stage;
import javafx.stage.Window;
import javax.imageio.ImageIO;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;
import utility.Serializer_instance;
import utility.Steam;

class IxviFenTest {

    /**
     * JUnit gives each test a new empty folder, so files written by one test never reach another.
     */
    @TempDir
    Path dossier;
    /**
     * The mods folder the program reads, under the fake home; the reserve and instances folders
     * sit beside it in IxviFen.
     */
    Path mods;
    Path reserve;
    /**
     * The copy of the game installation from stubs.
     */
    Path jeu;
    FX_Controller controleur;
    Parent fenetre;

    /**
     * The FX toolkit is started once for the whole class; without setImplicitExit(false) it would
     * exit when fermer hides the last window, and later runLater calls would never run.
     */
    @BeforeAll
    static void demarrerFX() {
        Platform.startup(() -> { });
        Platform.setImplicitExit(false);
    }

    @BeforeEach
    void copierStubs() throws Exception {
        // user.home is set after the copy and before any window is built, since the program finds
        // its folders from it.
        copier(Path.of("stubs"), dossier);
        System.setProperty("user.home", dossier.resolve("home").toString());
        mods = dossier.resolve("home/AppData/Roaming/Factorio/mods");
        reserve = mods.resolveSibling("IxviFen/mods");
        jeu = dossier.resolve("Factorio");
        // The Steam path is static, so it is cleared here to stop one test's game folder from
        // leaking into the next.
        Steam.setSteamPath(null);
    }

    @AfterEach
    void fermer() throws Exception {
        // Hiding a window removes it from Window.getWindows(), so the loop runs over a copy.
        fx(() -> { new ArrayList<>(Window.getWindows()).forEach(Window::hide); return null; });
    }

    @Test
    void demarrageCreeLeStockage() throws Exception {
        Stage fenetrePrincipale = demarrer();
        assertTrue(fenetrePrincipale.isShowing());
        for (String sous : new String[] {"instances", "mods", "steam/SteamPath.json"}) {
            assertTrue(Files.exists(mods.resolveSibling("IxviFen/" + sous)), sous);
        }
        // Removing the steam folder checks that a restart rebuilds SteamPath.json instead of
        // failing.
        supprimer(mods.resolveSibling("IxviFen/steam"));
        assertTrue(demarrer().isShowing());
        assertTrue(Files.exists(mods.resolveSibling("IxviFen/steam/SteamPath.json")));
    }

    @Test
    void cheminDuJeuRevientApresRedemarrage() throws Exception {
        demarrer();
        Steam.setSteamPath(jeu.toFile());
        // The saved path is only read back by the next start, which shows the game version from
        // the stub folder.
        Steam.Save(new FX_Model().getFactorio(), File.separator);
        Stage apres = demarrer();
        assertEquals("Version: 1.1.110", ((Label) apres.getScene().lookup("#titleversion")).getText());
        charger();
        fx(() -> { controleur.returnSteam(); return null; });
        assertEquals(jeu.toFile(), controleur.getFactorioSteam());
    }

    @Test
    void changelogSOuvreEtSeFerme() throws Exception {
        demarrer();
        Steam.setSteamPath(jeu.toFile());
        Steam.Save(new FX_Model().getFactorio(), File.separator);
        Stage principale = demarrer();
        fx(() -> { ((Button) principale.getScene().lookup("#modal")).fire(); return null; });
        // The changelog window is told apart from the main one by holding a #sortieversion node.
        Window modal = fx(() -> Window.getWindows().stream()
                .filter(w -> w.getScene().lookup("#sortieversion") != null).findFirst().orElseThrow());
        String texte = ((TextArea) modal.getScene().lookup("#sortieversion")).getText();
        assertTrue(texte.contains("Version: 1.1.110") && texte.contains("Version: 1.1.108"), texte);
        fx(() -> { ((Button) modal.getScene().lookup("#close")).fire(); return null; });
        assertFalse(modal.isShowing());
    }

    @Test
    void fondDEcran() throws Exception {
        Stage principale = demarrer();
        // With no game folder chosen, browse only writes a warning in the console.
        fx(() -> { ((Button) principale.getScene().lookup("#browse")).fire(); return null; });
        assertEquals("Selectionnez d'abord votre Factorio dans Steam !",
                ((TextArea) principale.getScene().lookup("#console_text")).getText());

        // A black 1920x1080 JPEG is passed to setFond, standing in for the native file chooser;
        // the copy must then match it byte for byte.
        File image = dossier.resolve("nouveau.jpg").toFile();
        ImageIO.write(new BufferedImage(1920, 1080, BufferedImage.TYPE_INT_RGB), "jpg", image);
        charger();
        controleur.setFactorioSteam(jeu.toFile());
        controleur.setFond(image);
        controleur.changerfond();
        assertArrayEquals(Files.readAllBytes(image.toPath()),
                Files.readAllBytes(jeu.resolve("data/core/graphics/background-image.jpg")));
    }

    @Test
    void listesEtNombreDeMods() throws Exception {
        charger();
        // A double click on the list fills it; the counters then read two mods and an empty
        // reserve.
        cliquer(2);
        assertEquals(3, liste("Sortie_text").getItems().size());
        assertEquals("2", controleur.getNombre_mods().getText());
        assertEquals("0", controleur.getReserve_mods().getText());
    }

    @Test
    void reserveClonerDeplacerRestaurerSupprimer() throws Exception {
        charger();
        String mod = "coffres-geants_0.2.1.zip";
        choisir("Sortie_text", mod, "Cloner vers la reserve");
        assertTrue(Files.exists(mods.resolve(mod)) && Files.exists(reserve.resolve(mod)));
        choisir("Sortie_text", mod, "Supprimer le mod");
        assertFalse(Files.exists(mods.resolve(mod)));
        choisir("List_detail", mod, "Restaurer le clone");
        assertTrue(Files.exists(mods.resolve(mod)) && Files.exists(reserve.resolve(mod)));
        choisir("List_detail", mod, "Supprimer le mod de la reserve");
        assertFalse(Files.exists(reserve.resolve(mod)));
        // A same-named entry already in the reserve makes the move do nothing, so the mod stays in
        // mods.
        Files.createDirectory(reserve.resolve(mod));
        choisir("Sortie_text", mod, "Deplacer vers la reserve");
        assertTrue(Files.exists(mods.resolve(mod)));
        Files.delete(reserve.resolve(mod));
        choisir("Sortie_text", mod, "Deplacer vers la reserve");
        assertTrue(!Files.exists(mods.resolve(mod)) && Files.exists(reserve.resolve(mod)));
        assertEquals(List.of(mod), liste("List_detail").getItems());
        // Likewise an entry already in mods blocks restoring the moved mod.
        Files.createDirectory(mods.resolve(mod));
        choisir("List_detail", mod, "Restaurer le mod deplacé");
        assertTrue(Files.exists(reserve.resolve(mod)));
        Files.delete(mods.resolve(mod));
        choisir("List_detail", mod, "Restaurer le mod deplacé");
        assertTrue(Files.exists(mods.resolve(mod)) && !Files.exists(reserve.resolve(mod)));
    }

    @Test
    void instances() throws Exception {
        charger();
        Path instances = mods.resolveSibling("IxviFen/instances");
        Path sauvee = instances.resolve("Instance[partie].json");
        TextField nom = (TextField) fenetre.lookup("#instance_name");
        // An empty instance name writes no file.
        fx(() -> { nom.setText(""); return appeler("Save"); });
        assertEquals(0, instances.toFile().list().length);
        fx(() -> { nom.setText("partie"); return appeler("Save"); });
        // The saved instance must hold the names of the mods folder, in the order File.list
        // returns them.
        List<String> noms = new Serializer_instance().restaurerInstance(sauvee.toFile());
        assertEquals(List.of(mods.toFile().list()), noms);

        menu("Lister les instances");
        // Deleting an instance first asks for confirmation, showing its file name; only yesAction
        // removes the file and hides the dialog.
        choisir("Sortie_text", "Instance[partie].json", "Supprimer l'instance");
        assertTrue(controleur.returnConfirmationDialog().isVisible());
        assertEquals("Instance[partie].json", controleur.getNominstance().getText());
        fx(() -> appeler("yesAction"));
        assertFalse(Files.exists(sauvee));
        assertFalse(controleur.returnConfirmationDialog().isVisible());

        menu("Afficher les mods");
        selectionner("Sortie_text", "coffres-geants_0.2.1.zip");
        // With a mod rather than an instance selected, deleting an instance fails with
        // UnknowException.
        assertThrows(UnknowException.class, () -> fx(() -> appeler("SupprimerInstance")));
        // Without the instances folder, Save fails with IOException; with an empty mods folder, it
        // fails with VoidException.
        supprimer(instances);
        assertThrows(IOException.class, () -> fx(() -> appeler("Save")));
        supprimer(mods);
        Files.createDirectory(mods);
        assertThrows(VoidException.class, () -> fx(() -> appeler("Save")));
    }

    @Test
    void detailsDUnMod() throws Exception {
        charger();
        menu("Afficher les mods");
        selectionner("Sortie_text", "outils-mineur_0.3.0");
        cliquer(3);
        // Directory listing order is not fixed, so the names are sorted before comparing.
        assertEquals(List.of("control.lua", "info.json", "locale"), trie(liste("List_detail").getItems()));
        choisir("List_detail", "locale", "Details du dossier choisi");
        assertEquals(List.of("fr.cfg"), liste("List_detail").getItems());
        selectionner("Sortie_text", "vitesse-convoyeurs_1.0.0.zip");
        cliquer(3);
        // The zip mod cannot be opened for details, and the console says so.
        assertEquals("Erreur !!! ouverture Impossible.Format non conforme ", controleur.getConsole_text().getText());
    }

    @Test
    void deposerUnFichierLeMetDansLesMods() throws Exception {
        charger();
        Path fichier = Files.writeString(dossier.resolve("depose.zip"), "mod");
        fx(() -> {
            // Internal FX helpers build a dragboard without a real drag; lifting the access
            // restriction lets the drop handler read the file list.
            Dragboard db = DragboardHelper.createDragboard(Toolkit.getToolkit().createLocalClipboard());
            DragboardHelper.setDataAccessRestriction(db, false);
            db.setContent(Map.of(DataFormat.FILES, List.of(fichier.toFile())));
            Event.fireEvent(liste("Sortie_text"),
                    new DragEvent(DragEvent.DRAG_DROPPED, db, 0, 0, 0, 0, TransferMode.MOVE, null, null, null));
            return null;
        });
        assertTrue(Files.exists(mods.resolve("depose.zip")) && !Files.exists(fichier));
    }

    @Test
    void erreurAuDemarrageEcritErrorJson() throws Exception {
        // A SteamPath.json holding only {} makes start fail, and the error is written in the
        // background.
        Path steam = Files.createDirectories(mods.resolveSibling("IxviFen/steam"));
        Files.writeString(steam.resolve("SteamPath.json"), "{}");
        fx(() -> { new IxviFen().start(new Stage()); return null; });
        Path erreur = steam.resolve("Error.json");
        // Polls up to 100 times 100 ms, about 10 s, for Error.json to appear.
        for (int i = 0; i < 100 && !Files.exists(erreur); i++) {
            Thread.sleep(100);
        }
        // runLater tasks run in order, so this empty task waits for any FX work queued before it.
        fx(() -> null);
        assertTrue(Files.readString(erreur).startsWith("{\"Error\":"));
    }

    Stage demarrer() throws Exception {
        // Startcore is called on a new stage directly, without going through start.
        return fx(() -> { Stage s = new Stage(); new IxviFen().Startcore(s); return s; });
    }

    void charger() throws Exception {
        fx(() -> {
            // Loads the window on the FX thread and gives its root a scene, as the running program
            // does, before handing the controller a new model.
            FXMLLoader chargeur = new FXMLLoader(IxviFen.class.getResource("FXMLDocument.fxml"));
            fenetre = chargeur.load();
            new Scene(fenetre);
            controleur = chargeur.getController();
            controleur.setModel(new FX_Model());
            return null;
        });
        // These folders are created here because charger skips Startcore, which creates them at a
        // normal start.
        Files.createDirectories(reserve);
        Files.createDirectories(mods.resolveSibling("IxviFen/instances"));
    }

    ListView<String> liste(String id) {
        return (ListView<String>) fenetre.lookup("#" + id);
    }

    /** Fires the context menu item with this text, as a right click does. */
    void menu(String texte) throws Exception {
        fx(() -> {
            // Items are found by their text in the menu of Sortie_text, and selections in
            // List_detail are acted on through this same menu; orElseThrow fails the test when no
            // item has that text.
            liste("Sortie_text").getContextMenu().getItems().stream()
                    .filter(m -> m.getText().equals(texte)).findFirst().orElseThrow().fire();
            return null;
        });
    }

    /** Shows both lists, selects an item in one and fires a context menu item. */
    void choisir(String id, String item, String texte) throws Exception {
        // Both lists are refreshed first so the item is present, because select by value does
        // nothing for an item not in the list.
        fx(() -> { appeler("afficher_mods"); return appeler("afficher_reserve"); });
        selectionner(id, item);
        menu(texte);
    }

    void selectionner(String id, String item) throws Exception {
        fx(() -> { liste(id).getSelectionModel().select(item); return null; });
    }

    void cliquer(int fois) throws Exception {
        fx(() -> {
            // fois sets the click count, so 2 is a double click and 3 a triple click, with the
            // primary button down.
            Event.fireEvent(liste("Sortie_text"), new MouseEvent(MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0, MouseButton.PRIMARY,
                    fois, false, false, false, false, true, false, false, false, false, false, null));
            return null;
        });
    }

    Object appeler(String methode) throws Exception {
        // getDeclaredMethod reaches the controller's private handlers; only methods without
        // parameters can be called this way.
        Method m = FX_Controller.class.getDeclaredMethod(methode);
        m.setAccessible(true);
        try {
            return m.invoke(controleur);
        } catch (InvocationTargetException e) {
            // Reflection wraps what the handler throws; unwrapping lets assertThrows see the
            // program's own exception.
            throw (Exception) e.getCause();
        }
    }

    /**
     * Runs the task on the FX thread and blocks the test thread for its result, for at most 20 s
     * before a TimeoutException.
     */
    static <T> T fx(Callable<T> tache) throws Exception {
        CompletableFuture<T> resultat = new CompletableFuture<>();
        Platform.runLater(() -> {
            try {
                resultat.complete(tache.call());
            } catch (Throwable t) {
                resultat.completeExceptionally(t);
            }
        });
        try {
            return resultat.get(20, TimeUnit.SECONDS);
        } catch (ExecutionException e) {
            // Checked and runtime exceptions are thrown as they are; an Error such as a failed
            // assertion stays wrapped in the ExecutionException.
            if (e.getCause() instanceof Exception cause) {
                throw cause;
            }
            throw e;
        }
    }

    static List<String> trie(List<String> noms) {
        return noms.stream().sorted().toList();
    }

    /**
     * Files.walk yields each folder before its contents, so folders exist before their files are
     * copied; the root itself maps onto the empty target folder.
     */
    static void copier(Path source, Path cible) throws Exception {
        try (Stream<Path> chemins = Files.walk(source)) {
            for (Path p : (Iterable<Path>) chemins::iterator) {
                Files.copy(p, cible.resolve(source.relativize(p).toString()), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void supprimer(Path racine) throws Exception {
        try (Stream<Path> chemins = Files.walk(racine)) {
            // Reverse order puts every entry before its parent folder, so each folder is already
            // empty when it is deleted.
            for (Path p : (Iterable<Path>) chemins.sorted(Comparator.reverseOrder())::iterator) {
                Files.delete(p);
            }
        }
    }
}
