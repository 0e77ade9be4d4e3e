/*
 * Builds the shared GameBase services, then the GameScreen, then a fixed-size window whose canvas
 * only shows Resources.screen. Iconify, restore and close events drive pause, resume and dispose,
 * and a Swing timer calls update every 40 ms on the same event thread, so the two never overlap.
 */
import java.awt.Canvas;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import javax.swing.Timer;

/**
 * Starts the game in a window: args are the screen's width and height, 480 by 800 where none is
 * given.
 */
final class Main {

    public static void main(String[] args) {
        // Both sizes are taken only with two or more args; one arg alone is ignored and 480 by 800
        // is used.
        int width = args.length > 1 ? Integer.parseInt(args[0]) : 480;
        int height = args.length > 1 ? Integer.parseInt(args[1]) : 800;
        GameBase.resources = new Resources(width, height);
        GameBase.imageLoader = new ImageLoader();
        GameBase.licenseChecker = new LicenseChecker();
        GameBase.prefs = new PrefsStore(new File(System.getProperty("user.home")));
        GameBase.audio = new AudioPlayer();
        final GameScreen game = new GameScreen();
        // level is 0 when height is at most width, e.g. width 800, height 480 gives a ratio of 60.
        if(GameBase.resources.level == 0) {
            System.out.println("No layout fits a " + width + "x" + height + " screen.");
            System.exit(1);
        }

        Canvas canvas = new Canvas() {
            public void paint(Graphics g) {
                g.drawImage(GameBase.resources.screen, 0, 0, null);
            }
        };
        canvas.setSize(width, height);
        Frame frame = new Frame();
        frame.setResizable(false);
        frame.add(canvas);
        frame.pack();
        // A ScreenRenderer copies view != null into ready when constructed, and its update
        // repaints view.
        ScreenRenderer.view = canvas;
        game.setup();

        frame.addWindowListener(new WindowAdapter() {
            public void windowIconified(WindowEvent e) {
                game.pause();
            }

            public void windowDeiconified(WindowEvent e) {
                game.resume();
            }

            public void windowClosing(WindowEvent e) {
                game.dispose();
                System.exit(0);
            }
        });
        new Timer(40, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                game.update();
            }
        }).start();
        frame.setVisible(true);
    }
}
