/**
 * The panel scene, holding the panel's edges and size that setup works out for the screen.
 */
final class PanelLayout extends Scene {

    /**
     * Screen pixels; each is 0 until setup assigns it.
     */
    static int left, top, right, bottom, width, height;
}
