/**
 * The board scene, holding the layout coordinates that setup works out for the screen.
 */
final class BoardLayout extends Scene {

    /**
     * Values are screen pixels: at 320 by 480 the test expects col6X2 = 440 * 320 / 480 = 293.
     */
    static int col1X, col1Y, col1X2;
    static int col2X, col2Y, col2X2, col2Y2;
    static int col3X, col3Y, col3X2, col3Y2;
    static int col4X, col4Y;
    static int col5;
    static int col6X, col6Y, col6X2, col6Y2;
    static int col7X, col7Y, col7X2, col7Y2;
    static int marginX, marginY, gapX, gapY;
}
