/**
 * Keeps the volume and the ids of the loaded sounds. No sound files exist, so nothing is played.
 */
final class AudioPlayer {

    int volume;
    int[] sounds;

    void setVolume(int volume) {
        this.volume = volume;
    }

    void loadSounds(int[] ids) {
        // Keeps the caller's array itself, not a copy; release sets it back to null.
        sounds = ids;
    }

    void release() {
        sounds = null;
    }
}
