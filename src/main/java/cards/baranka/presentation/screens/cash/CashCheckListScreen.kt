/*
 * Shows the customer's list of checks and opens the QR screen for a tapped check. The factory
 * stores the requested start fragment in the arguments, onCreateView reads it back, and onStart
 * wires up the list, pull-to-refresh, the back arrow and the view-model observer each time the
 * screen starts. Taps arrive through onCheckListItemClick, which fetches the check from TaxiApi by
 * id. When the check has a URL, it replaces the fragment container with CashQRScreen on the back
 * stack.
 */
package cards.baranka.presentation.screens.cash

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import cards.baranka.R
import cards.baranka.data.callbacks.ICallbackGetClientCheck
import cards.baranka.data.dataModels.ApiResponseGetClientCheck
import cards.baranka.data.dataModels.ClientChecks
import cards.baranka.data.local.DeviceInfo
import cards.baranka.data.local.UserInfo
import cards.baranka.data.server.TaxiApi
import cards.baranka.framework.extensions.toast
import cards.baranka.presentation.activities.OnlineCashActivity
import cards.baranka.presentation.activities.OnlineCashActivity.FragmentType
import cards.baranka.presentation.activities.OnlineCashActivity.LastScreen
import cards.baranka.presentation.screens.Screen

import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder

import org.koin.androidx.viewmodel.ext.android.viewModel

import timber.log.Timber

class CashCheckListScreen : Screen(), CashCheckListRecyclerView.CheckListItemClickListener {

    companion object {
        @Synchronized
        fun getInstance(startCashFragment: Int): CashCheckListScreen {
            val screen =
                CashCheckListScreen()
            val bundle =
                Bundle()
            bundle.putInt("startFragment", startCashFragment)
            screen.setArguments(bundle)
            return screen
        }
    }

    private val viewModel: CashCheckListViewModel by viewModel()
    /**
     * Holds an ordinal of FragmentType. NONE makes the back arrow call doubleBackPressed, and any
     * other value makes it restart OnlineCashActivity on the cash main screen.
     */
    var startFragment = FragmentType.NONE.ordinal


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.fragment_cash_check_list, container, false)

        // Present arguments without the key give CASH_MAIN_SCREEN's ordinal, while null arguments
        // give NONE. For example, getInstance(FragmentType.NONE.ordinal) stores NONE, so the back
        // arrow takes the doubleBackPressed path.
        startFragment =
            (arguments?.getInt("startFragment", FragmentType.CASH_MAIN_SCREEN.ordinal)
                ?: FragmentType.NONE.ordinal)

        return view
    }

    override fun onStart() {
        super.onStart()

        (lifecycleActivity as OnlineCashActivity?)?.setMenuHeaderVisibility(false)
        // A new adapter is built on every start and handed both to the RecyclerView and to the
        // observer below, so items the observer pushes land in the list on screen.
        val adapter = GroupAdapter<GroupieViewHolder>()
        requireView().findViewById<RecyclerView>(R.id.checksRecyclerView).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
            setHasFixedSize(true)
        }
        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).apply {
            setOnRefreshListener {
                // Pull-to-refresh only asks the view model to reload; the results come back
                // through the channel observed at the end of onStart.
                viewModel.refresh()
            }
        }
            requireView().findViewById<ImageButton>(R.id.buttonBackArrow).setOnClickListener {
                if (startFragment == FragmentType.NONE.ordinal) {
                    (lifecycleActivity as OnlineCashActivity).doubleBackPressed()
                } else {
                    context?.let {
                        val intent = Intent(it, OnlineCashActivity::class.java)
                        // CLEAR_TOP drops any screens above an existing OnlineCashActivity, and
                        // the extra makes it open on the cash main screen instead of this list.
                        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or
                                Intent.FLAG_ACTIVITY_NO_ANIMATION
                        intent.putExtra("startFragment", FragmentType.CASH_MAIN_SCREEN.ordinal)
                        startActivity(intent)
                    }
                }
            }

            // onStart can run many times for one fragment, so the old observer is removed first.
            // Otherwise each restart would add another observer, still bound to an earlier
            // adapter.
            viewModel.channel.removeObservers(this)
            viewModel.channel.observe(this, ChannelObserver(this, adapter, this))
    }

    /**
     * Hides the list and progress bar and shows the no-checks text. It is internal so that other
     * classes in the module can call it.
     */
    internal fun showEmptyState() {
        requireView().findViewById<TextView>(R.id.textNoChecks).apply {
            visibility = View.VISIBLE
        }
        requireView().findViewById<RecyclerView>(R.id.checksRecyclerView).visibility = View.GONE
        requireView().findViewById<ProgressBar>(R.id.progressBar).apply {
            visibility = View.GONE
        }
        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).apply {
            // Clearing isRefreshing is posted to the layout's queue so it runs after the current
            // pass, which stops any pull-to-refresh spinner.
            post {
                requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing =
                    false
            }
        }
    }

    override fun show() {}
    override fun hide() {}
    /**
     * Always reports visible, and show and hide do nothing, so this screen keeps no visibility
     * state of its own.
     */
    override fun isCurrentScreenVisible(): Boolean {
        return true
    }

    override fun onCheckListItemClick(clientCheck: ClientChecks.Response.Item) {
        Timber.tag("CashCheckListScreen").e(" onCheckListItemClick clientCheck.id = ${clientCheck.id}")
        getCheckByIdAndStartCheckQRScreen(clientCheck.id, clientCheck.date)
    }

    /**
     * A null or empty id returns silently, with no request and no message.
     */
    private fun getCheckByIdAndStartCheckQRScreen(checkId: String?, checkDate: String?) {
        checkId?.let {
            if (it.isNotEmpty()) {
                TaxiApi.getBClientCheck(
                    UserInfo.phone,
                    DeviceInfo.deviceId,
                    UserInfo.customerId,
                    checkId, object : ICallbackGetClientCheck {
                        override fun Success(clientCheck: ApiResponseGetClientCheck.ClientCheck) {
                            val checkUrl = clientCheck?.url
                            // Without a URL there is nothing to pass to CashQRScreen, so the user
                            // gets a toast saying the check could not be loaded.
                            if(checkUrl != null && checkUrl.isNotEmpty()) {
                                val fragmentManager = lifecycleActivity?.supportFragmentManager
                                fragmentManager?.let { manager ->
                                    val fragmentTransaction = manager.beginTransaction()
                                    fragmentTransaction?.let {
                                        // Passes LastScreen.CHECK_LIST so that the QR screen's
                                        // delete handler returns to a fresh list. addToBackStack
                                        // lets the back key return here.
                                        it.replace(
                                            R.id.onlineCashFragmentContainer,
                                            CashQRScreen.getInstance(
                                                clientCheck?.id,
                                                checkDate,
                                                checkUrl,
                                                LastScreen.CHECK_LIST.ordinal
                                            )
                                        )
                                        it.addToBackStack(null)
                                        it.commit()

                                    }
                                }
                            } else {
                                lifecycleActivity?.toast("Не удалось загрузить чек")
                            }
                        }

                        // A server refusal shows the returned message, and a thrown error shows
                        // the throwable's text.
                        override fun fail(error: String) {
                            lifecycleActivity?.toast(error)
                        }

                        override fun error(throwable: Throwable) {
                            lifecycleActivity?.toast(throwable.toString())
                        }
                    })
            }
        }
    }
}
