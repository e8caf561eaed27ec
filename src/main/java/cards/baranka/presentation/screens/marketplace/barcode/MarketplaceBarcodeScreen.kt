/*
 * Shows an offer's cashback key as a CODE_128 barcode with the key as text, in fullscreen at full
 * brightness. The view model gets the offer id from the fragment arguments and fetches the
 * cashback info. On success, the onStart observer hides the spinner, draws the barcode and raises
 * brightness. onDestroyView clears fullscreen and restores the brightness the view model saved.
 */
package cards.baranka.presentation.screens.marketplace.barcode

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import cards.baranka.R
import cards.baranka.data.dataModels.MarketplaceCashbackInfo
import cards.baranka.framework.onSuccess
import cards.baranka.presentation.activities.MainActivity
import cards.baranka.presentation.screens.Screen

import com.google.zxing.BarcodeFormat
import com.google.zxing.WriterException
import com.journeyapps.barcodescanner.BarcodeEncoder

import kotlinx.android.synthetic.main.fragment_marketplace_barcode.*

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class MarketplaceBarcodeScreen : Screen() {

    /**
     * Read lazily from the arguments set by getInstance; null when the fragment was made without
     * them.
     */
    val offerId by lazy { arguments?.getInt(OFFER_CATEGORY_ID) }
    /**
     * The id reaches the view model constructor through Koin parameters when viewModel is first
     * touched in onStart.
     */
    private val viewModel by viewModel<MarketplaceBarcodeViewModel> { parametersOf(offerId) }
    /**
     * Cached so the barcode is encoded once per fragment instance, even if the state arrives
     * again.
     */
    private var bitmap: Bitmap? = null

    companion object {
        const val OFFER_CATEGORY_ID = "offer_id"

        fun getInstance(categoryId: Int): MarketplaceBarcodeScreen {
            val fragment = MarketplaceBarcodeScreen()
            val bundle = Bundle().apply { putInt(OFFER_CATEGORY_ID, categoryId) }
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        lifecycleActivity?.window?.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        return inflater.inflate(R.layout.fragment_marketplace_barcode, container, false)
    }

    override fun onStart() {
        super.onStart()
        (lifecycleActivity as MainActivity?)?.setSupportActionBar(view?.findViewById(R.id.toolbar))

        // onStart runs on every restart, so old observers are dropped first to avoid duplicate
        // callbacks.
        viewModel.channel.removeObservers(this)
        viewModel.channel.observe(this)
        {
            // Only the success state acts here, so the progress bar stays visible while loading or
            // empty.
            cashBackInfo.onSuccess {
                hideProgress()
                initCashBackData(it)
                setBrightness(1f)
            }
        }

        cancelBtn.setOnClickListener {
            fragmentManager?.popBackStack()
        }

    }

    private fun hideProgress() {
        barcodePb.visibility = View.INVISIBLE
    }

    private fun setBrightness(brightness: Float) {
        val window = requireActivity().window
        val layoutParams = window.attributes
        // The current value is saved only when it differs, so repeated calls with 1f keep the
        // level from before the screen; a window at -1 (no override) stores -1 and gets it back
        // later.
        if (layoutParams.screenBrightness != brightness) viewModel.previousScreenBrightness = layoutParams.screenBrightness
        layoutParams.screenBrightness = brightness
        requireActivity().window.attributes = layoutParams
    }

    private fun initCashBackData(remoteCashBackInfo: MarketplaceCashbackInfo) {
        try {
            if (bitmap == null) bitmap =
                generateImageFromKey(remoteCashBackInfo.item.cashback.key)
        } catch (e: WriterException) {
            e.printStackTrace()
        }

        // If encoding failed, the image view keeps its layout visibility, but the key text is
        // still set.
        if (bitmap != null) {
            barcodeIv.visibility = View.VISIBLE
            barcodeIv.setImageBitmap(bitmap)
        }
        keyTv.text = remoteCashBackInfo.item.cashback.key

    }

    /**
     * Sized to the image view's measured width and height, so it relies on that view having been
     * measured.
     */
    private fun generateImageFromKey(message: String): Bitmap {
        val barcodeEncoder = BarcodeEncoder()
        return barcodeEncoder.encodeBitmap(
            message,
            BarcodeFormat.CODE_128,
            barcodeIv.measuredWidth,
            barcodeIv.measuredHeight
        )
    }

    override fun onDestroyView() {
        // Undoes the flag added in onCreateView before the brightness is restored.
        lifecycleActivity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setBrightness(viewModel.previousScreenBrightness)
        super.onDestroyView()
    }

    override fun isCurrentScreenVisible(): Boolean = true

    override fun show() {}

    override fun hide() {}

}
