/*
 * Draws the icon and then the text in a row as tall as the taller of font and icon, plus padding
 * above and below, and returns that row height to the caller.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// a one-line label, with the icon of its style before the text
public class TickerItem extends Item {
    public TickerItem(String label) {
        text = label;
    }

    int draw(Graphics g, int x, int y, int w) {
        Image icon = getStyle().icon == null ? null : getStyle().icon.image.image;
        int h = getStyle().font.getHeight();
        // A 12-pixel font beside a 16-pixel icon gives h = 16.
        if (icon != null && icon.getHeight() > h) h = icon.getHeight();
        begin(g, x, y, w, h + 2 * PAD);
        int left = x + PAD;
        if (icon != null) {
            g.drawImage(icon, left, y + PAD, Graphics.TOP | Graphics.LEFT);
            left += icon.getWidth() + PAD;
        }
        g.drawString(text, left, y + PAD, Graphics.TOP | Graphics.LEFT);
        return h + 2 * PAD;
    }
}
