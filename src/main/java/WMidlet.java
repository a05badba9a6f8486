import java.util.Timer;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

// Main MIDlet: creates the game canvas and shows it.
public class WMidlet extends MIDlet {

    // User Interface Variables               
    public Display display;
    public World canvas = null;

    /**
    * Creates the game canvas and sets it as the current display.
    */
    protected void startApp() {
        try {
            // Any failure here is only printed; canvas may then stay null.
            display = Display.getDisplay(this);

                // Every call to startApp builds a new canvas, so a resume after pause replaces the
                // previous one.
                canvas = new World(this);            
                display.setCurrent(canvas);
        }
        catch (Throwable E)
        {
                     E.printStackTrace();
        }
    }
    
    
    /**
     * Called when the MIDlet goes to pause mode; informs the canvas.
     * */
    protected void pauseApp() {
        // Forwards the pause to the canvas so it reacts as when hidden; this relies on startApp
        // having created the canvas.
        canvas.hideNotify();            
        
    }
    
    
     /**
    * Destroys the App. 
    * @param unconditional if true indicates unconditional destroy, 
    *if false indicates conditional destroy
    */
    protected void destroyApp(boolean unconditional) {
        try { 
         
            canvas = null;
            display = null; 
            
        }
        
        catch(Exception E) {      
           canvas.showMessage("Exception in destroyApp"+E.toString() ,true);        
            
        }
          
    }  
       
      
    /**
     * Exits the MIDlet; WMidlet.exitMIDlet() is called after a timer.
     */
    public void QuitApp() {
     // a Timer task with exitMIDlet as its run() method
        Timer MyTimer = new Timer(); 
    
    // run the exitMIDlet method with 500 ms delay
        MyTimer.schedule(new ExitTask(this), 500L);
    }
          
    
    /**
    * Stops the game, destroys the app and exits the MIDlet.
    * @return true if the MIDlet exits properly and false otherwise.
    */
    public boolean exitMIDlet() {
        boolean QuitStatus = true;                                 
        try { 
            // The game is stopped first, while canvas is still set, because destroyApp below
            // clears it.
            canvas.stopGame();
             
            // After destroyApp(true) the canvas and display fields are null, so nothing after this
            // point may use them; notifyDestroyed then tells the platform the MIDlet has ended.
            destroyApp(true); 
            System.out.println("1");
            notifyDestroyed();
            
        }
        
        catch(Exception E) {      
           QuitStatus = false;
           canvas.showMessage("Exception in exiting the MIDlet"+ E.toString() ,true);        
            
        }
        return QuitStatus;
    } 
      
    
    /**
    * Returns the Display object of the MIDlet suite.
    * @return the Display object of the MIDlet suite.
    */
    public Display getDisplay() {
    // Looks the Display up again instead of returning the field, so it still works after
    // destroyApp has cleared the field.
    return Display.getDisplay(this);
    }
 
             
    // Shows an error alert over the current display.
    public boolean alertError(String s) {
        boolean blCompleted = false;
      
        try {
            
            Alert alert = new Alert("Error",s,null,AlertType.ERROR);
            alert.setTimeout(1000);
            Displayable DispCur = display.getCurrent();
            
            // Show the alert unless an alert is already showing
            if (!(DispCur instanceof Alert))  {  
                // With DispCur as the second argument, the display returns to that screen when the
                // alert's one second timeout ends.
                display.setCurrent(alert,DispCur);
            }
            blCompleted = true;
          }
        
        catch(Exception E ) {
            canvas.showMessage("Exception in showing the Alert Error" ,true);
                                         
        }
        return blCompleted;
    }
    
    public boolean logError(String err) {
        boolean blCompleted = true;          
        try {
            Form MainForm = new Form("Error");

            // Log the Error     
            if (err != null) 
                MainForm.append(err);
            else 
                MainForm.append("NULL");
            display.setCurrent(MainForm);
        }
       
        catch(Exception E) {
            canvas.showMessage("Exception in showing the Error on phone" ,true);            
            blCompleted = false;                        
        }
        
        return blCompleted;
    }
    
}
