/*
 * Keeps the chosen Steam Factorio folder in a static field and persists it as JSON. Save writes
 * that field under the key "Steam" in IxviFen/steam/SteamPath.json, and restaurerSteam reads
 * the same key back as a string. IxviFen's menu handler calls setSteamPath before Save, and
 * factorioversion reads the field through getSteamPath.
 */
package utility;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Serializable;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class Steam implements Serializable {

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
    public static final String Steamdenomination = "SteamPath";
    public static final long serialVersionUID = 41L;
    /**
     * Static, so one path is shared across the program. It is null until setSteamPath runs, and
     * Save then stores the text null between the padding.
     */
    private static File SteamPath;

    /**
     * save dans un fichier json le chemin de steam
     * @param factorio
     * @param backslash
     * @throws FileNotFoundException
     * @throws IOException
     */
    @SuppressWarnings("empty-statement")
    public static final void Save(String factorio, String backslash) throws FileNotFoundException, IOException {
        try {
            JSONObject json = new JSONObject();
            // The value is padded with a space, a quote, a space on each side: a folder
            // /games/Factorio is stored as  " /games/Factorio " .
            json.put("Steam", " \" " + SteamPath + " \" ");
            File fichier = new File(factorio + backslash + "IxviFen" + backslash + "steam" + backslash + "SteamPath.json");
            fichier.createNewFile();
            // FileWriter truncates the file, so each save replaces the previous path.
            FileWriter file = new FileWriter(fichier);
            file.write(json.toJSONString());
            file.flush();
            file.close();
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    /**
     * retourn une String
     * @param factorio
     * @param backslash
     * @return string
     * @throws FileNotFoundException
     * @throws IOException
     * @throws ClassNotFoundException
     * @throws ParseException
     */
    public static String restaurerSteam(String factorio, String backslash) throws FileNotFoundException, IOException, ClassNotFoundException, ParseException {
        // Returns the empty string when the file is missing or cannot be parsed. Returns null when
        // it parses but lacks "Steam". Otherwise the string still carries Save's quote padding.
        String r = "";
        try {
            File s = new File(factorio + backslash + "IxviFen" + backslash + "steam" + backslash + "SteamPath.json");
            JSONParser parser = new JSONParser();
            try (FileReader lecteur = new FileReader(s)) {
                r = (String) ((JSONObject) parser.parse(lecteur)).get("Steam");
            }
            return r;
        } catch (Exception e) {
            e.printStackTrace();
            return r;
        }
    }

    /**
     *
     * @param SteamPath
     */
    public static void setSteamPath(File SteamPath) {
        Steam.SteamPath = SteamPath;
    }

    /**
     *
     * @return File
     */
    public static File getSteamPath() {
        return SteamPath;
    }




}
