/*
 * Shows the user's referral code and the conditions of the referral offer, and lets the user copy
 * the code or share an invite. On every start it asks TaxiApi for the referral info of the stored
 * phone and device, and wires the button listeners. The success callback stores the invite text
 * and the code in fields and fills the code and conditions labels. The copy and share handlers
 * read those fields when clicked, so until a response arrives they use the initial values.
 */
package cards.baranka.presentation.activities

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.widget.Button
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView

import cards.baranka.R
import cards.baranka.data.callbacks.ICallbackReferralInfo
import cards.baranka.data.dataModels.ApiResponseReferralInfo
import cards.baranka.data.local.AppPage
import cards.baranka.data.local.DeviceInfo
import cards.baranka.data.local.UserInfo
import cards.baranka.data.server.TaxiApi
import cards.baranka.framework.extensions.toast

import timber.log.Timber

class ReferralActivity : GenericActivityNavBar() {
    /**
     * Set from the response in refreshReferralInfo. The copy button puts this value on the
     * clipboard, and openShareActivity adds it as the referrer parameter.
     */
    var referralCode: String? = ""
    /**
     * Invite text from the same response; it begins the shared message.
     */
    var inviteMessage: String? = ""

    /**
     * This page value picks the navbar title and is matched against UserInfo.appPages when
     * sharing.
     */
    override fun getCurrentAppPage(): AppPage {
        return AppPage.REFER_FRIEND
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_info_referral)
        setNavbarTitle(getTitleFromAppPage(this.getCurrentAppPage()))
    }


    override fun onStart() {
        super.onStart()
        // Runs on every start, so returning to the screen requests the referral info again. The
        // answer is asynchronous, so the listeners below are set before it arrives.
        refreshReferralInfo()
        val buttonReadAll = this.findViewById<TextView>(R.id.buttonReadAll)
        if (buttonReadAll != null) {
            buttonReadAll.setOnClickListener {
                val scrollView = this.findViewById<ScrollView>(R.id.scrollView)
                if (scrollView != null) {
                    // Scrolls to the y offset given by the scroll view's own bottom edge
                    // coordinate.
                    scrollView.scrollTo(0, scrollView.bottom)
                }
            }
        }
        val shareAppImageView = this.findViewById<Button>(R.id.buttonShareApp)
        if (shareAppImageView != null) {
            shareAppImageView.setOnClickListener {
                openShareActivity()
            }
        }
        val codeCopyButton = this.findViewById<ImageView>(R.id.codeSquareBuffer)
        if (codeCopyButton != null) {
            codeCopyButton.setOnClickListener {
                val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                // Copies whatever code the last successful response stored, with an empty clip
                // label.
                val clip = ClipData.newPlainText("", referralCode)
                clipboard.setPrimaryClip(clip)
                toast(this, "Номер $referralCode скопирован")
            }
        }
    }

    private fun refreshReferralInfo() {
        TaxiApi.getReferralInfo(
            UserInfo.phone,
            DeviceInfo.deviceId,
            object : ICallbackReferralInfo {
                override fun Success(referralInfo: ApiResponseReferralInfo.ReferralInfo) {
                    inviteMessage = referralInfo.text
                    referralCode = referralInfo.code
                    val referralCodeLabel = findViewById<TextView>(R.id.code)
                    referralCodeLabel.text = referralCode
                    val referralConditionsLabel = findViewById<TextView>(R.id.conditionsLabel)
                    // FROM_HTML_MODE_COMPACT exists only from API 24; older devices use the
                    // one-argument overload.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        referralConditionsLabel.text = Html.fromHtml(
                            referralInfo.conditions,
                            Html.FROM_HTML_MODE_COMPACT
                        )
                    } else {
                        referralConditionsLabel.text = Html.fromHtml(referralInfo.conditions)
                    }
                }

                override fun error(throwable: Throwable) {

                }

                override fun fail(error: String) {

                }
            }
        )
    }

    private fun openShareActivity() {
        try {
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "text/plain"

            val appPageAboutBaranka =
                UserInfo.appPages?.pages?.firstOrNull { it.type == getCurrentAppPage().type }
            val androidAppUrl = appPageAboutBaranka?.data?.referUrl
            // With code ABC12, this appends "&referrer=ABC12&utm_source=social" and two line
            // breaks directly after the invite text, with no separator.
            val shareMessage = inviteMessage + "&referrer=${this.referralCode}" + "&utm_source=social" + "\n\n"
            Timber.tag(TAG).e(" shareMessage $shareMessage")

            shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage)
            // The chooser makes the system show its app picker, titled "choose one".
            startActivity(Intent.createChooser(shareIntent, "choose one"))
        } catch (e: Exception) {
            e.toString()
        }
    }

    companion object {
        private const val TAG = "ReferralActivity"
    }
}
