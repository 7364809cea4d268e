/*
 * Four pixel insets, all zero until setPadding sets them in top, right, bottom, left order.
 */
package unnamed;

public final class Padding {
    int top, right, bottom, left;

    public void setPadding(int top, int right, int bottom, int left) {
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.left = left;
    }
}
