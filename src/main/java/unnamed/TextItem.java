/*
 * Word-wraps its text to the cell width minus padding, and draws each line left, centred or right
 * according to the layout flags. The height is one font line per wrapped line plus padding, so it
 * grows as cells get narrower.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

// text wrapped into lines as wide as its cell
public class TextItem extends Item {
    private int layout = Graphics.LEFT;
    private int preferredWidth;

    public TextItem(String text) {
        this.text = text;
    }

    // the horizontal part of a Graphics anchor: LEFT, HCENTER or RIGHT
    public void setLayout(int layout) {
        this.layout = layout;
    }

    public void setPreferredWidth(int width) {
        preferredWidth = width;
    }

    /**
     * Never smaller than the preferred width.
     */
    public int getWidth() {
        return Math.max(preferredWidth, super.getWidth());
    }

    int draw(Graphics g, int x, int y, int w) {
        Font font = getStyle().font;
        Vector lines = wrap(font, w - 2 * PAD);
        int h = lines.size() * font.getHeight() + 2 * PAD;
        begin(g, x, y, w, h);
        for (int i = 0; i < lines.size(); i++) {
            int top = y + PAD + i * font.getHeight();
            String line = (String) lines.elementAt(i);
            // HCENTER is tested before RIGHT, so a value with both flags is centred.
            if ((layout & Graphics.HCENTER) != 0) {
                g.drawString(line, x + w / 2, top, Graphics.TOP | Graphics.HCENTER);
            } else if ((layout & Graphics.RIGHT) != 0) {
                g.drawString(line, x + w - PAD, top, Graphics.TOP | Graphics.RIGHT);
            } else {
                g.drawString(line, x + PAD, top, Graphics.TOP | Graphics.LEFT);
            }
        }
        return h;
    }

    private Vector wrap(Font font, int w) {
        Vector lines = new Vector();
        String[] words = DataParser.split(text, " ");
        String line = "";
        for (int i = 0; i < words.length; i++) {
            String next = line.length() == 0 ? words[i] : line + " " + words[i];
            // A word wider than w on its own still gets its own line, because an empty line always
            // takes the next word; at width 40, "aa bb" with 25-pixel words gives two lines.
            if (line.length() > 0 && font.stringWidth(next) > w) {
                lines.addElement(line);
                line = words[i];
            } else {
                line = next;
            }
        }
        lines.addElement(line);
        return lines;
    }
}
