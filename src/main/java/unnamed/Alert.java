package unnamed;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

// a message over the current screen; it goes back to that screen when its time is up
public class Alert extends MainScreen {
    private static final Command CLOSE = new Command("Close", Command.OK, 1);
    private int timeout = 3000;
    private boolean modal;
    private Displayable covered;

    public Alert(String title) {
        super(title);
    }

    public void setContent(Item content) {
        clearItems();
        append(content);
    }

    // 3 error, 4 info: an error has a red title bar
    public void setType(int type) {
        titleColor = type == 3 ? Config.redColor : themeTitleColor();
    }

    public void setTimeout(int ms) {
        timeout = ms;
    }

    // a modal alert takes no key; only its time or its Close command ends it
    public void setModal(boolean modal) {
        this.modal = modal;
    }

    public void setCloseable(boolean closeable) {
        if (closeable) addCommand(CLOSE);
        else removeCommand(CLOSE);
    }

    public void setMargin(Padding margin) {
        this.margin = margin;
    }

    public void show() {
        covered = EventQueue.display().getCurrent();
        super.show();
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                timer.cancel();
                close();
            }
        }, timeout);
    }

    private void close() {
        Display display = EventQueue.display();
        if (display.getCurrent() == this && covered != null) display.setCurrent(covered);
    }

    public void commandAction(Command c, Displayable d) {
        close();
    }

    protected void keyPressed(int keyCode) {
        if (!modal) close();
    }
}
