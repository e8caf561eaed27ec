/*
 * Builds screens' view models and fills fragments' fields from one context, Retrofit and Moshi.
 * The host asks viewModel for a class and gets null when it is not one of these, and it passes
 * each fragment to inject, which sets fields only on the listed kinds. The APIs and repositories
 * made lazily here are shared by every view model built from this instance, while other
 * repositories are made anew on each call.
 */
package otherscreens

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import com.squareup.moshi.Moshi
import common.ResourceProvider
import dr.AddressSuggestionsApi
import dr.CitySuggestionsRepository
import ew.ContractorSettingsApi
import ew.ContractorSettingsRepository
import ew.OrderRepository
import formatting.Formatter
import ku.LocationProvider
import mapcore.MapConfig
import mapfactory.SupportMapFragmentFactory
import repository.OrdersRepository
import retrofit2.Retrofit
import ru.selvotec.feature_orders_impl.orders.data.OrdersApi
import ru.selvotec.feature_orders_impl.orders.presentation.details.OrderDetailsViewModel
import ru.selvotec.feature_orders_impl.orders.presentation.locationselection.OrdersLocationSelectionFragment
import ru.selvotec.feature_orders_impl.orders.presentation.locationselection.OrdersLocationSelectionViewModel
import ru.selvotec.feature_orders_impl.orders.presentation.map.OrdersMapFragment
import ru.selvotec.feature_orders_impl.orders.presentation.map.OrdersMapViewModel
import ru.selvotec.feature_orders_impl.orders.presentation.schedule.OrdersScheduleViewModel
import ru.selvotec.feature_orders_impl.orders.presentation.search.city.OrdersCitySearchViewModel
import ru.selvotec.feature_orders_impl.orders.presentation.search.street.OrdersStreetSearchFragment
import ru.selvotec.feature_orders_impl.orders.presentation.search.street.StreetSearchViewModel
import ru.selvotec.feature_orders_impl.orders.presentation.worktimesheet.WorkTimeSheetVerificationFragment
import ru.selvotec.feature_orders_impl.orders.presentation.worktimesheet.WorkTimeSheetVerificationViewModel
import ru.selvotec.feature_taxes.presentation.details.TaxDetailsFragment
import ru.selvotec.feature_taxes.presentation.details.TaxDetailsViewModel
import ru.selvotec.feature_taxes.presentation.list.TaxesApi
import ru.selvotec.feature_taxes.presentation.list.TaxesInteractor
import ru.selvotec.feature_taxes.presentation.list.TaxesViewModel
import yw.OrdersScheduleParams
import banners.BannerRepository
import pinkman.Pinkman
import ru.selvotec.core.data.prefs.Prefs
import ru.selvotec.features.main.tabs.home.data.HomeApi
import ru.selvotec.features.stories.StoriesViewModel
import storage.DefaultStorage

/**
 * The orders' screens besides the list (the order's details, the schedule, its location selection and search, the
 * map, the work time sheet), the taxes and the stories, wired by hand for the program that opens them (the wallet, wallet2): their
 * view models and their fragments' own dependencies.
 */
class OtherScreens(private val context: Context, private val retrofit: Retrofit, private val moshi: Moshi) {

    /**
     * Made on first use, then reused by the details factory and by the map's and the time sheet's
     * repositories.
     */
    private val api by lazy { retrofit.create(OrdersApi::class.java) }
    /**
     * The contractor settings, shared by the schedule and the map.
     */
    private val settings by lazy { ContractorSettingsRepository(retrofit.create(ContractorSettingsApi::class.java), moshi) }
    /**
     * One suggestions repository serves the city search, the location selection and the street
     * search.
     */
    private val suggestions by lazy { CitySuggestionsRepository(retrofit.create(AddressSuggestionsApi::class.java), moshi) }

    /**
     * Made eagerly, yet its lambda creates the view model, and with it the lazy api, only when the
     * factory runs it. Each run builds a new Formatter.
     */
    val orderDetailsViewModelFactory = OrderDetailsViewModel.Factory { OrderDetailsViewModel(it, api, moshi, Formatter()) }

    /** The screen's view model, when it is one of these screens'. */
    fun viewModel(modelClass: Class<*>): ViewModel? = when (modelClass) {
        // Matched on the exact class, so a subclass of any of these gets null. Each call builds a
        // new view model.
        OrdersScheduleViewModel::class.java ->
            OrdersScheduleViewModel(settings, OrdersScheduleParams(ResourceProvider(context)))
        OrdersCitySearchViewModel::class.java -> OrdersCitySearchViewModel(suggestions)
        // The map's OrderRepository is new on each call, over the shared api and settings.
        OrdersMapViewModel::class.java -> OrdersMapViewModel(OrderRepository(api, settings, moshi), LocationProvider.of(context))
        // The stories' banner repository, storage and Prefs are made anew each time over this
        // context.
        StoriesViewModel::class.java -> StoriesViewModel(
            BannerRepository(retrofit.create(HomeApi::class.java), moshi, Prefs(context)), DefaultStorage(context), Pinkman(context), context,
        )
        // Taxes get their own TaxesApi from the same Retrofit.
        TaxesViewModel::class.java -> TaxesViewModel(TaxesInteractor(retrofit.create(TaxesApi::class.java), moshi))
        else -> null
    }

    /** The fragment's own dependencies, when it is one of these screens. */
    fun inject(fragment: Fragment) {
        // Fragments of other kinds are left untouched. The checks run in order, so a fragment
        // matching two kinds gets only the first one's fields.
        when (fragment) {
            is OrdersLocationSelectionFragment -> fragment.viewModelFactory =
                OrdersLocationSelectionViewModel.Factory { OrdersLocationSelectionViewModel(suggestions, LocationProvider.of(context)) }
            is OrdersStreetSearchFragment -> fragment.viewModelFactory =
                StreetSearchViewModel.StreetSearchViewModelFactory { StreetSearchViewModel(it, suggestions) }
            is OrdersMapFragment -> {
                // mapConfig is set first because the factory below is built from it.
                fragment.mapConfig = MapConfig()
                fragment.supportMapFragmentFactory = SupportMapFragmentFactory.Available(fragment.mapConfig)
            }
            is TaxDetailsFragment -> fragment.viewModelFactory = TaxDetailsViewModel.TaxDetailsViewModelFactory { TaxDetailsViewModel(it) }
            is WorkTimeSheetVerificationFragment -> fragment.viewModelFactory =
                WorkTimeSheetVerificationViewModel.Factory { WorkTimeSheetVerificationViewModel(it, OrdersRepository(api, moshi)) }
        }
    }
}
