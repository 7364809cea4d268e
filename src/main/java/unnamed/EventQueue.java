package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

// runs tasks on the phone's event thread, through the MIDlet's Display
public final class EventQueue {
    private static final EventQueue instance = new EventQueue();
    private static MIDlet midlet;

    // the MIDlet, which is also the application's action listener
    public static void setActionListener(ActionListener listener) {
        midlet = (MIDlet) listener;
    }

    public static EventQueue getInstance() {
        return instance;
    }

    static Display display() {
        return Display.getDisplay(midlet);
    }

    public void invokeLater(Runnable task) {
        display().callSerially(task);
    }
}
