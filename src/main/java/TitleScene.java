/**
 * A scene with nothing of its own beside what every scene does.
 */
final class TitleScene extends Scene {
}
