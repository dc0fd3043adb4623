/*
 * Manages game mod files from a JavaFX window. The handlers move, copy and delete files between a
 * mods folder and a reserve folder, then rebuild the two ListViews from disk. All folder paths
 * come from the FX_Model passed to setModel, so setModel must run before any handler fires.
 * Instances are JSON snapshots of the mods folder's file names, written and read through
 * Serializer_instance. The rest sets a background image in the install folder chosen through
 * returnSteam, opens the mod site in a browser, and restarts the application.
 */
package ixvifen;

import Modal.ModalController;

import errors.SizeException;
import errors.UnknowException;
import errors.VoidException;

import java.awt.Desktop;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.DialogPane;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.MenuItem;
import javafx.scene.control.ProgressBar;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.image.ImageView;
import javafx.scene.input.DragEvent;
import javafx.scene.input.Dragboard;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.TransferMode;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.BorderPane;
import javafx.scene.web.WebView;
import javafx.stage.Stage;

import org.json.simple.parser.ParseException;

import utility.Serializer_instance;
import utility.Steam;
import utility.factorioversion;

public class FX_Controller implements Initializable{
    
  
        /**
         * Helper whose restaurerSteam supplies the install folder that returnSteam stores in
         * FactorioSteam.
         */
        public Steam steam = new Steam();
	/**
	 * Full path of the folder opened by Lister_details. Parse_details appends the selected detail
	 * entry to it, so Lister_details must run first or the path starts with "null".
	 */
	private  String CurrentSelection;
	/**
	 * Backing list of whichever ListView was refreshed last; each refresh replaces it with a new
	 * list.
	 */
	private ObservableList <String> data;
	/**
	 * Instance name read from instance_name during Save.
	 */
	private String anString=null;
        /**
         * Model injected through setModel; every file handler dereferences it, so it must be set
         * before the UI is used.
         */
        private FX_Model FX_Model;
        private Serializer_instance Serializer;
     	/**
     	 * Install folder; choixfichier and changerfond refuse to work while it is null.
     	 */
     	private File FactorioSteam;
     
    @FXML
    private Label nominstance;
    
    @FXML
    private DialogPane confirmationdialog;
     
    @FXML 
    private Label titleversion;
    
    /**
     * Image picked through choixfichier that changerfond later copies over the game background.
     */
    @FXML
    private File Fond;
   
    @FXML
    private Button exitt;
    
    @FXML
    private TextField txt;
    
    @FXML
    private Button bt;
    
    
    @FXML
    private AnchorPane ac;
    
     @FXML
    private WebView webView;
     
     @FXML
     private Button quit_browser;
    
    @FXML
    private AnchorPane ap;

    
    @FXML
    private Button browse;
    
    @FXML
    private ProgressBar chargement;
    
    @FXML
    private ImageView  Cacher_interface;
    
    @FXML
    private Label label;
    
    @FXML 
    private TextArea console_text ;
    
    /**
     * Delegates to factorioversion, passing true.
     */
    @FXML
    public String setversion() throws IOException{
      return new factorioversion().getversion(true);
    }
 

    @FXML
    private ListView Sortie_text = new ListView();
    
   
     /**
      * Secondary list: shows the reserve folder, or the contents of a selected mod folder after
      * Lister_details.
      */
     @FXML 
    private ListView  List_detail;
    
    @FXML
    private  ContextMenu context_menu;
    
    @FXML
    private TextField instance_name;
    
    @FXML
    private MenuItem factorioSteam;
    
    
    @FXML
    private AnchorPane browser;
    
    @FXML
    private BorderPane in_browser;
    
    @FXML
    private Button modal;
    
     @FXML
    public Label reserve_mods;
    
    
    @FXML
    public Label nombre_mods;
    
    
    @FXML
    private Button restaurer;
    
    @FXML
    public DialogPane returnConfirmationDialog(){
        return confirmationdialog;
    }
    
     @FXML
    public Button returnbuttonfond(){
        return browse;
    }
    
    @FXML
    public Button getrestaurer(){
        return restaurer;
    }
     
     @FXML
    public MenuItem returnMenuItemFact(){
        return factorioSteam;
    }
    
    @FXML
    public FX_Model getmodel(){
        return FX_Model;
    }

    
    /**
     * Builds a fresh list of the mods folder's file names; Save serializes it.
     */
    @FXML
    private ArrayList<String> getdata(){
        return FX_Model.Listerfichiers(FX_Model.getFactorioPath(), FX_Model.init_Liste());
    }

    public Label getNominstance() {
        return nominstance;
    }

    public void setNominstance(Label nominstance) {
        this.nominstance = nominstance;
    }
    
    public Label getReserve_mods() {
        return reserve_mods;
    }

    public void setReserve_mods(Label reserve_mods) {
        this.reserve_mods = reserve_mods;
    }

    public Label getNombre_mods() {
        return nombre_mods;
    }

    public void setNombre_mods(Label nombre_mods) {
        this.nombre_mods = nombre_mods;
    }

    public Button getModal() {
        return modal;
    }

    public void setModal(Button modal) {
        this.modal = modal;
    }
   
    
    public Button getExitt() {
        return exitt;
    }

    public void setExitt(Button exitt) {
        this.exitt = exitt;
    }
    
    public TextArea getConsole_text() {
        return console_text;
    }

    public void setConsole_text(TextArea console_text) {
        this.console_text = console_text;
    }

    public File getFactorioSteam() {
        return FactorioSteam;
    }

    public void setFactorioSteam(File FactorioSteam) {
        this.FactorioSteam = FactorioSteam;
    }

    public File getFond() {
        return Fond;
    }

    public void setFond(File Fond) {
        this.Fond = Fond;
    }

    public Label getTitleversion() {
        return titleversion;
    }

    public void setTitleversion(Label titleversion) {
        this.titleversion = titleversion;
    }
    
    
    /**
     * Rebuilds the main list from the mods folder. The count returned by countmods is not shown
     * here; the labels are only updated in Afficher_aide.
     */
    @FXML
    private void afficher_mods() throws IOException {
        data = FXCollections.observableArrayList(FX_Model.Listerfichiers(FX_Model.getFactorioPath(), FX_Model.init_Liste()));
        Sortie_text.setItems(data);
        console_text.setText("Actualisation...");
        FX_Model.countmods(Sortie_text);
    }
    
    /**
     * Key handler for the main list: F5 reloads the mods folder.
     */
    @FXML
    private void Sortie_de_chemin(KeyEvent event) throws IOException{
       if (event.getCode()== KeyCode.F5 ){
             this.afficher_mods();
             System.err.println(instance_name.getText());
       }
    }
    
    /**
     * Deletes the item selected in the main list from the mods folder and refreshes both lists.
     * With nothing selected, getCurrentItem throws NullPointerException before anything is
     * deleted.
     */
    @FXML
     private void  Supprimer_mods() throws IOException{
    	 
        console_text.clear();
   	FX_Model.SupprimerFichier(FX_Model.getFactorioPath(), FX_Model.getCurrentItem(Sortie_text));
    	 afficher_mods();
         afficher_reserve();
    	
    }
     /**
      * Same as Supprimer_mods, but for the item selected in the reserve list and the reserve
      * folder.
      */
     @FXML
    public void  Supprimer_reserve_mods() throws IOException{
    	 FX_Model.SupprimerFichier(FX_Model.getMeltFactmods(), FX_Model.getCurrentItem(List_detail));
         afficher_mods();
         afficher_reserve();
    	
    }
    /**
     * Copies the selected mod into the reserve under the same name and prints copyFichier's
     * result. That result is false when a file of that name is already in the reserve, because the
     * copy does not replace.
     */
    @FXML
    public void  clonemods() throws IOException{
        String g = FX_Model.getCurrentItem(Sortie_text);
        System.err.println(FX_Model.copyFichier(new File(FX_Model.getFactorioPath()+FX_Model.backslash+g).toPath(), new File(FX_Model.getMeltFactmods()+FX_Model.backslash+g).toPath()));
        this.afficher_mods();
        this.afficher_reserve();
    	
    }
    /**
     * Moves the selected mod into the reserve, then deletes the source path only when moveFichier
     * succeeded, and refreshes both lists.
     */
    @FXML
    public void  movemods() throws IOException{
        String g = FX_Model.getCurrentItem(Sortie_text);
        boolean ok = FX_Model.moveFichier(new File(FX_Model.getFactorioPath()+FX_Model.backslash+g).toPath(), new File(FX_Model.getMeltFactmods()+FX_Model.backslash+g).toPath());
        System.err.println(ok);
        if (ok) FX_Model.SupprimerFichier(FX_Model.getFactorioPath(), g);
        this.afficher_mods();
        this.afficher_reserve();
    	
    }
    
    /**
     * Reverse of clonemods: copies the selected reserve entry back into the mods folder.
     */
    @FXML
    public void restauremods_clone() throws IOException{
        String g = FX_Model.getCurrentItem(List_detail);
        System.err.println(FX_Model.copyFichier(new File(FX_Model.getMeltFactmods()+FX_Model.backslash+g).toPath(), new File(FX_Model.getFactorioPath()+FX_Model.backslash+g).toPath()));
        this.afficher_mods();
        this.afficher_reserve();
        
        
    }
    
    /**
     * Reverse of movemods: moves the selected reserve entry into the mods folder, then deletes its
     * reserve path only when the move succeeded.
     */
    @FXML
    public void  restaurermods_move() throws IOException{
        String g = FX_Model.getCurrentItem(List_detail);
        boolean ok = FX_Model.moveFichier(new File(FX_Model.getMeltFactmods()+FX_Model.backslash+g).toPath(), new File(FX_Model.getFactorioPath()+FX_Model.backslash+g).toPath());
        System.err.println(ok);
        if (ok) FX_Model.SupprimerFichier(FX_Model.getMeltFactmods(), g);
        this.afficher_mods();
        this.afficher_reserve();
    	
    }
    
    /**
     * Opens the mods folder in the system file manager through java.awt.Desktop, off the FX thread
     * where the GTK desktop call would hang; any IOException is only printed.
     */
    @FXML
    public void ouvrirmods(){
       new Thread(() -> {
       try {
            Desktop.getDesktop().open(new File(FX_Model.getFactorioPath()));
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        }).start();
    }
    
    @FXML 
    public void ouvrirMeltMods(){
        new Thread(() -> {
        try {
            Desktop.getDesktop().open(new File(FX_Model.getMeltFactmods()));
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        }).start();
    }
    
    /**
     * Rebuilds the reserve list from the reserve folder; the count from countmods is likewise not
     * shown here.
     */
    @FXML
    private void afficher_reserve(){
        data = FXCollections.observableArrayList(FX_Model.Listerfichiers(FX_Model.getMeltFactmods(), FX_Model.init_Liste()));
        List_detail.setItems(data);
        FX_Model.countmods(List_detail);
    }
    
    /**
     * Deletes the selected reserve entry but does not refresh either list.
     */
    @FXML
    private void Supprimer_reserve(){
        console_text.clear();
        FX_Model.SupprimerFichier(FX_Model.getMeltFactmods(), FX_Model.getCurrentItem(List_detail));
    }
    
    /**
     * Replaces the main list's contents with the file names in the instances folder, the same path
     * getMeltFactInstances builds.
     */
    @FXML
    public void Listerinstances(){
        String instances = FX_Model.getFactorio()+FX_Model.backslash+"IxviFen"+FX_Model.backslash+"instances";
        System.err.println(instances);
    	data = FXCollections.observableArrayList(FX_Model.Listerfichiers(instances, FX_Model.init_Liste()));
        Sortie_text.setItems(data);
        int nombre = data.size();
        // With zero instances the console text is replaced; otherwise the count is appended to
        // what is already there.
        if (nombre==0){
           console_text.setText("Il n'y a pas d'instances"); 
        }
        else{
        console_text.appendText("Nombre d'instances: "+ Integer.toString(nombre));
        }
    }
    
      /**
       * Saves the current mods folder's file names as a named instance. An empty mods folder
       * aborts with VoidException; an empty name only shows a message and saves nothing.
       */
      @FXML
      public void Save() throws IOException,VoidException{
          File f = new File(FX_Model.getFactorioPath());
          // File.list returns null when the mods folder does not exist, which counts as empty.
          if (f.list()==null || f.list().length==0){
              console_text.setText("Le dossier de mods est vide , creer un instance vide n'a pas de sens !");
              throw new VoidException("Le dossier de mods est vide");
             
          }
          
          console_text.clear();
          anString=instance_name.getText();
          System.err.println(anString);
          if (anString.equals("")){
              console_text.setText("Donner un nom a l'instance ! Une instance Anonyme n'a pas de sens ici !");
          }
          else{
          Serializer_instance p = new Serializer_instance();
          p.setLesdonnees(getdata());
          // Serializer_instance receives the game folder, the separator and the name, and writes
          // the file itself.
          p.Save(FX_Model.getFactorio(), FX_Model.backslash, anString);
          console_text.setText("Instance Sauvegardé !");
          }
      }
      
      /**
       * Shows the confirmation dialog, which yesAction or noAction hides. The label only changes
       * when the selected main-list item ends in .json, so it can still show an earlier name.
       */
      @FXML
      public void PrepareSupprimerInstance(){
          confirmationdialog.setVisible(true);
          String n = FX_Model.getCurrentItem(Sortie_text);
          if (n.endsWith(".json"))
          {this.getNominstance().setText(n);}
          
      }
      
      /**
       * Restores an instance by moving each file it names from the reserve into the mods folder.
       */
      @FXML
      public void restaurerinstance(){
          ArrayList<String> al = null;
          Serializer_instance Si = new Serializer_instance();
          try {
              // Any failure, including a cancelled chooser, shows a message and ends the restore.
              al = Si.restaurerInstance(FX_Model.allchooser(new Stage(), "json", "json"));
          } catch (Exception e) {
              console_text.setText("Restauration impossible !");
              return;
          }
          File f = new File(FX_Model.getFactorioPath());
          // File.delete only removes an empty directory, so a non-empty mods folder survives and
          // mkdir then just returns false.
          f.delete();
          f.mkdir();
          for (String s : al){
              FX_Model.moveFichier(new File(FX_Model.getMeltFactmods()+FX_Model.backslash+s).toPath(), new File(FX_Model.getFactorioPath()+FX_Model.backslash+s).toPath());
              System.err.println("___"+s);
          }
      }
     
      
     /**
      * Deletes the selected main-list item from the instances folder only if its name ends in
      * .json, then re-lists the instances; any other name raises UnknowException.
      */
     @FXML 
      public void SupprimerInstance() throws UnknowException{
            String n = FX_Model.getCurrentItem(Sortie_text);
            if (n.endsWith(".json")){
            FX_Model.SupprimerFichier(FX_Model.getMeltFactInstances(), n);
            this.Listerinstances();
            }
           else{
           throw new UnknowException("L'extension du fichier est invalide !");
           }
       
     }
    
     
    /**
     * Treats the selected main-list item as a folder inside the mods folder and lists its entries
     * in the secondary list. Selecting a .zip makes File.list return null, the listing loop
     * throws, and the catch shows the format error.
     */
    @FXML
    private void Lister_details(){
        try{
            String chemin = FX_Model.getFactorioPath()+FX_Model.backslash+FX_Model.getCurrentItem(Sortie_text);
            CurrentSelection=chemin;
            System.err.println(chemin);
            data = FXCollections.observableArrayList(FX_Model.Listerfichiers(chemin,FX_Model.init_Liste()));
            List_detail.setItems(data);
            List_detail.setVisible(true);
         }catch(Exception e){
            console_text.setText("Erreur !!! ouverture Impossible.Format non conforme ");
         }
        
        
        
    }
    /**
     * Goes one level deeper into the selected detail entry and makes it CurrentSelection, so a
     * further call resolves the next selection inside it.
     */
    @FXML
    private void Parse_details(){
        try{
            String chemin = CurrentSelection+FX_Model.backslash+FX_Model.getCurrentItem(List_detail);
            System.out.println(chemin);
            CurrentSelection=chemin;
            data=FXCollections.observableArrayList(FX_Model.Listerfichiers(chemin, FX_Model.init_Liste()));
            List_detail.getItems().clear();
            List_detail.setItems(data);
        }catch(Exception e){
        console_text.setText("Erreur !!! ouverture Impossible ");
        }
    }
    
    
    /**
     * Joins the map's entries as "\n" + key + "->" + value, in HashMap iteration order. For
     * example, {F5=x} gives "\nF5->x".
     */
    @FXML
     public  String toString(HashMap map){
        String fonction="";
        Collection<String> cle = map.keySet();
        for (String s : cle){
            fonction= fonction+"\n"+s+"->"+map.get(s);
        }
        return fonction;
    }
    
    /**
     * JavaFX fires a click event with count 1, then 2, then 3, so a triple-click first runs the
     * double-click refresh and help text, then Lister_details. Every primary click ends by
     * updating both count labels.
     */
    @FXML
    private void Afficher_aide(MouseEvent event) throws IOException{
        if (event.getButton().equals(MouseButton.PRIMARY)){
	  if(event.getClickCount()==2){ 
              console_text.clear();
              afficher_mods();
              afficher_reserve();
              console_text.setText("Listes des fonctionnalités"+"\n"+toString(FX_Model.getFonctionnalite()));
          }
	  if(event.getClickCount()==3){
              Lister_details();
          }
          this.nombre_mods.setText(Integer.toString(FX_Model.countmods(Sortie_text)));
          this.reserve_mods.setText(Integer.toString(FX_Model.countmods(List_detail)));
        }
    }
    
    @FXML
    public void exit(ActionEvent event) {
        Platform.exit();
    }
     
    /**
     * Asks for an image and stores it in Fond. Without an install folder it throws VoidException.
     * A wrong size is caught here, so the method returns null and Fond keeps its old value.
     */
    @FXML
    public File choixfichier(Stage stage, String Extension_maj,String Extension_min,boolean verf_dimension) throws VoidException,SizeException{
        File f = null;
        if(getFactorioSteam()==null){
            this.console_text.setText("Selectionnez d'abord votre Factorio dans Steam !");
            throw new VoidException();
        }else{
            try{
        f = FX_Model.chooser(stage,Extension_maj,Extension_min,verf_dimension);
        this.Fond=f;}
            catch(SizeException e){
                this.console_text.appendText("Format de l'image non conforme a 1920 x 1080 !");
                
            }}
        return f;
    }
    
    @FXML
    public File choixdossier(Stage stage){
        return FX_Model.chooser_d(stage);
    }
    
    /**
     * Copies Fond over data/core/graphics/background-image.jpg inside the install folder,
     * replacing any existing file. Both files must be set, or VoidException is thrown.
     */
    @FXML
    public void changerfond() throws IOException, VoidException{
        if(getFond()==null || getFactorioSteam()==null){
            throw new VoidException();
        }
        else {   
        File imagechoisit = this.getFond();
        File imagechanger=new File(getFactorioSteam()+FX_Model.backslash+"data"+FX_Model.backslash+"core"+FX_Model.backslash+"graphics"+FX_Model.backslash+"background-image.jpg");
        System.out.println(imagechoisit);
        System.out.println(imagechanger);
        Path image1 = imagechoisit.toPath();
        Path image2 =imagechanger.toPath();
        System.out.println(Files.copy(image1, image2, StandardCopyOption.REPLACE_EXISTING));
       
        
        }
    }
    
    /**
     * Reveals the ac pane and shows the waiting notice in the console.
     */
    @FXML
    public void chargersite(){
   ac.setVisible(true);
   console_text.setText("Atender u  peu apres avoir valider le processus est un peu long....Pas de panique si une erreeur survient a la connexion ce n'est pas grave clicker sur -quit- attender un peu puis rouvrer la page factorio");
        }
     
        
    
    @FXML
    public void quitter_browser(){
        ac.setVisible(false);
    }

    /**
     * Opens the mod site in the system default browser; failures are only printed.
     */
    @FXML
    public void  openbrowser() {
        new Thread(() -> {
        try {
            Desktop.getDesktop().browse(new URI("http://mods.factorio.com"));
        } catch (IOException | URISyntaxException e1) {
            e1.printStackTrace();
        }
        }).start();
    }
    
    /**
     * Reads the stored install path from the game folder and records it both in FactorioSteam and
     * in the Steam helper, without Save's quote padding. An empty path leaves FactorioSteam null.
     * choixfichier and changerfond depend on this having run.
     */
    @FXML
    public void returnSteam() throws IOException, FileNotFoundException, ClassNotFoundException, ParseException{
     String s= steam.restaurerSteam(FX_Model.getFactorio(),FX_Model.backslash).replace("\"","").trim();
     FactorioSteam= s.isEmpty() ? null : new File(s);
     steam.setSteamPath(new File(s));
     System.err.println(Steam.getSteamPath());
        
    }

   /**
    * Moves only the first dropped file into the mods folder, using "/" rather than the model's
    * separator. Files.move throws on failure, so "ok" is printed only after a move.
    */
   @FXML
    public void DragAndDrop(DragEvent e) throws IOException{
        Dragboard db = e.getDragboard();
        if (db.hasFiles()){
        File f  = db.getFiles().get(0);
                   try{
                    try{
                    Files.move(f.toPath(), new File(FX_Model.getFactorioPath()+"/"+f.getName()).toPath());
                    System.err.println("ok");
                    }
                    catch(Exception z){
                    System.err.println(z);
                    }
                   }
                   catch(Exception t){
                   System.err.println(t);
                   }
                     
            
            }
        }
    
  @FXML
    public void DragOver(DragEvent e){
        if (e.getDragboard().hasFiles()){
            e.acceptTransferModes(TransferMode.MOVE);
        }
    }

  @FXML
    public void DragDone(DragEvent e){
   System.err.println("test");
       
    }

    /**
     * Must be called before the window is used, because initialize leaves FX_Model unset.
     */
    public void setModel(FX_Model leModel) {
        this.FX_Model = leModel;
    }
    

    /**
     * Intentionally empty; all wiring happens through setModel.
     */
    public void initialize(URL url, ResourceBundle rb) { 

    }

    /**
     * Opens a modal through ModalController, passing the stage, the flag and the message.
     */
    public void initmodal(Stage stage,boolean DEFAULT,String text) throws IOException {
       ModalController mod = new ModalController();
       mod.StartModal(stage, DEFAULT, text);
    }
    
    /**
     * Confirmation "yes": hides the dialog, then deletes the selected instance, so the same .json
     * check applies.
     */
    @FXML
    public void yesAction() throws UnknowException, InterruptedException {
        confirmationdialog.setVisible(false);
        SupprimerInstance();
    }
    
    @FXML
    public void noAction() throws InterruptedException {
        confirmationdialog.setVisible(false);
    }
    
    /**
     * Starts a new JVM on IxviFen.jar, resolved against the current working directory, then
     * ends this process with status 0.
     */
    @FXML
    public void restart() throws IOException {
        Runtime.getRuntime().exec("java -jar IxviFen.jar");
        System.exit(0);
       
        
        
    }
    
   
}
