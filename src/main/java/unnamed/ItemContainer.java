/*
 * Arranges child items in a grid. Each row takes layout.columns items, every cell gets an equal
 * share of the width, and a row is as tall as its tallest cell. Children are drawn through their
 * own paint, which records their position and screen.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

// items laid out in the columns of its layout, row by row
public class ItemContainer extends Item {
    GridLayout layout;
    private final Vector items = new Vector();

    public ItemContainer(GridLayout layout) {
        this.layout = layout;
    }

    public void append(Item item) {
        items.addElement(item);
        repaint();
    }

    public void addItem(Item item) {
        append(item);
    }

    public void clear() {
        items.removeAllElements();
        repaint();
    }

    public Item getItem(int index) {
        return (Item) items.elementAt(index);
    }

    int draw(Graphics g, int x, int y, int w) {
        // Integer division means 100 pixels over 3 columns gives 33-pixel cells, leaving 1 pixel
        // unused on the right.
        int top = y, cell = w / layout.columns;
        int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
        for (int i = 0; i < items.size(); i += layout.columns) {
            int rowHeight = 0;
            for (int c = 0; c < layout.columns && i + c < items.size(); c++) {
                // Restoring the caller's clip before narrowing it to this cell stops clips from
                // shrinking across cells and keeps each cell's drawing out of its neighbours.
                g.setClip(cx, cy, cw, ch);
                g.clipRect(x + c * cell, top, cell, ch + cy - top);
                rowHeight = Math.max(rowHeight, getItem(i + c).paint(g, screen, x + c * cell, top, cell));
            }
            top += rowHeight;
        }
        g.setClip(cx, cy, cw, ch);
        return top - y;
    }

    /**
     * A focusable container counts as a single focus stop, and its children are then never
     * collected.
     */
    void collectFocusable(Vector list) {
        if (focusable) {
            list.addElement(this);
            return;
        }
        for (int i = 0; i < items.size(); i++) getItem(i).collectFocusable(list);
    }
}
