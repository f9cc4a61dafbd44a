/*
 * Collects text in a StringBuilder, appending ints as decimal digits and strings as given, and
 * returns the result through toString().
 */
package jp.ne.valrevex.util.andr_applet;

public class TextBuilder {

    private StringBuilder builder;

    public TextBuilder() {
        builder = new StringBuilder();
    }

    public TextBuilder(String text) {
        builder = new StringBuilder(text);
    }

    public void appendInt(int value) {
        builder.append(value);
    }

    public void append(String s) {
        builder.append(s);
    }

    public String toString() {
        return builder.toString();
    }


}
