/*
 * Shows a one-off result screen whose title, message, rating flag and optional callback are stored
 * by show before the view is built, then copied into the layout once in onViewCreated. After
 * binding the views, it loads the "jumper" SharedPreferences and may schedule an app-rating dialog
 * one second later. That preference file is shared state across visits: it holds the last time the
 * dialog was shown and whether the user tapped rate. Closing the screen, by the close button or
 * after rating, goes through hide, which runs the callback and then onBackPressed.
 */
package cards.baranka.presentation.screens

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import cards.baranka.BuildConfig
import cards.baranka.JumpApplication
import cards.baranka.R

class MoneyResultScreen : Screen() {
    /**
     * Read once from the application context and used only to build the store links in the rating
     * dialog.
     */
    private val PACKAGE_NAME: String =
            JumpApplication.applicationContext.getPackageName()
    /**
     * Stays empty unless show runs before onViewCreated, because initViews copies title and
     * message into the text views only once.
     */
    private var title = ""
    private var message = ""

    private var callback: (ICallback)? = null

    private lateinit var screen: FrameLayout
    private lateinit var textTitle: TextView
    private lateinit var textMessage: TextView
    private lateinit var buttonClose: ImageButton
    /**
     * Set by the caller through show; it is only one of the conditions checked in needRateDialog.
     */
    private var needRate = false

    private var prefs: SharedPreferences? = null
    private val PREF_NAME: String = "jumper"

    private val LAST_SHOW_TIMESTAMP = "last_show_timestamp"
    private val RATE_WAS_GIVEN = "need_rate"

    /**
     * A value of -1 means the preference has no stored show time, which needRateDialog treats as
     * "never shown".
     */
    private var lastShowMoment: Long = -1

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.money_result, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        initVars()

        // The dialog needs both the runtime conditions and the build-time flag, so a build with
        // SHOW_RATE_DIALOG off never schedules it.
        if (needRateDialog() && BuildConfig.SHOW_RATE_DIALOG) {
            showRateDialog()
        }
    }

    private fun initViews(view: View) {
        screen = view.findViewById<View>(R.id.screen_money_result) as FrameLayout
        textTitle = view.findViewById<View>(R.id.money_result_title) as TextView
        textMessage = view.findViewById<View>(R.id.money_result_text) as TextView
        buttonClose =
                view.findViewById<View>(R.id.money_result_button_close) as ImageButton
        buttonClose.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                this@MoneyResultScreen.hide()
            }
        })
        // Later show calls change the fields but not these already-filled views.
        textTitle.setText(title)
        textMessage.setText(message)
    }

    private fun initVars() {
        prefs = requireContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        // initVars must run before needRateDialog, or prefs is null and the dialog is never
        // requested.
        lastShowMoment = prefs!!.getLong(LAST_SHOW_TIMESTAMP, -1)
    }


    /**
     * The interval is 1000*60*60*24*2 = 172,800,000 ms (48 hours), which fits in Int. For example,
     * with a rating requested, none given and the last show 47 hours ago, this returns false; at
     * 48 hours or with no stored time it returns true.
     */
    private fun needRateDialog(): Boolean {
        val wasGiven = prefs?.getBoolean(RATE_WAS_GIVEN, false) ?: false
        val needRate = needRate
                && !wasGiven
                && (lastShowMoment < 0
                || System.currentTimeMillis() - lastShowMoment >= 1000 * 60 * 60 * 24 * 2)
        return needRate
    }

    /**
     * title, message and needRate are asserted non-null, so passing null for any of them throws;
     * only callback may be null.
     */
    fun show(
        title: String?, message: String?, needRate: Boolean?,
        callback: (ICallback)?
    ) {
        this.callback = callback
        this.title = title!!
        this.needRate = needRate!!
        this.message = message!!
    }

    /** MoneyGetScreen's outcome: the card filled by [sum] at once ([autocompleted]), else the request taken. */
    fun show(sum: Int, autocompleted: Boolean) = show(
        JumpApplication.applicationContext.getString(R.string.money_fill_result_title),
        JumpApplication.applicationContext.getString(if (autocompleted) R.string.money_fill_done else R.string.money_fill_requested, sum, cards.baranka.presentation.utils.currency),
        autocompleted, null
    )

    /**
     * Left empty; what appears on screen comes from the view lifecycle and the values stored by
     * the overload above.
     */
    override fun show() {
    }

    override fun hide() {
        // The callback runs before the screen is popped, while the fragment is still attached.
        if (callback != null) callback!!.Callback()
        onBackPressed()
    }

    /**
     * The timestamp is written before the dialog appears, so dismissing or cancelling still starts
     * the two-day wait.
     */
    private fun showRateDialog() {
        // Ставим дату показа
        updateLastShownDate(System.currentTimeMillis())

        // запрет нажимать на кнопки
        buttonClose.setEnabled(false)

        // Откладываем запуск
        Handler(Looper.getMainLooper()).postDelayed(dialogRunnable, 1000)
    }

    private fun updateLastShownDate(now: Long) {
        prefs?.edit()?.putLong(LAST_SHOW_TIMESTAMP, now)?.apply()
    }

    /**
     * Each access builds a new Runnable; it re-enables the close button before the context check,
     * so the button is not left disabled when the fragment has detached.
     */
    private val dialogRunnable: Runnable
        get() = object : Runnable {
            override fun run() {
                buttonClose.setEnabled(true)
                if (context == null) return
                val dialog = createDialogRate()

                adjustDialogAppearance(dialog)

                dialog.show()
            }
        }

    // Перед запросом оценок приложения
    private fun createDialogRate(): AlertDialog {
            val dialog =
                AlertDialog.Builder(
                    requireContext()
                )
                    .setTitle(R.string.rate_our_app_titel)
                    .setMessage(R.string.rate_our_app_message)
                    .setPositiveButton(
                        R.string.rate,
                        object : DialogInterface.OnClickListener {
                            override fun onClick(di: DialogInterface?, i: Int) {
                                // The click does nothing if the fragment is no longer attached to
                                // an activity.
                                if (this@MoneyResultScreen.lifecycleActivity != null) {
                                    try {
                                        this@MoneyResultScreen.startActivity(
                                            Intent(
                                                Intent.ACTION_VIEW,
                                                Uri.parse("market://details?id=" + PACKAGE_NAME)
                                            )
                                        )
                                    } catch (e: ActivityNotFoundException) {
                                        // Falls back to the web store page when no app handles the
                                        // market scheme.
                                        this@MoneyResultScreen.startActivity(
                                            Intent(
                                                Intent.ACTION_VIEW,
                                                Uri.parse(
                                                    "https://play.google.com/store/apps/details?id="
                                                            + PACKAGE_NAME
                                                )
                                            )
                                        )
                                    }

                                    // даём оценку
                                    saveFactRateWasGiven()

                                    // After rating, the screen closes the same way as the close
                                    // button, so the callback still runs.
                                    this@MoneyResultScreen.hide()
                                }
                            }
                        }
                    )
                    .setNegativeButton(R.string.rate_cancel, null)
                    .create()
            return dialog
        }

    /**
     * Once true, needRateDialog returns false on every later visit.
     */
    private fun saveFactRateWasGiven() {
        prefs!!.edit().putBoolean(RATE_WAS_GIVEN, true).apply()
    }

    private fun adjustDialogAppearance(dialog: AlertDialog) {
        if (context != null) {
            // Buttons are styled in the show listener because AlertDialog only creates its buttons
            // when the dialog is shown.
            dialog.setOnShowListener(object : DialogInterface.OnShowListener {
                override fun onShow(di: DialogInterface?) {
                    // GET BUTTONS FROM ALERTDIALOG
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(
                        resources.getColor(
                            R.color.splashButtonBackgroundColor
                        )
                    )
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setBackgroundColor(
                        resources.getColor(
                            R.color.splashButtonTextColor
                        )
                    )
                    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(
                        resources.getColor(
                            R.color.splashButtonTextColor
                        )
                    )
                }
            })
        }
    }

    /**
     * screen is lateinit, so calling this before onViewCreated throws.
     */
    override fun isCurrentScreenVisible(): Boolean
        = screen.getVisibility() == View.VISIBLE


    /**
     * Implemented by callers that need to react when this screen closes.
     */
    interface ICallback {
        fun Callback()
    }
}
