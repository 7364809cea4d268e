/*
 * Shows each element's toString on its own line. The selected line is filled in the focus colour
 * and drawn in white. Up and Down move the selection, and return false at either end so the screen
 * can move the focus on.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

// the elements of a Vector, one a line; Up and Down move the selection
public class ItemList extends Item {
    private final Vector model;
    private int selected;

    public ItemList(Vector model) {
        this.model = model;
        focusable = true;
    }

    public int getSelectedIndex() {
        return selected;
    }

    public void setSelectedIndex(int index) {
        selected = index;
        repaint();
    }

    public Vector getModel() {
        return model;
    }

    boolean keyPressed(int gameAction) {
        // Any action other than UP counts as a step down; at index 0, UP gives -1 and is refused
        // without changing the selection.
        int next = selected + (gameAction == Canvas.UP ? -1 : 1);
        if (next < 0 || next >= model.size()) return false;
        setSelectedIndex(next);
        return true;
    }

    int draw(Graphics g, int x, int y, int w) {
        int line = getStyle().font.getHeight();
        // The height grows with the model: 5 elements in a 12-pixel font make 5*12+4 = 64 pixels.
        int h = model.size() * line + 2 * PAD;
        begin(g, x, y, w, h);
        for (int i = 0; i < model.size(); i++) {
            if (i == selected) {
                g.setColor(focusColor());
                g.fillRect(x + PAD, y + PAD + i * line, w - 2 * PAD, line);
                g.setColor(Config.whiteColor);
            } else {
                g.setColor(getStyle().fontColor);
            }
            g.drawString(model.elementAt(i).toString(), x + 2 * PAD, y + PAD + i * line, Graphics.TOP | Graphics.LEFT);
        }
        return h;
    }
}
