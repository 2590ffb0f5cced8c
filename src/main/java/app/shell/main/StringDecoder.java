package app.shell.main;

/**
 * The outer decoder of the app's hidden strings. It is a pass-through: the strings stay as they
 * come out of each class's own decoder.
 */
public final class StringDecoder {

    public static String decode(String text) {
        // Returns its input unchanged, null included.
        return text;
    }
}
