/*
 * A focusable item that cycles through a fixed array of labels. Each Fire advances the index with
 * wrap-around, updates the shown text, and then passes the old and new indexes to the listener.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

// one of several options; Fire moves to the next and tells the listener
public class ChoiceBox extends Item {
    private final String[] options;
    private int index;
    private ChoiceListener listener;

    /**
     * options needs at least one label, and the first one is shown until another index is set.
     */
    public ChoiceBox(String[] options) {
        this.options = options;
        text = options[0];
        focusable = true;
    }

    /**
     * Unlike fire, this does not notify the listener.
     */
    public void setSelectedIndex(int index) {
        this.index = index;
        text = options[index];
        repaint();
    }

    public int getSelectedIndex() {
        return index;
    }

    public void setChoiceListener(ChoiceListener listener) {
        this.listener = listener;
    }

    boolean fire() {
        int old = index;
        // The index wraps past the last option, so with 3 options index 2 goes to 0.
        setSelectedIndex((index + 1) % options.length);
        if (listener != null) listener.choiceChanged(old, index);
        return true;
    }

    int draw(Graphics g, int x, int y, int w) {
        int h = getStyle().font.getHeight() + 2 * PAD;
        begin(g, x, y, w, h);
        g.drawString(text, x + 2 * PAD, y + PAD, Graphics.TOP | Graphics.LEFT);
        g.drawString(">", x + w - 2 * PAD, y + PAD, Graphics.TOP | Graphics.RIGHT);
        return h;
    }
}
