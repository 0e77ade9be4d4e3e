/**
 * Gives every subclass one shared set of static services: image loading, resources, licence
 * checking, preferences and audio.
 */
abstract class GameBase {

    public static ImageLoader imageLoader;
    public static Resources resources;
    public static LicenseChecker licenseChecker;
    public static PrefsStore prefs;
    public static AudioPlayer audio;
}
