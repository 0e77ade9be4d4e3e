/**
 * A button's size and its paint.
 */
final class Button {

    final int size;
    final Paint paint;

    /**
     * Keeps paint by reference; its two colours are final and cannot change.
     */
    Button(int size, Paint paint) {
        this.size = size;
        this.paint = paint;
    }
}
