/*
 * Clears Scene.redraw before drawing, passes the whole screen as one Bounds, and calls
 * view.repaint, so view must be non-null whenever a redraw is pending.
 */
import java.awt.Component;

/**
 * Draws the game into the screen image when a redraw is asked for, and shows it in the view.
 */
final class ScreenRenderer extends GameBase {

    static Component view;

    boolean ready = view != null;

    void update() {
        if(Scene.redraw) {
            Scene.redraw = false;
            GameHolder.game.draw(new Bounds(0, 0, resources.width, resources.height));
            view.repaint();
        }
    }
}
