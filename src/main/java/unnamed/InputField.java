/*
 * A focusable text item that is edited on its own screen. Fire opens a MIDP TextBox holding the
 * current text, the size limit and the constraints. OK or Cancel returns to the owning screen, and
 * the new text is kept only on OK. When drawn, password input is masked with asterisks, and the
 * first hint appears in grey while the field is empty.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

// a text field; Fire edits it in a phone TextBox
public class InputField extends Item implements CommandListener {
    private static final Command OK = new Command("OK", Command.OK, 1);
    private static final Command CANCEL = new Command("Cancel", Command.BACK, 1);
    /**
     * The maximum number of characters, passed on to the TextBox.
     */
    private final int size;
    private int constraints;
    private String[] hints;

    public InputField(int size) {
        this.size = size;
        focusable = true;
    }

    public void setText(String text) {
        this.text = text;
        repaint();
    }

    public String getText() {
        return text;
    }

    // MIDP TextField constraints, such as NUMERIC or PASSWORD
    public void setConstraints(int constraints) {
        this.constraints = constraints;
    }

    // shown, greyed, while the field is empty
    public void setHints(String[] hints) {
        this.hints = hints;
    }

    boolean fire() {
        TextBox box = new TextBox(null, text, size, constraints);
        box.addCommand(OK);
        box.addCommand(CANCEL);
        box.setCommandListener(this);
        // The TextBox replaces the canvas, and this item stays its command listener until a
        // command comes back.
        EventQueue.display().setCurrent(box);
        return true;
    }

    public void commandAction(Command c, Displayable d) {
        if (c == OK) setText(((TextBox) d).getString());
        // screen is recorded each time the item is painted, so the editor returns to the screen
        // that last drew this field.
        EventQueue.display().setCurrent(screen);
    }

    int draw(Graphics g, int x, int y, int w) {
        int h = getStyle().font.getHeight() + 2 * PAD;
        begin(g, x, y, w, h);
        String shown = text;
        if ((constraints & TextField.PASSWORD) != 0) {
            StringBuffer mask = new StringBuffer();
            for (int i = 0; i < text.length(); i++) mask.append('*');
            shown = mask.toString();
        } else if (text.length() == 0 && hints != null && hints.length > 0) {
            shown = hints[0];
            g.setColor(Config.grayColor);
        }
        g.drawString(shown, x + PAD, y + PAD, Graphics.TOP | Graphics.LEFT);
        // The border is drawn in grey after the text, one pixel inside the cell's width and
        // height.
        g.setColor(Config.grayColor);
        g.drawRect(x, y, w - 1, h - 1);
        return h;
    }
}
