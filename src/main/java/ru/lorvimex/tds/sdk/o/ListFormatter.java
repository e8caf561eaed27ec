package ru.lorvimex.tds.sdk.o;

import java.util.List;

/**
 * A multi-select answer as the ACS takes it: the chosen values, comma-separated.
 */
public final class ListFormatter {
    private ListFormatter() {
    }

    public static String format(List<String> values) {
        return String.join(",", values);
    }
}
