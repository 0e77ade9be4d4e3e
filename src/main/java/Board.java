/**
 * The board: its margins and lanes as laid out by setup, and the game state it shows.
 */
final class Board extends GameBase {

    static int marginX, marginY;
    static int[] laneStartX, laneEndX, laneStartY, laneEndY, laneOffsetX, laneOffsetY;

    final GameScreen game;
    final BoardLayout layout;
    int state;

    Board(GameScreen game, BoardLayout layout) {
        this.game = game;
        this.layout = layout;
    }

    /**
     * Copies game.state only when called, so the board lags changes until the next update, then
     * asks for a redraw so the new state is shown.
     */
    void update() {
        state = game.state;
        GameScreen.requestRedraw();
    }
}
