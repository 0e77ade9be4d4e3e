/*
 * Owns the image ScreenRenderer draws into and Main's canvas shows. drawRect fills with
 * imageLoader.colors[0], moved by the offset setOffset keeps, while color reads ImageLoader's
 * static palette.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

/**
 * The screen: its size, the image drawn into, the layout level for its shape and the scale from
 * the layout's 480 by 800 units.
 */
final class Resources extends GameBase {

    final int width;
    final int height;
    final BufferedImage screen;
    final int level;
    boolean preloaded;
    private int offsetX;
    private int offsetY;

    Resources(int width, int height) {
        this.width = width;
        this.height = height;
        screen = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        int r = height * 100 / width;
        // r is height over width in whole percent: width 480, height 800 gives 166, level 1; width
        // 320, height 480 gives 150, level 3; 100 or less gives 0.
        level = r >= 175 ? 2 : r >= 160 ? 1 : r >= 145 ? 3 : r > 100 ? 4 : 0;
    }

    int scaleX(int x) {
        // Multiplies before dividing, so width 320 maps 440 to 293, not 0 as 320 / 480 first
        // would.
        return x * width / 480;
    }

    int scaleY(int y) {
        return y * height / 800;
    }

    int color(int i) {
        return ImageLoader.palette()[i];
    }

    void preload(int first, int count, int id) {
        preloaded = false;
    }

    void finishPreload() {
        preloaded = true;
    }

    /** Frames are counted by Scene.frameCount; with no art files there is no animation to step. */
    void tick() {
    }

    boolean isVisible(int y) {
        return preloaded && y >= 0 && y < height;
    }

    void drawRect(int x, int y, int w, int h) {
        Graphics g = screen.getGraphics();
        g.setColor(new Color(imageLoader.colors[0], true));
        g.fillRect(x + offsetX, y + offsetY, w, h);
        g.dispose();
    }

    void setOffset(int offset, int x, int y) {
        offsetX = offset + x;
        offsetY = y;
    }
}
