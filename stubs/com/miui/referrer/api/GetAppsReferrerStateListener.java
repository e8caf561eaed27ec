// Stand-in for the Xiaomi GetApps install referrer (com.miui.referrer:homereferrer, not served here): only the
// listener type the AppsFlyer SDK implements, so its classes load. Without GetAppsReferrerClient the SDK finds no
// Xiaomi store and skips that referrer, as on a device without the store.
package com.miui.referrer.api;

public interface GetAppsReferrerStateListener {
    void onGetAppsReferrerSetupFinished(int responseCode);

    void onGetAppsServiceDisconnected();
}
