package ru.lorvimex.tds.sdk.c;

/**
 * One device parameter: its EMVCo name (e.g. "C002"), the permission it needs (or null), how to collect it.
 */
public final class DeviceInfoItem {
    public final String name;
    public final String permission;
    public final Callback callback;
    public String value;

    public DeviceInfoItem(String name, String permission, Callback callback) {
        this.name = name;
        this.permission = permission;
        this.callback = callback;
    }

    /** Collects the parameter into item.value; a SecurityException means the permission is missing. */
    public interface Callback {
        void collect(DeviceInfoItem item) throws Exception;
    }
}
