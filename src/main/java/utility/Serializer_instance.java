/*
 * Adds JSON persistence and mod-folder copying to Instance. Save writes the inherited string list
 * under "donnee" to an instance file in IxviFen/instances, and restaurerInstance reads that
 * key back into a new list. movefile empties the folder given by FX_Model.getFactorioPath. It then
 * copies each listed name from IxviFen/mods into that folder and reports the outcome in a
 * TextArea.
 */
package utility;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

import javafx.scene.control.TextArea;

import ixvifen.FX_Model;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class Serializer_instance extends Instance {

    /**
     * So why do we need a serialVersionUID?
     * Suppose that you have a Student class which is Serializable, and you create an instance of it,
     * write it in an ObjectOutputStream, then serialize it, but don't deserialize it yet.
     * Now if you change the Student class slightly, say by adding a new field "address",
     * your on-disk instance would not be able to be deserialized.
     * It will throw an java.io.InvalidClassException. What could save you here is the serialVersionUID.
     * When you deserialize an object, Java compares serialVersionUID of the serialized object and the class,
     * and if they are equals, then only it will try to deserialize, it there is any difference it will throw an exception, like earlier.
     * It's one of the Serialization best practices, always define an serialVersionUID in
     * your Serializable classes because you are not able to deserialize the object you have written to
     * disk especially if the Serializable classes undergo any change. You can generate
     * these IDs by the serialver utility provided with JDK or easily in an IDE like Eclipse.
     *
     */
    public static final long serialVersionUID = 1L;

    private double num;
    private String name;

    /**
     *
     * @param factorio
     * @param backslash
     * @param s
     * @throws FileNotFoundException
     * @throws IOException
     */
    @SuppressWarnings("empty-statement")
    public final void Save(String factorio, String backslash, String s) throws FileNotFoundException, IOException {
        // Every failure, including a missing instances folder, reaches the caller as an
        // IOException.
        try {
            JSONObject json = new JSONObject();
            json.put("donnee", Lesdonnees);
            // With s = "3", the target is <Factorio>/IxviFen/instances/Instance[3].json.
            File fichier = new File(factorio + backslash + "IxviFen" + backslash + "instances" + backslash + "Instance[" + s + "].json");
            fichier.createNewFile();
            // FileWriter truncates an existing file, so saving again with the same s replaces the
            // earlier content.
            FileWriter file = new FileWriter(fichier);
            file.write(json.toJSONString());
            file.flush();
            file.close();
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    /**
     *
     * @param modpath
     */
    public static void viderdossier(File modpath) {
        // Deletes only direct children; File.delete fails on a non-empty subfolder, which then
        // stays. listFiles returns null for a missing folder, and the loop then throws
        // NullPointerException.
        for (File file : modpath.listFiles()) {
            file.delete();
        }
    }

    /**
     *
     * @param s
     * @return
     * @throws FileNotFoundException
     * @throws IOException
     * @throws ClassNotFoundException
     * @throws ParseException
     */
    public ArrayList<String> restaurerInstance(File s) throws FileNotFoundException, IOException, ClassNotFoundException, ParseException {

        ArrayList<String> al = new ArrayList<>();

        JSONParser jp = new JSONParser(); //On instancie notre objet JSONParser
        Object o;
        try (FileReader lecteur = new FileReader(s)) {
            o = jp.parse(lecteur); //On parse notre fichier JSON
        }
        // Throws ClassCastException if the top-level JSON value is not an object.
        JSONObject jo = (JSONObject) o; //On caste immédiatement l'objet récupéré de manière à le manipuler
        JSONArray liste = (JSONArray) jo.get("donnee");  //La liste est stockée sous la clé "donnee"
        // When the file has no "donnee" key, liste is null and addAll throws NullPointerException.
        al.addAll(liste);
        System.err.println("-----");
        return al;

    }

    /**
     *
     * @param l
     * @param ta
     * @return
     * @throws IOException
     */
    public static boolean movefile(ArrayList<String> l, TextArea ta) throws IOException {
        boolean r = false;
        FX_Model model = new FX_Model();
        File f = new File(model.getFactorioPath());
        // The target is emptied before any copy, so if a copy fails partway, the folder holds only
        // the files copied so far. This call sits outside the try, so its exceptions propagate.
        viderdossier(f);
        try {
            System.out.println(l);
            for (String st : l) {
                // For st = "a.zip", p1 is <Factorio>/IxviFen/mods/a.zip and p2 is a.zip inside
                // the target folder, replaced if present.
                Path p1 = new File(model.getFactorio() + model.getBackslash() + "IxviFen" + model.getBackslash() + "mods" + model.backslash + st).toPath();
                Path p2 = new File(model.getFactorioPath() + model.backslash + st).toPath();
                System.err.println(p1.toString());
                System.err.println(p2.toString());
                Files.copy(p1, p2, StandardCopyOption.REPLACE_EXISTING);
            }
            ta.setText("Reussite");
            r = true;
            return r;
        } catch (Exception e) {
            // The first failed copy ends the loop, shows "Echec" and returns false.
            ta.setText("Echec");
            return r;
        }
    }



}
