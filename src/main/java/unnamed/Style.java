/*
 * The mutable look of an item or a screen. Its colours are read from the theme's fontColor and
 * backgroundColor entries when it is created, with black and white passed as defaults, and its
 * font starts as the platform default.
 */
package unnamed;

import javax.microedition.lcdui.Font;

// the look of a screen or an item; it starts from the theme's colours
public final class Style {
    int fontColor = ThemeManager.getInstance().color("fontColor", Config.blackColor);
    int backgroundColor = ThemeManager.getInstance().color("backgroundColor", Config.whiteColor);
    Font font = Font.getDefaultFont();
    ChoiceStyle border;
    IconStyle icon;

    public void setFontColor(int color) {
        fontColor = color;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public void setChoiceStyle(ChoiceStyle style) {
        border = style;
    }

    public void setIcon(IconStyle style) {
        icon = style;
    }

    public void setColor(ColorStyle style) {
        fontColor = style.color;
    }
}
