/*
 * Builds the folder paths from user.home under AppData/Roaming and performs the file operations
 * the controller calls. Those operations list folder contents, delete, copy or move single files,
 * open file and directory choosers, and count .zip names in a ListView. The game folder from
 * getFactorio is the root: mods, IxviFen/mods (the reserve), IxviFen/instances and
 * IxviFen/steam all hang off it. Its only mutable state is Liste, which init_Liste replaces;
 * Listerfichiers is static and appends to whatever list it receives.
 */
package ixvifen;

import errors.SizeException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import javafx.collections.ObservableList;
import javafx.scene.control.ListView;
import javafx.stage.DirectoryChooser;
import javafx.stage.FileChooser;
import javafx.stage.Stage;

import javax.swing.ImageIcon;

public class FX_Model{
		
    /**
     * Last list created by init_Liste.
     */
    ArrayList <String> Liste;
    
    /**
     * Instance copy of the platform separator; lebackslash holds the same value statically, and
     * the path getters mix both.
     */
    public String backslash =   System.getProperty("file.separator");
   
    private static final String instance ="Private";
    
    /**
     * Help entries (input to description) that the controller prints on a double-click. The map is
     * filled by an anonymous HashMap subclass's initializer block.
     */
    private static final HashMap <String,String> fonctionnalite = new HashMap(){
        {put("F5","Actualise la selection en cour");
        put("Clic-Droit","Fonctionnalité principale listé");
        put("Clic-Gauche","Selection");
        put("Clic-Gauche X2","Affiche a liste des mods");
        put("Clic-Gauche X3","Affiche les details du mod");
            
        }
    
    };
    
    public static String lebackslash=System.getProperty("file.separator");
    
    /**
     * Permet d'avoir l'abreviation system du Back-Slash.
     * @return le String Back-Slash;
     */
    public final String getleBackslash(){
        return lebackslash;
    }
    
    /**
     * Permet d'afficher les differentes racines des systemes de fichier
     */
    public final static void avoirRoots(){
        // Prints the file system roots to standard output.
        File[] roots = File.listRoots();
		System.out.println(Arrays.toString(roots));
    }
    
    /**
     * Permet de retourner le chemin des mods de factorio.
     * @return le Path correspondant.    
     */
    public final String getFactorioPath() {
        String nomSession =System.getProperty("user.home");
        
        String FactorioPath= nomSession+lebackslash+"AppData"+lebackslash+"Roaming"+lebackslash+"Factorio"+lebackslash+"mods";
        return FactorioPath;
        
    	
    }
    
    /**
     * Permet de retourner le Path de Facotrio.
     * @return le Path correspondant  
     */
    public final String getFactorio(){
        String nomSession =System.getProperty("user.home");
        
        String Factorio= nomSession+backslash+"AppData"+backslash+"Roaming"+backslash+"Factorio";
        return Factorio;
    }
    
 
    /**
     * Permet de retourner le Path de la reserve.
     * @return le Path correspondant  
     */
    public final String getMeltFactmods(){
        // Reserve folder where the controller parks mods taken out of the mods folder.
        return this.getFactorio()+lebackslash+"IxviFen"+ lebackslash +"mods";
    }
      
    /**
     * Permet de mettre a zero la liste d'affichage des fichiers.
     * @return la liste reinitialisé  
     */
    public final ArrayList init_Liste(){
        // A new list on each call, so lists already handed to a ListView are not cleared.
        Liste= new ArrayList <>();
        return Liste;
    }
    
    /**
     * Permet de retoruner les differents fichiers d'un Chemin.
     * @param FactorioPath
     * @param Liste
     * @return la Liste completé
     */
    public static final ArrayList Listerfichiers(String FactorioPath, ArrayList <String> Liste){
    	
	// File.list returns null for a missing path or a non-directory, such as a .zip, and dir.length
	// then throws NullPointerException. Entry order is whatever the file system returns.
	String[] dir = new File(FactorioPath).list();
	for(int i= 0 ; i<dir.length;i++){
	System.out.println(dir[i]);
	Liste.add(dir[i]);
	}
    return Liste;
	
    }
    
    /**
     * Permet de supprimer un fichier d'un chemin.
     * @param path
     * @param UnFichier
     */
    public final boolean SupprimerFichier(String path,String UnFichier){
    	// File.delete returns false rather than throwing for a missing file or a non-empty
    	// directory.
    	UnFichier=path+backslash+UnFichier;
        System.err.println(UnFichier);
        File fichier = new File(UnFichier);
	return fichier.delete();
    	
    }
    
    /**
     * Permet de copier un fichier vers un autre chemin
     * @param cible
     * @param destination
     */
    public final boolean copyFichier(Path cible,Path destination) throws IOException{

                 try { 
                     System.err.println(cible);
                     System.err.println(destination);
                         // Without REPLACE_EXISTING an existing destination raises
                         // FileAlreadyExistsException, which is caught, so the result is false.
                         // COPY_ATTRIBUTES also copies attributes such as timestamps.
                         Files.copy(cible, destination,StandardCopyOption.COPY_ATTRIBUTES );
                         return true;
                     }
                         catch(Exception e){
                             return false;
                         } 

                
   }
    /**
     * Permet de deplacer un fichier vers un autre chemin
     * @param cible
     * @param destination
     */
     public final boolean moveFichier(Path cible,Path destination){
    	 try { 
             System.err.println(cible);
             System.err.println(destination);
                 // ATOMIC_MOVE throws AtomicMoveNotSupportedException when the move cannot be done
                 // atomically, for example across file stores; that is caught and returns false.
                 Files.move(cible, destination,StandardCopyOption.ATOMIC_MOVE);
                    return true;
                }
                catch(Exception e){
                return false;
                } 

     }
     /**
      * Permet de retourner la chaine de caractere de l'element courant d'une Liste 
      * @param Laliste
      * @return le currentItem
      */
   public static String getCurrentItem(ListView Laliste){
    	// Throws NullPointerException when nothing is selected.
    	return Laliste.getSelectionModel().getSelectedItem().toString();
    	
    }
   /**
    * Permet de transformer une liste en chaine de caractere 
    * @param uneliste
    * @return la chaine de fichier
    */
    public String conversionString(ArrayList<String> uneliste){
        String sortie  ="";
        for (String L : uneliste){
            // Each name is preceded by "\r", so [a, b] gives "\ra\rb" and an empty list gives "".
            sortie = sortie + "\r"+L;
        }

        return sortie;
    }
    
    /**
     * Permet de retourner la liste des fonctionalités
     * @return la liste
     */
    public static  HashMap <String,String> getFonctionnalite(){
    return fonctionnalite;
    }
    
    /**
     * Permet de retourner la chaine de caractere du backslash
     * @return le backslash
     */
    public final String getBackslash(){
        return backslash;
    }
    
    /**
     * Permet de choisir un fichier
     * @param stage
     * @param Extension_maj
     * @param Extension_min
     * @param verf_dimension
     * @return File
     * @throws SizeException si taille de l'image est differente de 1920x1080 pixels 
     */
    public final File chooser(Stage stage,String Extension_maj,String Extension_min,boolean verf_dimension) throws SizeException{
       
        FileChooser fileChooser = new FileChooser();
    
            // The description uses Extension_maj and the pattern uses Extension_min. For example,
            // ("JPG", "jpg") gives "JPG files (*.JPG)" matching "*.jpg".
            FileChooser.ExtensionFilter extFilter = new FileChooser.ExtensionFilter(Extension_maj+" files (*."+Extension_maj+")", "*."+Extension_min);
            fileChooser.getExtensionFilters().add(extFilter);
            // A cancelled dialog returns null, and file.toString below then throws
            // NullPointerException.
            File file = fileChooser.showOpenDialog(stage);
            // The image is loaded through Swing's ImageIcon only to read its pixel size.
            ImageIcon Ic = new ImageIcon(file.toString());
            if (verf_dimension){
            // Only exactly 1920 wide by 1080 high passes when verf_dimension is true.
            if (Ic.getIconHeight()!=1080 || Ic.getIconWidth()!=1920){
                throw new SizeException();
            }
            }
            return file;
              
    }
    
    /**
     * Permet de choisir un dossier
     * @param stage
     * @return le dossier
     */
    public final File chooser_d(Stage stage){
    DirectoryChooser chooser = new DirectoryChooser();
        // Dialog starts in the game folder; a cancelled dialog returns null.
        File defaultDirectory = new File(this.getFactorio());
        chooser.setInitialDirectory(defaultDirectory);
	File file = chooser.showDialog(stage);

    	return file;
        
    }
    
    /**
     * Permet de choisir tout les fichiers possibles d'etre ouvert
     * @param stage
     * @param Extension_maj
     * @param Extension_min
     * @return un File
     */
public final File allchooser(Stage stage,String Extension_maj,String Extension_min){
       
        FileChooser fileChooser = new FileChooser();
    
            FileChooser.ExtensionFilter extFilter = new FileChooser.ExtensionFilter(Extension_maj+" files (*."+Extension_maj+")", "*."+Extension_min);
            fileChooser.getExtensionFilters().add(extFilter);
            // Dialog starts in the instances folder, where Save writes.
            fileChooser.setInitialDirectory(new File(this.getMeltFactInstances()));
            File file = fileChooser.showOpenDialog(stage);
            return file;
              
    }    

  /**
   * Plain open dialog with no extension filter or initial folder.
   */
  public final File chooser_file(Stage stage){
      FileChooser f = new FileChooser();
      return f.showOpenDialog(stage);
  }
    
  /**
   * Retourne le nombre de fichiers .zip d'une Liste
   * @param laliste
   * @return le nombre de mods
   */
    public final int countmods(ListView laliste){
    	 int nombre = 0;
    	ObservableList<String> o = laliste.getItems();
    	for (String s : o){
            System.err.println(s);
            if (s.endsWith(".zip")){
                nombre=nombre+1;
            }
    		
    	}
    	
    	return nombre;
    	
    }

/**
 * Retourne le chemin des instances de IxviFen
 * @return le chemin des instances
 */
    public final String getMeltFactInstances() {
        // Folder holding the saved instance JSON files.
        return this.getFactorio()+lebackslash+"IxviFen"+ lebackslash +"instances";
    }
    /**
     * Retourne un chemin de fichier steam local
     * @return le chemin steam
     */
    public final String getMeltFactsteam(){
        // Folder under IxviFen named steam.
        return this.getFactorio()+lebackslash+"IxviFen"+ lebackslash +"steam";
    }
}
