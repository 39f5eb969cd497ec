/*
 * Fluent wrapper over StringBuilder: start seeds the text, each append returns the same builder
 * for chaining, and toString gives the result. A null seed throws.
 */
package com.obvadex.zkad.mix.text;

public class TextBuilder {

    private final StringBuilder builder;

    private TextBuilder(String text) {
        builder = new StringBuilder(text);
    }

    public static TextBuilder start(String text) {
        return new TextBuilder(text);
    }

    public TextBuilder append(Object value) {
        builder.append(value);
        return this;
    }

    @Override
    public String toString() {
        return builder.toString();
    }
}
