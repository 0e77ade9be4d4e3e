/**
 * A rectangle on the screen: its corner, width and height.
 */
final class Bounds {

    final int x;
    final int y;
    final int w;
    final int h;

    /**
     * Values are kept as given; a negative w or h is not rejected.
     */
    Bounds(int x, int y, int w, int h) {
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
    }
}
