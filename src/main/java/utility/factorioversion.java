/*
 * Reads changelog.txt in the data folder under Steam.getSteamPath. Depending on the flag, it
 * returns the first line containing "Version:" or every line of the file.
 */
package utility;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import ixvifen.FX_Model;

public class factorioversion {

    String laversion;
    public String getversion(boolean latestonly) throws IOException{
        String finale="";
        BufferedReader lecteurAvecBuffer = null;
        // Quotes and surrounding spaces are stripped so that a path carrying Save's padding still
        // resolves. A null Steam path throws NullPointerException here, before the try.
        String s = Steam.getSteamPath().toString().replace("\"","").trim() + FX_Model.lebackslash + "data"+ FX_Model.lebackslash +"changelog.txt";
        File f =new File(s);
        try {
            System.err.println(f.toString());
            lecteurAvecBuffer = new BufferedReader(new FileReader(f));
        } catch (Exception e) {
            System.out.println("Erreur d'ouverture");
            System.err.println(e);
            // Returns null, not an empty string, when the file cannot be opened.
            return null;
        }
        String ligne;
        while ((ligne = lecteurAvecBuffer.readLine()) != null){
            if(ligne.contains("Version:")&& latestonly){
                // The assignment discards the lines gathered so far: lines "---", "Version: 1.1"
                // give just "Version: 1.1". Without latestonly, or with no match, every line is
                // returned, each followed by "\n".
                finale = ligne;
                break;
            }
            finale += ligne + "\n" ;
        }
        lecteurAvecBuffer.close();
        return finale;
    }

}
