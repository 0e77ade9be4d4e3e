/**
 * The outline and fill colours of a button.
 */
class Paint {

    final int outline;
    final int fill;

    /**
     * Both colours are final, so a Paint never changes once made.
     */
    Paint(int outline, int fill) {
        this.outline = outline;
        this.fill = fill;
    }
}
