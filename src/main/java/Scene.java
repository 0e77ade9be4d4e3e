/*
 * goTo only queues; the switch happens later through GameHolder.game.selectScene, one index per
 * update, oldest first, so two goTo calls need two unpaused updates. enter and resume each ask for
 * a redraw.
 */
import java.util.Vector;

/**
 * A screen of the game. The statics are shared by all scenes; a queued scene index is entered on
 * the next update of an unpaused scene.
 */
abstract class Scene extends GameBase {

    static Button[] buttons;
    static ScreenRenderer renderer;
    static Board board;
    static int frameCount;
    static boolean redraw;
    static Vector pending = new Vector();

    boolean paused;

    static void goTo(int index) {
        pending.addElement(new Integer(index));
    }

    void update() {
        if(!paused && !pending.isEmpty()) {
            Integer index = (Integer) pending.remove(0);
            GameHolder.game.selectScene(index.intValue());
        }
    }

    void enter() {
        reset();
        GameScreen.requestRedraw();
    }

    void reset() {
    }

    void pause() {
        paused = true;
    }

    void resume() {
        paused = false;
        GameScreen.requestRedraw();
    }

    /**
     * Queues index 0 rather than switching now, so the current scene stays until the next unpaused
     * update.
     */
    void leave() {
        goTo(0);
    }

    void dispose() {
    }
}
