/*
 * Wraps an Image created from a resource path; load passes on the IOException raised when the
 * image cannot be read.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

// an image read from the application's resources
public final class ImageLoader {
    final Image image;

    private ImageLoader(Image image) {
        this.image = image;
    }

    public static ImageLoader load(String path) throws IOException {
        return new ImageLoader(Image.createImage(path));
    }
}
