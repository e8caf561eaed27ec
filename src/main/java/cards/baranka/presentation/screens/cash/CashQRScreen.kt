/*
 * A fragment made through getInstance, which packs the id, date, link and a LastScreen ordinal
 * into its arguments. onViewCreated unpacks them, draws the link as a square QR bitmap and wires
 * the back and delete buttons. Deleting goes through a confirmation dialog whose OK button is
 * handled by CheckDeleteClickListener, given this screen and the dialog's message. show and hide
 * do nothing; visibility follows the fragment's own.
 */
package cards.baranka.presentation.screens.cash

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import cards.baranka.R
import cards.baranka.presentation.activities.OnlineCashActivity.LastScreen
import cards.baranka.presentation.screens.Screen
import com.google.zxing.BarcodeFormat
import com.journeyapps.barcodescanner.BarcodeEncoder

/**
 * A check as a QR code of its link for the client to scan, with its date; the check can be
 * deleted, after which [lastFragment] says where to go.
 */
class CashQRScreen : Screen() {

    var checkId: String = ""
    var lastFragment: LastScreen = LastScreen.CASH_MAIN_SCREEN

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_cash_qr, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = requireArguments()
        checkId = args.getString(ID).orEmpty()
        // The int indexes LastScreen.values(), so it must be an ordinal of that same enum; a
        // missing key reads as 0, the first constant.
        lastFragment = LastScreen.values()[args.getInt(LAST_SCREEN)]
        view.findViewById<TextView>(R.id.cash_qr_date).text = args.getString(DATE)
        // One pixel size is used for both width and height, so the QR bitmap is square.
        val size = resources.getDimensionPixelSize(R.dimen.cash_qr_size)
        view.findViewById<ImageView>(R.id.cash_qr_image).setImageBitmap(
            BarcodeEncoder().encodeBitmap(args.getString(URL).orEmpty(), BarcodeFormat.QR_CODE, size, size)
        )
        // Goes through the screen's own back handling rather than closing the fragment directly.
        view.findViewById<View>(R.id.cash_qr_back).setOnClickListener { onBackPressed() }
        view.findViewById<View>(R.id.cash_qr_delete).setOnClickListener {
            val message = getString(R.string.cash_check_delete_question)
            // The dialog's positive button only exists once show() has run, which is why the red
            // colour is set after show.
            AlertDialog.Builder(requireContext())
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, CheckDeleteClickListener(this, message))
                .setNegativeButton(android.R.string.cancel, null)
                .show()
                .getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.RED)
        }
    }

    override fun show() = Unit
    override fun hide() = Unit
    /**
     * Fragment.isVisible, since show and hide don't change the view.
     */
    override fun isCurrentScreenVisible() = isVisible

    companion object {
        private const val ID = "id"
        private const val DATE = "date"
        private const val URL = "url"
        private const val LAST_SCREEN = "lastScreen"

        /**
         * The id and date may be null; the link can't be. Pass LastScreen's ordinal, e.g.
         * LastScreen.CASH_MAIN_SCREEN.ordinal.
         */
        fun getInstance(id: String?, date: String?, url: String, lastScreenOrdinal: Int) = CashQRScreen().apply {
            arguments = Bundle().apply {
                putString(ID, id)
                putString(DATE, date)
                putString(URL, url)
                putInt(LAST_SCREEN, lastScreenOrdinal)
            }
        }
    }
}
