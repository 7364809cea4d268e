package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

// the base of what a screen holds
public abstract class Item {
    static final int PAD = 2;
    private final Style style = new Style();
    String text = "";
    private String title;
    boolean focusable, enabled = true, selectable = true;
    MainScreen screen;
    int y, width, height;

    public Style getAppearance() {
        return style;
    }

    public Style getStyle() {
        return style;
    }

    public void setFocusable(boolean focusable) {
        this.focusable = focusable;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    // the name of what the item shows, such as a rate row's symbol
    public void setTitle(String title) {
        this.title = title;
    }

    public String getSymbol() {
        return title;
    }

    public int getWidth() {
        return width > 0 ? width : style.font.stringWidth(text) + 4 * PAD + style.font.getHeight();
    }

    public int getHeight() {
        return height > 0 ? height : style.font.getHeight() + 2 * PAD;
    }

    public void repaint() {
        if (screen != null) screen.repaint();
    }

    public void refreshDisplay() {
        if (screen != null) screen.refreshDisplay();
    }

    // lays the item out in a cell at x,y that is w wide, paints it and returns its height
    int paint(Graphics g, MainScreen screen, int x, int y, int w) {
        this.screen = screen;
        this.y = y;
        width = w;
        height = draw(g, x, y, w);
        if (style.border != null) {
            int arc = Math.min(style.border.width, style.border.height) / 2;
            g.setColor(style.border.color);
            g.drawRoundRect(x, y, w - 1, height - 1, arc, arc);
        }
        if (screen.focused == this) {
            g.setColor(focusColor());
            g.drawRect(x, y, w - 1, height - 1);
            g.drawRect(x + 1, y + 1, w - 3, height - 3);
        }
        return height;
    }

    static int focusColor() {
        return ThemeManager.getInstance().color("focusColor", 0x0000FF);
    }

    // draws the item's own look and returns its height
    abstract int draw(Graphics g, int x, int y, int w);

    // fills the background and takes the style's colour and font
    final void begin(Graphics g, int x, int y, int w, int h) {
        g.setColor(style.backgroundColor);
        g.fillRect(x, y, w, h);
        g.setColor(style.fontColor);
        g.setFont(style.font);
    }

    // Fire on the focused item; false when it has nothing to do
    boolean fire() {
        return false;
    }

    // Up or Down on the focused item; false when the screen moves the focus instead
    boolean keyPressed(int gameAction) {
        return false;
    }

    // adds this item, or the focusable items it holds, to the list
    void collectFocusable(Vector list) {
        if (focusable) list.addElement(this);
    }
}
