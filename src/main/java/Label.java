/**
 * A text handed around by name: the preferences key and the licence check's strings.
 */
final class Label {

    final String text;

    /**
     * PrefsStore.check uses text as the file name inside its folder.
     */
    Label(String text) {
        this.text = text;
    }
}
