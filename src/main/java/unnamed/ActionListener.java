package unnamed;

// gets the commands and soft keys of a screen
public interface ActionListener {
    void handleCommand(DataParser event);
}
