package unnamed;

// an icon drawn before an item's text
public final class IconStyle {
    final ImageLoader image;

    public IconStyle(ImageLoader image) {
        this.image = image;
    }
}
