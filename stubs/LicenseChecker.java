/**
 * Stand-in for the licence server, which cannot be reached from here. It refuses every check.
 */
final class LicenseChecker {

    boolean active = true;

    boolean verify(Label product, Label key) {
        return false;
    }
}
