/**
 * Holds the running game, so that scenes can reach it.
 */
final class GameHolder {

    /**
     * Null until assigned; Scene.update and ScreenRenderer.update call through it.
     */
    static GameScreen game;
}
