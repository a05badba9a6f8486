/*
 * Timer task that calls exitMIDlet on its MIDlet, catching and printing any Throwable so it stays
 * in the timer thread.
 */
import java.util.TimerTask;

//Timer task that exits the MIDlet.
final class ExitTask extends TimerTask
{
     private final WMidlet midlet;

     ExitTask(WMidlet midlet) {
          this.midlet = midlet;
     }

     public final void run() {
         try {
             midlet.exitMIDlet();
         }
         catch (Throwable e1) {
              System.out.println("Error in IASDK.exitAPP " + e1);
         }
     }
}
