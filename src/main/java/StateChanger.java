// Runnable that only reports an application state change.
final class StateChanger implements Runnable {
      
    /**
     * The canvas argument is not kept.
     */
    StateChanger (World canvas ) {    
            }
 
    /**
     * Prints a message only; any Throwable is caught and printed so it stays in the running
     * thread.
     */
    public final void run() {
        try {
            System.out.println ("Application changing state");
                                                     
        }
        catch (Throwable e1) {
            System.out.println ("Error Displaying Ads : "+e1.toString());
          
        }
    }
}
