/*
 * Adds marketplace banners to a TableLayout for any Screen and reports banner impressions and
 * clicks to Amplitude. showBannerWithLink inflates a banner item, loads the widget image with
 * Glide and logs a shown event. It also wires a click that logs a click event and either hands the
 * URL to the caller's callback or opens it with ACTION_VIEW. Both events carry the widget's
 * analytics id under banner_id and are skipped when that id is null or blank.
 */
package cards.baranka.presentation.screens

import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.TableLayout
import cards.baranka.R
import cards.baranka.data.dataModels.ApiResponseWidgets
import cards.baranka.extensions.visible
import cards.baranka.framework.arch.logToCrashlytics
import com.amplitude.api.Amplitude
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.makeramen.roundedimageview.RoundedImageView
import org.json.JSONObject

private const val TAG = "START_SCREEN"

const val BANNER_CLICK_EVENT: String = "MP_some_banner_pressed"
const val BANNER_SHOWN_EVENT: String = "MP_some_banner_showed"
const val BANNER_EVENT_KEY: String = "banner_id"

private fun Screen.adjustBanner(banner: RoundedImageView, widget: ApiResponseWidgets.Widget, bannerContainerView: View) {
    // Image bound is the screen width in px less 18dp per side; for 360dp at density 3 that is
    // 1080 - 54 - 54 = 972px, used for both width and height.
    val viewWidth = dpToPx(resources.configuration.screenWidthDp.toFloat()).toInt() - dpToPx(18f).toInt() - dpToPx(18f).toInt()
    // showBannerWithLink passes the table here, so the table is shown even when there is no image
    // to load.
    bannerContainerView.visible(true)

    // With DiskCacheStrategy.ALL and centerInside, the image is cached on disk and scaled down to
    // fit without cropping.
    if (!widget.content.isNullOrEmpty()) {
        val requestOptions = RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
        Glide.with(banner)
            .load(widget.content)
            .apply(requestOptions)
            .override(viewWidth, viewWidth)
            .centerInside()
            .into(banner)
    }
}

fun Screen.showBannerWithLink(tableMarketplaceBanner: TableLayout, widget: ApiResponseWidgets.Widget, actionBannerClick: ((String) -> Unit)?) {
    // Nothing is added when the fragment has no context.
    context?.let {

        // Inflated with attachToRoot false because it is added to the table explicitly at the end.
        val bannerContainerView =
            LayoutInflater.from(it).inflate(R.layout.item_external_link_banner, tableMarketplaceBanner, false)

        val banner = bannerContainerView.findViewById<RoundedImageView>(R.id.externalLinkBanner)
        adjustBanner(banner, widget, tableMarketplaceBanner)

        val analyticsId = widget.analyticsId
        sendAmplitudeBannerShownEvent(analyticsId)

        bannerContainerView.setOnClickListener {
            if (!analyticsId.isNullOrBlank()) sendAmplitudeBannerClickEvent(analyticsId)
            val url = widget.url
            // A null URL is only logged. Otherwise the callback takes the URL when given, and only
            // when it is absent does an external ACTION_VIEW open it.
            if (url == null) {
                logToCrashlytics(Log.ERROR, TAG, "URL is null for widget $widget")
            } else actionBannerClick?.invoke(url) ?: startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse(url))
            )
        }

        tableMarketplaceBanner.addView(bannerContainerView)
    }
}

fun sendAmplitudeBannerClickEvent(param: String) {
    Amplitude.getInstance().logEvent(BANNER_CLICK_EVENT, JSONObject().apply {
        put(BANNER_EVENT_KEY, param)
    })
}

fun sendAmplitudeBannerShownEvent(analyticsId: String?) {
    // A null or blank id sends no event.
    if (analyticsId.isNullOrBlank()) return

    Amplitude.getInstance().logEvent(BANNER_SHOWN_EVENT, JSONObject().apply {
        put(BANNER_EVENT_KEY, analyticsId)
    })
}
