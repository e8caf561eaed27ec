package cards.baranka.data.downloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import cards.baranka.data.dataModels.ApiResponseGetProviderCategories;
import timber.log.Timber;

/**
 * Downloads the icons of provider categories in the background and keeps them, by address, for the
 * life of the process. An icon already kept is not downloaded again.
 */
public class DownloadImageTask extends AsyncTask<ApiResponseGetProviderCategories.ProviderCategory, Void, Void> {

    private static final Map<String, Bitmap> ICONS = new ConcurrentHashMap<>();

    /** The icon kept for this address, or null while it is not downloaded. */
    public static Bitmap getIcon(String url) {
        return url == null ? null : ICONS.get(url);
    }

    @Override
    protected Void doInBackground(ApiResponseGetProviderCategories.ProviderCategory... categories) {
        for (ApiResponseGetProviderCategories.ProviderCategory category : categories) {
            String url = category.icon;
            if (url == null || url.isEmpty() || ICONS.containsKey(url)) continue;
            try (InputStream in = new URL(url).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap != null) ICONS.put(url, bitmap);
            } catch (Exception e) {
                Timber.tag("DownloadImageTask").w(e, "icon %s not loaded", url);
            }
        }
        return null;
    }
}
