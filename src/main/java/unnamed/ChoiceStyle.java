package unnamed;

// a rounded border of the given size and colour
public final class ChoiceStyle {
    final int width, height, color;

    private ChoiceStyle(int width, int height, int color) {
        this.width = width;
        this.height = height;
        this.color = color;
    }

    public static ChoiceStyle create(int width, int height, int color) {
        return new ChoiceStyle(width, height, color);
    }
}
