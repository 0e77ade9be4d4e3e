/*
 * Each test builds the GameBase services as Main does, with preferences in a fresh temporary
 * folder, then drives GameScreen directly. clearStatics runs first since Scene and PauseScene
 * statics outlive a test. Calling start twice on one folder stands for a restart, so the next
 * setup reads back what dispose wrote.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.RandomAccessFile;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Each job of GameScreen, run through the real services as Main joins them, without a window.
 */
public class GameScreenTest {

    @Rule
    public TemporaryFolder home = new TemporaryFolder();

    @Before
    public void clearStatics() {
        Scene.pending.removeAllElements();
        Scene.redraw = false;
        Scene.board = null;
        ScreenRenderer.view = null;
        PauseScene.state = 0;
    }

    GameScreen start(int width, int height) {
        GameBase.resources = new Resources(width, height);
        GameBase.imageLoader = new ImageLoader();
        GameBase.licenseChecker = new LicenseChecker();
        GameBase.prefs = new PrefsStore(home.getRoot());
        GameBase.audio = new AudioPlayer();
        return new GameScreen();
    }

    @Test
    public void setupEntersTitleWithLayoutDefaultsAndSounds() {
        start(480, 800).setup();
        assertTrue(Scene.redraw);
        assertEquals(256 - 10, BoardLayout.col1Y);
        // A fresh folder has no saved record, so these are the values setup gives without one.
        assertEquals(60, GameBase.audio.volume);
        assertEquals(13, GameBase.audio.sounds.length);
        assertFalse(GameBase.licenseChecker.active);
    }

    @Test
    public void layoutFollowsTheScreenShape() {
        start(320, 480).setup();
        // 480 * 100 / 320 = 150, which lands in level 3; col6X2 is 440 layout units scaled, 293
        // pixels.
        assertEquals(3, GameBase.resources.level);
        assertEquals(440 * 320 / 480, BoardLayout.col6X2);
        // Cleared so the null check below proves the level 0 setup built no board; the update
        // after it must not throw.
        Scene.board = null;
        GameScreen game = start(800, 480);
        game.setup();
        assertEquals(0, GameBase.resources.level);
        assertNull(Scene.board);
        game.update();
    }

    @Test
    public void updateCountsFrameEntersQueuedSceneAndDropsRedraw() {
        GameScreen game = start(480, 800);
        game.setup();
        int frame = Scene.frameCount;
        Scene.goTo(3);
        game.update();
        assertEquals(frame + 1, Scene.frameCount);
        assertTrue(Scene.pending.isEmpty());
        assertFalse(Scene.redraw);
    }

    @Test
    public void drawFillsBoundsOnceLoadedThenShiftsByOffset() {
        GameScreen game = start(480, 800);
        game.draw(new Bounds(10, 20, 5, 5));
        assertEquals(0, GameBase.resources.screen.getRGB(10, 20));
        game.setup();
        game.resetOffset();
        game.draw(new Bounds(10, 20, 5, 5));
        game.draw(new Bounds(10, 20, 5, 5));
        int color = ImageLoader.palette()[0];
        // After setup the two draws fill x 10 and, 314 pixels right, x 324, while x 9 stays 0, so
        // the fill starts exactly at the bounds.
        assertEquals(color, GameBase.resources.screen.getRGB(10, 20));
        assertEquals(0, GameBase.resources.screen.getRGB(9, 20));
        assertEquals(color, GameBase.resources.screen.getRGB(324, 20));
    }

    @Test
    public void pausedSceneWaitsForResume() {
        GameScreen game = start(480, 800);
        game.setup();
        game.pause();
        Scene.goTo(3);
        game.update();
        // Paused, the update leaves index 3 queued; after resume the next update takes it.
        assertEquals(1, Scene.pending.size());
        game.resume();
        assertTrue(Scene.redraw);
        game.update();
        assertTrue(Scene.pending.isEmpty());
    }

    @Test
    public void disposeSavesWhatTheNextSetupRestores() {
        GameScreen game = start(480, 800);
        game.setup();
        GameBase.audio.setVolume(33);
        PauseScene.state = 5;
        game.dispose();
        // Reset between so only the record read by the second setup can bring 5 back.
        PauseScene.state = 0;
        start(480, 800).setup();
        assertEquals(33, GameBase.audio.volume);
        assertEquals(5, PauseScene.state);
    }

    @Test
    public void clearScenesQueuesTitleAndSetStateGoesToBoard() {
        GameScreen game = start(480, 800);
        game.setup();
        Scene.goTo(3);
        game.clearScenes();
        // Clearing drops the queued 3 and leaves index 0 as the only entry.
        assertEquals(1, Scene.pending.size());
        assertEquals(0, ((Integer) Scene.pending.elementAt(0)).intValue());
        game.update();
        game.setState(4);
        // setState hands 4 to the board and queues scene 7, which the next update takes.
        assertEquals(4, Scene.board.state);
        assertEquals(7, ((Integer) Scene.pending.elementAt(0)).intValue());
        game.update();
        assertTrue(Scene.pending.isEmpty());
    }

    @Test
    public void levelThresholds() {
        // Width 100 makes height equal the ratio, so each pair sits on either side of a threshold,
        // e.g. 160 gives 1, 159 gives 3.
        int[] heights = { 175, 174, 160, 159, 145, 144, 101, 100 };
        int[] levels = { 2, 1, 1, 3, 3, 4, 4, 0 };
        for(int i = 0; i < heights.length; i++) {
            assertEquals(levels[i], new Resources(100, heights[i]).level);
        }
    }

    @Test(expected = IllegalStateException.class)
    public void recordEndingEarlyIsAnError() throws Exception {
        GameScreen game = start(480, 800);
        game.setup();
        game.dispose();
        RandomAccessFile record = new RandomAccessFile(home.getRoot().listFiles()[0], "rw");
        // Cuts the record dispose wrote to one int, so a later read in setup runs past the end and
        // PrefsStore throws.
        record.setLength(4);
        record.close();
        start(480, 800).setup();
    }
}
