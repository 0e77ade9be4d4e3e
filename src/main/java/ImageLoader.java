/*
 * Loads the palette once into the static array Resources.color indexes; the instance colors, set
 * separately through setPalette, are what Resources.drawRect fills with. palette stays null until
 * load runs.
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

/**
 * Reads the palette (one ARGB colour a line, in hex) and keeps the colours the game draws with.
 */
final class ImageLoader {

    private static int[] palette;

    int[] colors;

    static void load() {
        Vector lines = new Vector();
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(ImageLoader.class.getResourceAsStream("/palette"), "US-ASCII"));
            for(String line = in.readLine(); line != null; line = in.readLine()) {
                lines.addElement(line.trim());
            }
            in.close();
        } catch(IOException e) {
            throw new IllegalStateException("palette: " + e);
        }
        palette = new int[lines.size()];
        for(int i = 0; i < palette.length; i++) {
            // Parsed as a long, then cast, so values with the top bit set wrap to negative ints
            // instead of failing, e.g. FF000000 gives -16777216.
            palette[i] = (int) Long.parseLong((String) lines.elementAt(i), 16);
        }
    }

    static int[] palette() {
        return palette;
    }

    void setPalette(int[] colors) {
        this.colors = colors;
    }
}
