/**
 * The pause scene. Its state is kept in the preferences record after the volume.
 */
final class PauseScene extends Scene {

    static int state;

    /**
     * Reads the next int of the open record, so calls must keep saveState's order.
     */
    static void loadState() {
        state = prefs.readInt();
    }

    static void saveState() {
        prefs.store(state);
    }
}
