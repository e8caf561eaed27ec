/*
 * Base fragment for the app's screens, combining a main-thread coroutine scope, keyboard and dp
 * helpers, navigation into the activity's fragment container, and phone-call and location dialogs.
 * Subclasses supply hide, show and visibility checks. pushFragment stores a completion callback on
 * the target screen, which runs once on that screen's next onStart and is then cleared. Phone
 * calls check for GSM telephony first, then the CALL_PHONE permission, asking for it in a
 * coroutine and explaining when it is denied.
 */
package cards.baranka.presentation.screens

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import android.util.DisplayMetrics
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import cards.baranka.R
import cards.baranka.data.local.AppPage
import cards.baranka.data.local.UserInfo
import cards.baranka.presentation.activities.MainActivity
import cards.baranka.presentation.utils.AppState
import com.github.florent37.runtimepermission.kotlin.PermissionException
import com.github.florent37.runtimepermission.kotlin.coroutines.experimental.askPermission
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import timber.log.Timber

abstract class Screen : Fragment() {

    /**
     * Parent of every coroutine launched through scope; onDestroy cancels only its children, so
     * the scope itself stays usable.
     */
    private val job: CompletableJob = Job()
    val scope: CoroutineScope = CoroutineScope(Dispatchers.Main + job)

    abstract fun hide()
    abstract fun show()
    abstract fun isCurrentScreenVisible(): Boolean
    val lifecycleActivity: FragmentActivity? get() = activity


    protected fun hideKeyboard(){
        try {
            val inputMethodManager = activity?.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager?
            var focusView = activity?.currentFocus
            // Falls back to a new, unattached View when nothing has focus; any exception from the
            // lookup or the call is ignored.
            if (focusView == null) focusView = View(activity)

            inputMethodManager?.hideSoftInputFromWindow(focusView!!.windowToken, 0)
        }catch (e: Exception){}
    }

    protected fun showKeyboardCommon() {
        try{
            val inputMethodManager = activity?.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager?
            var focusView = activity?.currentFocus
            if (focusView == null) {
                focusView = View(activity)
            }
            inputMethodManager?.showSoftInput(focusView, 0)
        }catch (e: Exception){}
    }

    fun dpToPx(dp: Float) : Float {
        // Yields 0 when the fragment has no activity. For densityDpi 480 the factor is 480 / 160 =
        // 3, so 16dp gives 48px.
        val displayMetrics = activity?.resources?.displayMetrics ?: return 0.0f
        val px = dp * (displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
        return px
    }

    protected fun pushFragment(fragment: Fragment) {
        val lifecycle: Lifecycle = this.lifecycle
        val currentState = lifecycle.currentState
        val isResumed = currentState.isAtLeast(Lifecycle.State.RESUMED)
        // Requests made while this screen is below RESUMED are dropped silently.
        if (!isResumed) {
            return
        }

        try {
            // A context that is not a FragmentActivity throws here, and the catch below logs it;
            // myActivity is overwritten as a side effect.
            myActivity = this.context as FragmentActivity
            // An already added fragment is detached and reattached to rebuild its view instead of
            // being added twice. A new one goes into main_fragment_layout and onto the back stack,
            // so back pops it.
            if (fragment.isAdded) {
                myActivity!!.supportFragmentManager.beginTransaction()
                    .detach(fragment).attach(fragment)
                    .commitAllowingStateLoss()
            } else myActivity?.supportFragmentManager?.beginTransaction()?.apply {
                add(R.id.main_fragment_layout, fragment)
                addToBackStack(null)
                commitAllowingStateLoss()
            }
        } catch (e: Exception){
            Timber.tag("Screen").e("pushFragment " + e)
        }
    }

    /**
     * The listener is stored on the target screen, not on this one, and fires in the target's
     * onStart.
     */
    protected fun pushFragment(fragment: Screen, completion: OnCompleteListener) {
        fragment.onCompleteListener = completion
        pushFragment(fragment as Fragment)
    }

    protected fun pushFragment(fragment: Screen, completion: () -> Unit) {
        fragment.onCompletionFunction = completion
        pushFragment(fragment as Fragment)
    }

    private var onCompleteListener: OnCompleteListener? = null
    private var onCompletionFunction: (() -> Unit)? = null

    /**
     * Set in onAttach and pushFragment, cleared in onDetach.
     */
    var myActivity: FragmentActivity? = null

    interface OnCompleteListener {
        fun onComplete()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        myActivity = context as FragmentActivity
    }

    override fun onDetach() {
        super.onDetach()
        myActivity = null
    }

    override fun onDestroy() {
        job.cancelChildren()
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // Each callback fires at most once, on the first start after it was set, because it is
        // cleared at once so later restarts do not repeat it.
        this.onCompleteListener?.onComplete()
        this.onCompleteListener = null
        this.onCompletionFunction?.invoke()
        this.onCompletionFunction = null
    }

    fun onBackPressed() {
        activity?.onBackPressed()
    }

    fun getTitleFromAppPage(appPage: AppPage): String {
        // Takes the title of the first page whose type matches; gives an empty string when the
        // pages are missing or none match.
        return UserInfo.appPages?.pages?.firstOrNull { it.type == appPage.type }?.title ?: ""
    }

    fun showRequireLocationDialog(funPositive: () -> Unit, funNegative: () -> Unit) {
        // Cannot be dismissed by back or outside taps. OK opens the system location settings
        // before calling funPositive.
        AlertDialog.Builder(requireContext())
            .setMessage(resources.getString(R.string.permission_gps))
            .setPositiveButton(android.R.string.ok) { _, _ ->
                startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                funPositive.invoke()
            }
            .setNegativeButton(android.R.string.cancel) { _, _ ->
                funNegative.invoke()
            }
            .setCancelable(false)
            .show()
    }

    fun startPhoneCall(number: String) {
        // Devices without GSM telephony get an information dialog instead of a call.
        if (requireContext().packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY_GSM)) {
            if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                // Without the permission, the request runs in scope; a denial leads to the
                // explanation dialog.
                scope.launch {
                    try {
                        askPermissionAndCall(number)
                    } catch (e: PermissionException) {
                        showPermissionExplanation(e, number)
                    }
                }
            } else {
                callToNumber(number)
            }
        } else {
            showNoTelephonyDialog()
        }
    }

    private fun showPermissionExplanation(e: PermissionException, phone: String) {
        try {
            // OK asks again and calls when granted, while Cancel does nothing. If the dialog
            // cannot be built, for example when the fragment has no context, the exception's
            // settings redirect is used instead.
            AlertDialog.Builder(requireContext())
                .setMessage(resources.getString(R.string.permission_call))
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    scope.launch { askPermissionAndCall(phone) }
                }
                .setNegativeButton(android.R.string.cancel) { _, _ ->

                }
                .show()
        } catch (_: Throwable) {
            e.goToSettings()
        }
    }

    private fun callToNumber(number: String) {
        // ACTION_CALL dials without a dialer confirmation, so it relies on CALL_PHONE already
        // being granted.
        ContextCompat.startActivity(
            requireContext(),
            Intent(Intent.ACTION_CALL, Uri.parse("tel:$number")),
            null
        )
    }

    suspend fun askPermissionAndCall(number: String){
        try {
            // Suspends until the user answers; returns when granted and throws PermissionException
            // when denied.
            activity?.askPermission(android.Manifest.permission.CALL_PHONE)
            callToNumber(number)
        } catch (e: PermissionException){
            showPermissionExplanation(e, number)
        }
    }

    private fun showNoTelephonyDialog() {
        AlertDialog.Builder(requireContext())
            .setMessage(getString(R.string.no_telephony))
            .setPositiveButton(android.R.string.ok) { _, _ -> }
            .show()
    }

    protected fun openInternalScreen(url: String?): Unit? {
        // Matches the string against AppState constant names, so "Start" maps to AppState.Start
        // and an unknown name also falls back to Start. A null url returns null without
        // navigating; otherwise the result is Unit after navigating.
        val appPage = url?.let {
            try {
                AppState.valueOf(it)
            } catch (_: IllegalArgumentException){
                AppState.Start
            }
        } ?: return null
        showScreenFromAppstate(appPage)
        return Unit
    }

    /**
     * Assumes the host activity is MainActivity.
     */
    private fun showScreenFromAppstate(appPage: AppState) {
        (activity as MainActivity).setFragment(appPage)
    }
}
