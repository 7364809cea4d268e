/*
 * A Canvas that keeps its items in a one-column ItemContainer and paints them below an optional
 * title bar. A key with a registered soft-key listener goes to that listener, and Fire goes to the
 * focused item. Up or Down go to the item first, and otherwise move the focus or scroll. The focus
 * is checked against the current focusable items on every query. Painting adjusts the scroll so
 * that the focused item stays in view.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

// a phone screen of items; its commands are the phone's soft-key commands
public class MainScreen extends Canvas implements CommandListener {
    private final Style style = new Style();
    private final ItemContainer items = new ItemContainer(new GridLayout(1));
    /**
     * Keyed by Integer key code; a listener here takes the key before any focus handling.
     */
    private final Hashtable softKeys = new Hashtable();
    private ActionListener listener;
    private boolean titleVisible = true, scrollable = true;
    /**
     * The number of pixels the content is shifted up; it never goes below 0.
     */
    private int scroll;
    int titleColor = themeTitleColor();
    Padding margin = new Padding();
    Item focused;

    public MainScreen(String title) {
        setTitle(title);
        setCommandListener(this);
    }

    static int themeTitleColor() {
        return ThemeManager.getInstance().color("titleColor", 0xCCCCCC);
    }

    public void show() {
        EventQueue.display().setCurrent(this);
    }

    public void setTitle(String title) {
        super.setTitle(title);
        repaint();
    }

    public void setTitleVisible(boolean visible) {
        titleVisible = visible;
    }

    // gets each chosen command
    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    public void setSoftKeyListener(int keyCode, ActionListener listener) {
        softKeys.put(new Integer(keyCode), listener);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    public void setLayout(GridLayout layout) {
        items.layout = layout;
    }

    public void append(Item item) {
        items.append(item);
    }

    public void addItem(Item item) {
        items.append(item);
    }

    public void clearItems() {
        items.clear();
    }

    public void refreshDisplay() {
        getSelectedItem();
        repaint();
    }

    // the focused item, the first focusable one unless the user moved on
    public Item getSelectedItem() {
        Vector list = new Vector();
        items.collectFocusable(list);
        // Falls back to the first focusable item when the focused one is gone, as after
        // clearItems, or to null when nothing is focusable.
        if (!list.contains(focused)) focused = list.isEmpty() ? null : (Item) list.firstElement();
        return focused;
    }

    public Style getAppearance() {
        return style;
    }

    public void commandAction(Command c, Displayable d) {
        if (listener != null) listener.handleCommand(new DataParser(c));
    }

    protected void keyPressed(int keyCode) {
        ActionListener keyListener = (ActionListener) softKeys.get(new Integer(keyCode));
        if (keyListener != null) {
            keyListener.handleCommand(new DataParser(this, keyCode));
            return;
        }
        int action = getGameAction(keyCode);
        Item item = getSelectedItem();
        // A disabled or unselectable item ignores Fire, but the screen still repaints.
        if (action == FIRE && item != null && item.enabled && item.selectable) {
            item.fire();
        } else if ((action == UP || action == DOWN) && (item == null || !item.keyPressed(action))) {
            moveFocus(action == UP ? -1 : 1);
        }
        repaint();
    }

    private void moveFocus(int step) {
        Vector list = new Vector();
        items.collectFocusable(list);
        int next = list.indexOf(focused) + step;
        if (next >= 0 && next < list.size()) {
            focused = (Item) list.elementAt(next);
        } else if (scrollable) {
            scroll = Math.max(0, scroll + step * style.font.getHeight());
        }
    }

    protected void paint(Graphics g) {
        Item item = getSelectedItem();
        int top = margin.top + (titleVisible ? style.font.getHeight() + 2 * Item.PAD : 0);
        int view = getHeight() - margin.bottom - top;
        // At most two passes: the first paints at the current scroll and measures the content, and
        // the second repaints once if the scroll had to change.
        for (int pass = 0; pass < 2; pass++) {
            g.setColor(style.backgroundColor);
            g.fillRect(0, 0, getWidth(), getHeight());
            int h = items.paint(g, this, margin.left, top - scroll, getWidth() - margin.left - margin.right);
            if (!scrollable) break;
            // Limits scroll so content no taller than the view stays unscrolled, then adjusts it
            // to show the whole focused item; with view 200, an item at 250 and 20 tall gives
            // wanted 70.
            int wanted = Math.min(scroll, Math.max(0, h - view));
            if (item != null) {
                int itemTop = item.y - top + scroll;
                if (itemTop + item.height > wanted + view) wanted = itemTop + item.height - view;
                if (itemTop < wanted) wanted = itemTop;
            }
            if (wanted == scroll) break;
            scroll = wanted;
        }
        // The title bar is painted last, so it covers content scrolled up beneath it.
        if (titleVisible) {
            g.setColor(titleColor);
            g.fillRect(margin.left, margin.top, getWidth() - margin.left - margin.right, top - margin.top);
            g.setColor(style.fontColor);
            g.setFont(style.font);
            g.drawString(getTitle() == null ? "" : getTitle(), getWidth() / 2, margin.top + Item.PAD, Graphics.TOP | Graphics.HCENTER);
        }
    }
}
