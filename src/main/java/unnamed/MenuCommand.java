package unnamed;

import javax.microedition.lcdui.Command;

// a command of a screen, shown on the phone's soft keys
public class MenuCommand extends Command {
    public MenuCommand(String label) {
        super(label, Command.SCREEN, 1);
    }
}
