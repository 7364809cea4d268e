package unnamed;

// the colour of an item's text
public final class ColorStyle {
    final int color;

    public ColorStyle(int color) {
        this.color = color;
    }
}
