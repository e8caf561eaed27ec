/*
 * Severity for Logger.log, mapped to Android's debug, warning and error.
 */
package ru.lorvimex.tds.sdk.log;

public enum LogLevel {
    DEBUG,
    WARNING,
    ERROR
}
