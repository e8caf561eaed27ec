/*
 * Builds the list of device parameters to collect and holds two maps for the results: values
 * collected and reasons for values not collected. Each item pairs a parameter name with an
 * optional permission and a callback that writes into the item's value. The constructor only
 * builds the callbacks; nothing here runs them or fills the maps. isPermitted lets a caller test
 * an item's permission before running its callback.
 */
package ru.lorvimex.tds.sdk.c;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.fasterxml.jackson.databind.json.JsonMapper;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * The device parameters the SDK sends (EMVCo 3DS device information, Android): the collected values and, for
 * each one not collected, why. ThreeDS2Service runs the items' callbacks and fills the two maps.
 */
public final class DeviceInfoCollector {
    /**
     * A LinkedHashMap iterates in insertion order, so entries come out in the order they were
     * collected.
     */
    public final Map<String, String> collected = new LinkedHashMap<>();
    public final Map<String, String> errors = new LinkedHashMap<>();
    public final List<DeviceInfoItem> items;
    private final Context context;

    /**
     * @param advertisingId the advertising id the caller knows ("" when none)
     */
    public DeviceInfoCollector(JsonMapper jsonMapper, Context context, String sdkAppId, String advertisingId,
                               Locale locale) {
        this.context = context;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The display metrics object is fetched once here, and each callback reads its values only
        // when it runs. C002 joins manufacturer and model with "||", and C008 gives width then
        // height, for example "1080x2340".
        items = Arrays.asList(
                new DeviceInfoItem("C001", null, item -> item.value = "Android"),
                new DeviceInfoItem("C002", null, item -> item.value = Build.MANUFACTURER + "||" + Build.MODEL),
                new DeviceInfoItem("C003", null, item -> item.value = "Android " + Build.VERSION.CODENAME),
                new DeviceInfoItem("C004", null, item -> item.value = Build.VERSION.RELEASE),
                new DeviceInfoItem("C005", null, item -> item.value = locale.toLanguageTag()),
                new DeviceInfoItem("C006", null, item -> item.value = TimeZone.getDefault().getID()),
                new DeviceInfoItem("C007", null, item -> item.value = advertisingId),
                new DeviceInfoItem("C008", null, item -> item.value = metrics.widthPixels + "x" + metrics.heightPixels),
                new DeviceInfoItem("C009", null, item -> item.value =
                        Settings.Global.getString(context.getContentResolver(), Settings.Global.DEVICE_NAME)),
                new DeviceInfoItem("A001", Manifest.permission.READ_PHONE_STATE, item -> item.value =
                        ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName())
        );
    }

    /** Whether the app holds the permission the item needs. */
    public boolean isPermitted(DeviceInfoItem item) {
        // An item with no permission counts as permitted without asking the system.
        return item.permission == null
                || context.checkSelfPermission(item.permission) == PackageManager.PERMISSION_GRANTED;
    }
}
