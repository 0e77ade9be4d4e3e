/*
 * check opens a key's file, readInt or store move through its ints in order, and save closes it.
 * The one reader and one writer are shared by every caller, so reads must match the write order.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Preferences kept in a folder, one file a key. A record is opened to read (mode 0) or to write
 * (mode 1), then its ints are read or written in order.
 */
final class PrefsStore {

    private final File folder;
    private DataInputStream in;
    private DataOutputStream out;

    PrefsStore(File folder) {
        this.folder = folder;
    }

    /**
     * False if the file can't be opened, e.g. no record yet in mode 0; other modes write,
     * truncating the file.
     */
    boolean check(Label key, int mode) {
        File file = new File(folder, key.text);
        try {
            if(mode == 0) {
                in = new DataInputStream(new FileInputStream(file));
            } else {
                out = new DataOutputStream(new FileOutputStream(file));
            }
            return true;
        } catch(IOException e) {
            return false;
        }
    }

    int readInt() {
        try {
            // A record that ends before this int throws, as the test cutting one to 4 bytes shows.
            return in.readInt();
        } catch(IOException e) {
            throw new IllegalStateException("preferences record ends early: " + e);
        }
    }

    void store(int value) {
        try {
            out.writeInt(value);
        } catch(IOException e) {
            throw new IllegalStateException("preferences not written: " + e);
        }
    }

    void save() {
        try {
            if(in != null) {
                in.close();
            }
            if(out != null) {
                out.close();
            }
        } catch(IOException e) {
            throw new IllegalStateException("preferences not saved: " + e);
        } finally {
            in = null;
            out = null;
        }
    }
}
