/**
 * A scene with nothing of its own beside what every scene does.
 */
final class PlayScene extends Scene {
}
