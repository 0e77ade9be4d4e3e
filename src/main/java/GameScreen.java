/**
 * Runs the game's lifetime. setup builds the shared buttons and, for resource levels 1 to 4,
 * writes per-level screen coordinates into static fields of BoardLayout, PanelLayout and Board. It
 * then preloads resources, creates the renderer and board, restores preferences, loads sounds and
 * enters scene 0. Each frame, update advances the active scene, the resources and the renderer.
 * pause, resume and dispose are passed to the active scene, and dispose also writes the volume and
 * pause state back to preferences. Scenes sit in a fixed ten-slot array and are switched by index,
 * with the BoardLayout instance at slot 7.
 */
final class GameScreen extends GameBase {

    /**
     * Both setup and dispose pass this same label to prefs.check, with mode 0 on the read side and
     * mode 1 on the write side.
     */
    private static Label config = new Label("ZIPTRIX_CFG");

    /** All game scenes indexed from 0 to 9. */
    private Scene[] scenes = { new TitleScene(), new PlayScene(),     new ScoreScene(), new HelpScene(),
                               new OptionsScene(),  new LevelScene(), new PauseScene(), new BoardLayout(),
                               new PanelLayout(),   new ResultScene() };

    /** Index of the currently active scene. */
    private int currentIndex = -1;

    /** Reference to the currently active scene. */
    private Scene currentScene;

    /** Current game state. */
    int state;

    /** Offset handed to the resources when drawing. */
    private int offset;

    public GameScreen() {
        // Publishes this instance through GameHolder.game; each new construction overwrites it, so
        // the most recently created screen is the one reachable there.
        GameHolder.game = this;
    }

    /**
     * Must run after the static services in GameBase are assigned, since nearly every step below
     * calls through them.
     */
    public final void setup() {
        // Runs before any button is built; the palette handed to imageLoader below is read from
        // ImageLoader after this call.
        ImageLoader.load();

        // Calculate resolution-dependent layout scale factors
        Button bg    = new Button(resources.scaleY(20),  new Background());
        // Each button takes a height scaled from a base value and a paint built from a colour
        // constant and an indexed resource colour; title and score share one constant, the last
        // two buttons share another.
        Button title = new Button(resources.scaleY(30),  new Paint(-16777216, resources.color(2)));
        Button score = new Button(resources.scaleY(40),  new Paint(-16777216, resources.color(3)));
        Button byId  = new Button(resources.scaleY(30),  new Paint(-12362510, resources.color(2)));
        // Code that indexes Scene.buttons sees them in this literal's order: background, title,
        // score, byId, then a fifth button on resource colour 1.
        Scene.buttons = new Button[]{ bg, title, score, byId, new Button(resources.scaleY(20),  new Paint(-12362510,  resources.color(1))) };

        int btnSize  = bg.size;
        // Halves the background button size rounding up: size 25 gives (25 + 1) >> 1 = 13 and
        // btnFull 26, one more than the size; size 24 gives 12 and 24.
        int btnHalf  = (btnSize + 1) >> 1;
        int btnFull  = btnHalf + btnHalf;

        // Runs before the level switch, so the palette is applied even when level 0 returns early
        // below.
        imageLoader.setPalette(ImageLoader.palette());

        // Layout coordinates depend on the resources level
        switch(resources.level) {

            case 0:
                // Level 0 leaves setup here. No preload, renderer, board, licence check,
                // preference restore, sound loading or scene selection happens, so currentScene
                // stays null and the layout statics keep their earlier values.
                return;

            case 1:
                // Each level writes the same set of static fields from design coordinates passed
                // through scaleX or scaleY. A field added to one case but not the others keeps its
                // old value at those other levels.
                BoardLayout.col1X = resources.scaleX(362);
                // Subtracting btnHalf centres a button-high row on scaled y 256; col2Y below is
                // centred the same way on 369.
                BoardLayout.col1Y = resources.scaleY(256) - btnHalf;
                BoardLayout.col1X2 = BoardLayout.col1X + resources.scaleX(106);
                BoardLayout.col2X = resources.scaleX(362);
                BoardLayout.col2Y = resources.scaleY(369) - btnHalf;
                BoardLayout.col2X2 = BoardLayout.col2X + resources.scaleX(106);
                // The second row is exactly btnFull tall, so it spans scaleY(369) minus btnHalf to
                // scaleY(369) plus btnHalf.
                BoardLayout.col2Y2 = BoardLayout.col2Y + btnFull;
                BoardLayout.col3X = resources.scaleX(375);
                BoardLayout.col3Y = resources.scaleY(545);
                BoardLayout.col3X2 = BoardLayout.col3X + resources.scaleX(66);
                BoardLayout.col3Y2 = BoardLayout.col3Y + resources.scaleY(139);
                BoardLayout.col4X = resources.scaleX(170);
                BoardLayout.col4Y = resources.scaleY(759);
                BoardLayout.col5 = resources.scaleX(4);
                PanelLayout.left                      = resources.scaleX(64);
                PanelLayout.top                       = resources.scaleY(216);
                PanelLayout.right                     = PanelLayout.left + resources.scaleX(350);
                PanelLayout.bottom                    = PanelLayout.top + resources.scaleY(370);
                PanelLayout.width                     = resources.scaleY(300);
                PanelLayout.height                    = resources.scaleY(300);
                // The chained assignment gives BoardLayout and Board the same margin in one
                // statement, so the two copies start out equal.
                BoardLayout.marginX = Board.marginX = resources.scaleX(47);
                BoardLayout.marginY = Board.marginY = resources.scaleY(0);
                BoardLayout.gapX                    = resources.scaleX(32);
                BoardLayout.gapY                    = resources.scaleY(0);
                // Four lanes, each 120 design units wide. Each start is one past the previous end:
                // lane 1 runs from scaleX(120) + 1 to scaleX(240), so no boundary pixel belongs to
                // two lanes.
                Board.laneStartX                    = new int[]{resources.scaleX(0) + 1, resources.scaleX(120) + 1, resources.scaleX(240) + 1, resources.scaleX(360) + 1};
                Board.laneEndX                      = new int[]{resources.scaleX(120),   resources.scaleX(240),   resources.scaleX(360),   resources.scaleX(480)};
                // All four lanes share one vertical band, from 678 to 800 at this level.
                Board.laneStartY                    = new int[]{resources.scaleY(678),   resources.scaleY(678),   resources.scaleY(678),   resources.scaleY(678)};
                Board.laneEndY                      = new int[]{resources.scaleY(800),   resources.scaleY(800),   resources.scaleY(800),   resources.scaleY(800)};
                // The offsets sit at each lane's centre in design units: (0 + 120) / 2 = 60, then
                // 180, 300 and 420.
                Board.laneOffsetX                   = new int[]{resources.scaleX(60),    resources.scaleX(180),   resources.scaleX(300),   resources.scaleX(420)};
                Board.laneOffsetY                   = new int[]{resources.scaleY(777),   resources.scaleY(777),   resources.scaleY(777),   resources.scaleY(777)};
                BoardLayout.col6X = resources.scaleX(330);
                BoardLayout.col6Y = resources.scaleY(526);
                BoardLayout.col6X2 = BoardLayout.col6X + resources.scaleX(110);
                BoardLayout.col6Y2 = BoardLayout.col6Y + resources.scaleY(80);
                BoardLayout.col7X = resources.scaleX(304);
                BoardLayout.col7Y = resources.scaleY(32);
                BoardLayout.col7X2 = BoardLayout.col7X + resources.scaleX(160);
                BoardLayout.col7Y2 = BoardLayout.col7Y + resources.scaleY(400);
                break;

            case 2:
                BoardLayout.col1X = resources.scaleX(362);
                BoardLayout.col1Y = resources.scaleY(241) - btnHalf;
                BoardLayout.col1X2 = BoardLayout.col1X + resources.scaleX(108);
                BoardLayout.col2X = resources.scaleX(362);
                BoardLayout.col2Y = resources.scaleY(347) - btnHalf;
                BoardLayout.col2X2 = BoardLayout.col2X + resources.scaleX(108);
                BoardLayout.col2Y2 = BoardLayout.col2Y + btnFull;
                BoardLayout.col3X = resources.scaleX(377);
                BoardLayout.col3Y = resources.scaleY(513);
                BoardLayout.col3X2 = BoardLayout.col3X + resources.scaleX(66);
                BoardLayout.col3Y2 = BoardLayout.col3Y + resources.scaleY(139);
                BoardLayout.col4X = resources.scaleX(170);
                BoardLayout.col4Y = resources.scaleY(741);
                BoardLayout.col5 = resources.scaleX(4);
                PanelLayout.left                      = resources.scaleX(64);
                PanelLayout.top                       = resources.scaleY(216);
                PanelLayout.right                     = PanelLayout.left + resources.scaleX(350);
                PanelLayout.bottom                    = PanelLayout.top + resources.scaleY(370);
                PanelLayout.width                     = resources.scaleY(300);
                PanelLayout.height                    = resources.scaleY(300);
                BoardLayout.marginX = Board.marginX = resources.scaleX(47);
                BoardLayout.marginY = Board.marginY = resources.scaleY(0);
                // gapX is 32 at level 1, 28 here, and 22 and 26 at levels 3 and 4.
                BoardLayout.gapX                    = resources.scaleX(28);
                BoardLayout.gapY                    = resources.scaleY(0);
                Board.laneStartX                    = new int[]{resources.scaleX(0) + 1, resources.scaleX(120) + 1, resources.scaleX(240) + 1, resources.scaleX(360) + 1};
                Board.laneEndX                      = new int[]{resources.scaleX(120),   resources.scaleX(240),   resources.scaleX(360),   resources.scaleX(480)};
                Board.laneStartY                    = new int[]{resources.scaleY(685),   resources.scaleY(685),   resources.scaleY(685),   resources.scaleY(685)};
                Board.laneEndY                      = new int[]{resources.scaleY(800),   resources.scaleY(800),   resources.scaleY(800),   resources.scaleY(800)};
                Board.laneOffsetX                   = new int[]{resources.scaleX(60),    resources.scaleX(180),   resources.scaleX(300),   resources.scaleX(420)};
                Board.laneOffsetY                   = new int[]{resources.scaleY(780),   resources.scaleY(780),   resources.scaleY(780),   resources.scaleY(780)};
                // col6 here takes the same 66 by 139 size as col3, shifted left to x 362.
                BoardLayout.col6X = resources.scaleX(362);
                BoardLayout.col6Y = resources.scaleY(513);
                BoardLayout.col6X2 = BoardLayout.col6X + resources.scaleX(66);
                BoardLayout.col6Y2 = BoardLayout.col6Y + resources.scaleY(139);
                BoardLayout.col7X = resources.scaleX(314);
                BoardLayout.col7Y = resources.scaleY(45);
                BoardLayout.col7X2 = BoardLayout.col7X + resources.scaleX(160);
                BoardLayout.col7Y2 = BoardLayout.col7Y + resources.scaleY(400);
                break;

            case 3:
                BoardLayout.col1X = resources.scaleX(343);
                BoardLayout.col1Y = resources.scaleY(206) - btnHalf;
                BoardLayout.col1X2 = BoardLayout.col1X + resources.scaleX(134);
                BoardLayout.col2X = resources.scaleX(343);
                BoardLayout.col2Y = resources.scaleY(294) - btnHalf;
                BoardLayout.col2X2 = BoardLayout.col2X + resources.scaleX(134);
                BoardLayout.col2Y2 = BoardLayout.col2Y + btnFull;
                BoardLayout.col3X = resources.scaleX(366);
                BoardLayout.col3Y = resources.scaleY(488);
                BoardLayout.col3X2 = BoardLayout.col3X + resources.scaleX(76);
                BoardLayout.col3Y2 = BoardLayout.col3Y + resources.scaleY(152);
                BoardLayout.col4X = resources.scaleX(160);
                BoardLayout.col4Y = resources.scaleY(712);
                BoardLayout.col5 = resources.scaleX(4);
                PanelLayout.left                      = resources.scaleX(64);
                PanelLayout.top                       = resources.scaleY(216);
                PanelLayout.right                     = PanelLayout.left + resources.scaleX(350);
                PanelLayout.bottom                    = PanelLayout.top + resources.scaleY(370);
                PanelLayout.width                     = resources.scaleY(306);
                PanelLayout.height                    = resources.scaleY(306);
                BoardLayout.marginX = Board.marginX = resources.scaleX(17);
                // scaleY receives a negative design value here, so marginY can be below zero at
                // this level.
                BoardLayout.marginY = Board.marginY = resources.scaleY(-9);
                BoardLayout.gapX                    = resources.scaleX(22);
                BoardLayout.gapY                    = resources.scaleY(0);
                Board.laneStartX                    = new int[]{resources.scaleX(0) + 1, resources.scaleX(120) + 1, resources.scaleX(240) + 1, resources.scaleX(360) + 1};
                // At levels 3 and 4 the lane ends are 119, 239, 359 and 479, one design unit short
                // of the next lane's start value.
                Board.laneEndX                      = new int[]{resources.scaleX(119),   resources.scaleX(239),   resources.scaleX(359),   resources.scaleX(479)};
                Board.laneStartY                    = new int[]{resources.scaleY(635),   resources.scaleY(635),   resources.scaleY(635),   resources.scaleY(635)};
                Board.laneEndY                      = new int[]{resources.scaleY(756),   resources.scaleY(756),   resources.scaleY(756),   resources.scaleY(756)};
                Board.laneOffsetX                   = new int[]{resources.scaleX(60),    resources.scaleX(180),   resources.scaleX(300),   resources.scaleX(420)};
                Board.laneOffsetY                   = new int[]{resources.scaleY(722),   resources.scaleY(722),   resources.scaleY(722),   resources.scaleY(722)};
                BoardLayout.col6X = resources.scaleX(318);
                BoardLayout.col6Y = resources.scaleY(464);
                // col6X2 and col6Y2 are absolute positions here rather than offsets, giving a box
                // of 440 − 318 = 122 by 535 − 464 = 71 design units.
                BoardLayout.col6X2 = resources.scaleX(440);
                BoardLayout.col6Y2 = resources.scaleY(535);
                BoardLayout.col7X = resources.scaleX(297);
                BoardLayout.col7Y = resources.scaleY(35);
                BoardLayout.col7X2 = BoardLayout.col7X + resources.scaleX(165);
                BoardLayout.col7Y2 = BoardLayout.col7Y + resources.scaleY(367);
                break;

            case 4:
                BoardLayout.col1X = resources.scaleX(335);
                // At this level the col1 and col2 rows are both centred on y 727 and sit side by
                // side: col2 spans x 187 to 319 and col1 spans 335 to 475.
                BoardLayout.col1Y = resources.scaleY(727) - btnHalf;
                BoardLayout.col1X2 = BoardLayout.col1X + resources.scaleX(140);
                BoardLayout.col2X = resources.scaleX(187);
                BoardLayout.col2Y = resources.scaleY(727) - btnHalf;
                BoardLayout.col2X2 = BoardLayout.col2X + resources.scaleX(132);
                BoardLayout.col2Y2 = BoardLayout.col2Y + btnFull;
                BoardLayout.col3X = resources.scaleX(376);
                BoardLayout.col3Y = resources.scaleY(74);
                BoardLayout.col3X2 = BoardLayout.col3X + resources.scaleX(66);
                BoardLayout.col3Y2 = BoardLayout.col3Y + resources.scaleY(119);
                BoardLayout.col4X = resources.scaleX(144);
                BoardLayout.col4Y = resources.scaleY(615);
                BoardLayout.col5 = resources.scaleX(4);
                PanelLayout.left                      = resources.scaleX(64);
                PanelLayout.top                       = resources.scaleY(216);
                PanelLayout.right                     = PanelLayout.left + resources.scaleX(350);
                PanelLayout.bottom                    = PanelLayout.top + resources.scaleY(370);
                PanelLayout.width                     = resources.scaleY(306);
                PanelLayout.height                    = resources.scaleY(306);
                BoardLayout.marginX = Board.marginX = resources.scaleX(41);
                BoardLayout.marginY = Board.marginY = resources.scaleY(34);
                BoardLayout.gapX                    = resources.scaleX(26);
                // Only level 4 has a nonzero gapY, equal to its marginY of 34.
                BoardLayout.gapY                    = resources.scaleY(34);
                Board.laneStartX                    = new int[]{resources.scaleX(0) + 1, resources.scaleX(120) + 1, resources.scaleX(240) + 1, resources.scaleX(360) + 1};
                Board.laneEndX                      = new int[]{resources.scaleX(119),   resources.scaleX(239),   resources.scaleX(359),   resources.scaleX(479)};
                Board.laneStartY                    = new int[]{resources.scaleY(668),   resources.scaleY(668),   resources.scaleY(668),   resources.scaleY(668)};
                Board.laneEndY                      = new int[]{resources.scaleY(778),   resources.scaleY(778),   resources.scaleY(778),   resources.scaleY(778)};
                Board.laneOffsetX                   = new int[]{resources.scaleX(60),    resources.scaleX(180),   resources.scaleX(300),   resources.scaleX(420)};
                Board.laneOffsetY                   = new int[]{resources.scaleY(750),   resources.scaleY(750),   resources.scaleY(750),   resources.scaleY(750)};
                BoardLayout.col6X = resources.scaleX(366);
                BoardLayout.col6Y = resources.scaleY(436);
                BoardLayout.col6X2 = resources.scaleX(436);
                BoardLayout.col6Y2 = resources.scaleY(548);
                BoardLayout.col7X = resources.scaleX(314);
                BoardLayout.col7Y = resources.scaleY(28);
                // col7 is given as absolute corners, 474 − 314 = 160 by 348 − 28 = 320 design
                // units.
                BoardLayout.col7X2 = resources.scaleX(474);
                BoardLayout.col7Y2 = resources.scaleY(348);
                break;

            // Levels other than 0 to 4 assign nothing here. The layout fields keep what they held,
            // yet setup goes on to preload and build the board.
            default:
                break;
        }

        // finishPreload follows preload directly, before the renderer and board are created.
        resources.preload(0, 88, 2130706432);
        resources.finishPreload();
        Scene.renderer = new ScreenRenderer();
        // Element 7 of scenes is the BoardLayout instance, so the cast holds. The board is built
        // after the static Board and BoardLayout fields above are assigned.
        Scene.board = new Board(this, (BoardLayout) scenes[7]);

        if(licenseChecker.active) {
            // Verification runs only while the checker is active, and its result replaces the
            // flag, so after one failed check verify is not called again.
            licenseChecker.active = licenseChecker.verify(new Label("Ziptrix"), new Label(""));
        }

        // Restore saved preferences, or fall back to the default volume
        if(prefs.check(config, 0)) {
            // The volume is read before PauseScene.loadState, the same order dispose writes them
            // in: volume, then PauseScene.saveState.
            int volume = prefs.readInt();
            PauseScene.loadState();
            prefs.save();
            // The restored volume is applied only after loadState and save have run.
            audio.setVolume(volume);
        } else {
            // With no saved record, volume starts at 60.
            audio.setVolume(60);
        }

        // Thirteen sound identifiers are loaded after the volume is set, in the order listed.
        audio.loadSounds(new int[]{2130706432, 2130706448, 2130706464, 2130706480, 2130706482, 2130706496, 2130706512, 2130706528,
                2130706544, 2130706560, 2130706576, 2130706688, 2130706704});
        // Entering scene 0 is the last step, so its enter runs with buttons, renderer, board,
        // preferences and sounds all in place.
        selectScene(0);
    }

    public final void update() {
        // After setup returned early at level 0 there is no scene, renderer or board to update.
        if(currentScene == null) {
            return;
        }

        // The frame counter goes up before the scene update, so the scene sees this frame's count.
        Scene.frameCount++;
        currentScene.update();
        resources.tick();

        // While the renderer is not ready, each frame resets the scene and clears the redraw flag,
        // so requestRedraw calls made before this check have no effect.
        if(!Scene.renderer.ready) {
            currentScene.reset();
            Scene.redraw = false;
        }

        // The renderer updates every frame, ready or not, as the last step.
        Scene.renderer.update();
    }

    public final void pause() {
        // Before the first selectScene call there is no scene, and nothing is forwarded.
        if(currentScene != null) {
            currentScene.pause();
        }
    }

    public final void resume() {
        if(currentScene != null) {
            currentScene.resume();
        }
    }

    public final void dispose() {
        if(currentScene != null) {
            currentScene.dispose();
        }

        // Persist preferences on exit
        if(prefs.check(config, 1)) {
            // Writes the volume before PauseScene.saveState, matching the read order in setup,
            // then commits with save.
            prefs.store(audio.volume);
            PauseScene.saveState();
            prefs.save();
        }

        if(audio != null) {
            // audio.release comes last, after its volume has been stored above.
            audio.release();
        }
    }

    public final void selectScene(int index) {
        // currentIndex is assigned before the array lookup, so an index outside 0 to 9 throws with
        // currentIndex already changed and currentScene still the old scene.
        currentIndex = index;
        currentScene = scenes[currentIndex];
        // Only enter is called on the new scene; leave is called through clearScenes.
        currentScene.enter();
    }

    public final void clearScenes() {
        // The pending queue is emptied before leave, so leave runs with no queued entries.
        Scene.pending.removeAllElements();
        currentScene.leave();
    }

    public final void setState(int state) {
        // state is stored before the board update and the jump to scene 7, the BoardLayout slot,
        // so both run with the new value in place.
        this.state = state;
        Scene.board.update();
        Scene.goTo(7);
    }

    public final void resetOffset() {
        // Only draw reads this value; until this method is called, offset stays 0.
        offset = 314;
    }

    public final void draw(Bounds bounds) {
        // The rectangle and offset are applied only when resources.isVisible(313) returns true;
        // otherwise the bounds are ignored.
        if(resources.isVisible(313)) {
            resources.drawRect(bounds.x, bounds.y, bounds.w, bounds.h);
            // The offset is applied after the rectangle is drawn, with 0 for the other two
            // arguments.
            resources.setOffset(offset, 0, 0);
        }
    }

    public static void requestRedraw() {
        // Sets the shared flag that update clears on any frame where the renderer is not ready.
        Scene.redraw = true;
    }
}
