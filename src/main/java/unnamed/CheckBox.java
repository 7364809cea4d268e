/*
 * A focusable tick box drawn in the item's font: a square as tall as the font, the label to its
 * right, and a filled inner square while it is selected.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

// a labelled box; Fire ticks or clears it
public class CheckBox extends Item {
    private boolean selected;

    public CheckBox(String label) {
        text = label;
        focusable = true;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        repaint();
    }

    public boolean isSelected() {
        return selected;
    }

    boolean fire() {
        setSelected(!selected);
        return true;
    }

    /**
     * With a 14-pixel font, the box side is 12, the item is 18 tall, and the label starts 18
     * pixels in.
     */
    int draw(Graphics g, int x, int y, int w) {
        int size = getStyle().font.getHeight() - 2;
        int h = size + 2 + 2 * PAD;
        begin(g, x, y, w, h);
        g.drawString(text, x + 3 * PAD + size, y + PAD, Graphics.TOP | Graphics.LEFT);
        g.drawRect(x + PAD, y + PAD + 1, size - 1, size - 1);
        if (selected) g.fillRect(x + PAD + 2, y + PAD + 3, size - 4, size - 4);
        return h;
    }
}
