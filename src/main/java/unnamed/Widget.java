package unnamed;

// the name LoginScreen gives its commands
public class Widget extends MenuCommand {
    public Widget(String label) {
        super(label);
    }
}
