/*
 * Shows marketplace offers as one tab per category, ordered by location. When the view model emits
 * categories successfully, they are filtered by the category id in the arguments. An empty result
 * shows a warning. Otherwise the location permission is requested in a coroutine, then a single
 * location fix is taken, saved to Coordinates, and used to build the pager and its tabs. If the
 * user is sent to the system settings, or the location dialog asks for it, needReload is set, and
 * the next onResume refreshes the view model so the whole chain runs again.
 */
package cards.baranka.presentation.screens.marketplace.offersscreen

import android.content.Context
import android.content.Intent
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.app.AlertDialog

import cards.baranka.R
import cards.baranka.data.GlobalData
import cards.baranka.data.dataModels.Coordinates
import cards.baranka.data.dataModels.MarketplaceCategories
import cards.baranka.framework.onSuccess
import cards.baranka.presentation.activities.MainActivity
import cards.baranka.presentation.screens.Screen
import cards.baranka.presentation.utils.AppState

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.github.florent37.runtimepermission.kotlin.PermissionException
import com.github.florent37.runtimepermission.kotlin.coroutines.experimental.askPermission
import com.google.android.material.tabs.TabLayout

import io.nlopez.smartlocation.OnLocationUpdatedListener
import io.nlopez.smartlocation.SmartLocation

import kotlinx.android.synthetic.main.fragment_marketplace_offers_screen.view.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.cancelChildren

import org.koin.androidx.viewmodel.ext.android.viewModel

class MarketplaceOffersScreen : Screen() {
    lateinit var vpAdapter: OffersViewpagerAdapter
    private var categoriesRest: List<MarketplaceCategories.Items>? = null
    private val viewModel: MarketplaceOffersScreenViewModel by viewModel()
    lateinit var location: SmartLocation

    /**
     * cancelChildren in onDestroyView cancels only the launched coroutines, not this job, so the
     * same scope can still launch after the view is recreated.
     */
    private val job = Job()
    private val scopeLocal = CoroutineScope(Dispatchers.Main + job)

    private var locationDialog = false
    /**
     * Set before leaving for settings or through the location dialog callback; consumed once by
     * onResume.
     */
    private var needReload = false
    /**
     * Kept so onDestroyView can stop a location request that is still pending.
     */
    private var locationControl: SmartLocation.LocationControl? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_marketplace_offers_screen, container, false)
    }

    override fun onStart() {
        super.onStart()
        val act = lifecycleActivity as MainActivity?
        location = SmartLocation.with(act)
        act?.setSupportActionBar(view!!.toolbar)
        view!!.nawDrawerBtn.setOnClickListener {
            val activity = this.lifecycleActivity
            if (activity is MainActivity) {
                activity.openNavDrawer()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Only a Success result is handled here, so Loading and Empty states leave the screen
        // unchanged; a null list inside Success ends in the empty state.
        viewModel.channel.observe(viewLifecycleOwner) {
            it.categories.onSuccess { categories ->
                categoriesRest = categories?.let { it1 -> adjustCategories(it1) }
                if (categoriesRest.isNullOrEmpty()) {
                    showEmptyState()
                    return@onSuccess
                }
                // The not-null assertion holds because the null-or-empty case returned just above.
                loadTabsByLocation(categoriesRest!!, requireContext())
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (needReload) {
            viewModel.refresh()
            needReload = false
        }
    }

    override fun onDestroyView() {
        job.cancelChildren()
        locationControl?.stop()
        super.onDestroyView()
    }

    fun loadTabsByLocation(categories: List<MarketplaceCategories.Items>, context: Context) {
        // The granted flag is global, so after the first grant later calls skip the request and go
        // straight to loadTabs.
        if (!GlobalData.havePermissionLocation) {
            scopeLocal.launch {
                try {
                    if (lifecycleActivity == null) return@launch
                    // Suspends until the user answers and throws PermissionException on denial, so
                    // the flag and loadTabs run only after a grant.
                    askPermission(android.Manifest.permission.ACCESS_FINE_LOCATION)
                    GlobalData.havePermissionLocation = true
                    loadTabs(categories)
                } catch (e: PermissionException) {
                    showLocationAccessDialog(e, context)
                }
            }
        } else {
            loadTabs(categories)
        }
    }

    private fun showLocationAccessDialog(e: PermissionException, context: Context) {
        AlertDialog.Builder(context)
            .setMessage(getString(R.string.location_access))
            .setPositiveButton("ОК") { _, _ ->
                if (e.hasForeverDenied()) {
                    showPermissionSettings(context)
                    needReload = true
                } else if (e.hasDenied()) {
                    e.askAgain()
                }
            }
            .setNegativeButton("Отмена") { dialog, _ ->
                dialog.dismiss()
                (lifecycleActivity as MainActivity).setFragment(AppState.Start)
            }
            .setCancelable(false)
            .show()
    }

    private fun showPermissionSettings(context: Context) {
        // Opens the system details page of this app's own package, where the permission can be
        // switched on.
        val intent = Intent(
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.fromParts("package", context.packageName, null)
        )
        startActivity(intent)
    }

    private fun loadTabs(categories: List<MarketplaceCategories.Items>) {
        lateinit var controlLocation: SmartLocation.LocationControl
        controlLocation = SmartLocation.with(requireContext()).location()
        // Saved in the field before the fix starts, so destroying the view can stop it.
        locationControl = controlLocation

        // A fix is taken only when both GPS and network providers are available. If the permission
        // is held but a provider is missing, the dialog gets setNeedReload and navigateMainScreen
        // as its callbacks.
        if (controlLocation.state().isGpsAvailable && controlLocation.state()
                .isNetworkAvailable && GlobalData.havePermissionLocation
        ) {
            scopeLocal.launch {
                // start registers the listener and returns, so the coroutine ends at once and
                // cancelling the scope does not cancel the listener; locationControl.stop() does
                // that.
                controlLocation.oneFix().start(object : OnLocationUpdatedListener {
                    override fun onLocationUpdated(location: Location) {
                        initTabsByLocation(location, categories)
                    }
                })
            }
        } else if (GlobalData.havePermissionLocation) showRequireLocationDialog(::setNeedReload, ::navigateMainScreen)
    }

    private fun navigateMainScreen() {
        (lifecycleActivity as MainActivity).setFragment(AppState.Start)
    }

    private fun setNeedReload() {
        needReload = true
    }

    fun initTabsByLocation(location: Location, categories: List<MarketplaceCategories.Items>) {
        saveLocation(location)
        // Pages are built with the child fragment manager, so their fragments belong to this
        // screen rather than the activity.
        vpAdapter = OffersViewpagerAdapter(childFragmentManager, requireActivity(), categories)

        view!!.viewpager.adapter = vpAdapter
        initializeTabs()
    }

    /**
     * With id 5 in the arguments, the result is the one category whose id is 5, or an empty list
     * if none matches. With -1, or with no arguments, the full list is returned unchanged.
     */
    fun adjustCategories(categories: List<MarketplaceCategories.Items>): List<MarketplaceCategories.Items> {
        val categoryId = arguments?.getInt("offer_category_id")

        if (categoryId != null && categoryId != -1) {
            val c = categories.find { it.id == categoryId }
            return if (c == null) listOf() else listOf(c)
        } else {
            return categories
        }
    }

    private fun saveLocation(location: Location) {
        Coordinates.latitude = location.latitude.toString()
        Coordinates.longitude = location.longitude.toString()
    }

    private fun initializeTabs() {
        // setupWithViewPager creates one tab per adapter page, and each tab then gets the
        // adapter's custom view.
        view!!.tabLayout.setupWithViewPager(view!!.viewpager)
        for (i in 0 until view!!.tabLayout.tabCount) {
            view!!.tabLayout.getTabAt(i)?.customView = vpAdapter.getTabView(i)
        }
        // Swaps a tab's icon between the active URL on selection or reselection and the normal URL
        // when deselected.
        view!!.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.let { updateTabIcon(it, false) }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
                tab?.let { updateTabIcon(it, true) }
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let { updateTabIcon(it, true) }
            }

        })
        view!!.tabLayout.visibility = View.VISIBLE

        // Selecting another tab first makes the first tab fire its selection callback
        view!!.tabLayout.getTabAt(1)?.select()
        view!!.tabLayout.getTabAt(0)?.select()
    }

    fun showEmptyState() {
        view!!.noOffersWarning.visibility = View.VISIBLE
    }

    companion object {
        /**
         * A null id is stored as -1, which adjustCategories treats as showing every category.
         */
        fun getInstance(categoryId: Int? = null): MarketplaceOffersScreen {
            val fragment = MarketplaceOffersScreen()

            val id = categoryId ?: -1

            val args = Bundle().apply {
                putInt("offer_category_id", id)
            }
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * The tab position indexes the adapter's data, so tab 2 loads data[2].icon.active or
     * data[2].icon.normal.
     */
    private fun updateTabIcon(tab: TabLayout.Tab?, selected: Boolean) {
        if (selected) {
            loadTabIcon(tab, vpAdapter.data[tab?.position!!].icon.active)
        } else {
            loadTabIcon(tab, vpAdapter.data[tab?.position!!].icon.normal)
        }
    }

    private fun loadTabIcon(tab: TabLayout.Tab?, url: String) {
        // Nothing is loaded when the tab has no custom view, or its custom view holds no view with
        // id image.
        tab?.customView?.findViewById<ImageView>(R.id.image)?.let {
            val options: RequestOptions = RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
            Glide.with(it)
                .load(url)
                .apply(options)
                .into(it)
        }
    }

    override fun show() {
    }

    override fun hide() {
    }

    /**
     * Always reports this screen as visible; show and hide above do nothing.
     */
    override fun isCurrentScreenVisible(): Boolean {
        return true
    }
}

/**
 * Same text as the argument key written in getInstance and read in adjustCategories.
 */
const val OFFER_CATEGORY_ID = "offer_category_id"
const val NEGATIVE_VAL = -1
