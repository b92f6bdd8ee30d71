/*
 * Returns a new StringBuilder that already holds the value; a null value appends the text "null".
 */
package com.telriren;

public abstract class StringBuilderFactory {

    public static StringBuilder create(String value) {
        StringBuilder builder = new StringBuilder();
        return builder.append(value);
    }
}
