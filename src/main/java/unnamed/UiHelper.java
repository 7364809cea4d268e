package unnamed;

import javax.microedition.lcdui.Font;

// the look of the rates page
public final class UiHelper {
    public static ItemContainer createContainer() {
        return new ItemContainer(new GridLayout(1));
    }

    // a rates page item: white, in bold of the chosen font size
    public static void initWidget(Item item) {
        item.getStyle().setBackgroundColor(Config.whiteColor);
        item.getStyle().font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Config.fontSize);
    }

    // shows the item in the given MIDP font size
    public static void setFontSize(TickerItem item, int fontSize) {
        item.getStyle().font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, fontSize);
    }
}
