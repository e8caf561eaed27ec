/*
 * Builds the technical support's objects lazily from the application, the wallet's Retrofit, Moshi
 * and prefs, so nothing is made until a screen first asks for it. The helpdesk API gets its own
 * OkHttp client, separate from the wallet's Retrofit, and the repository combines it with three
 * APIs created on the wallet's Retrofit. create() builds the ViewModels that viewModels lists, and
 * inject() gives the details, filters and rating fragments factories that read the fragment's
 * arguments only when the ViewModel is built. Every ViewModel built here shares the one repository
 * instance.
 */
package ru.sollazo.feature_technical_support.di

import android.app.Application
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import com.squareup.moshi.Moshi
import common.ResourceProvider
import config.AppConfig
import okhttp3.Credentials
import okhttp3.OkHttpClient
import repository.TicketsRepository
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import routing.Router
import ru.selvotec.core.data.prefs.Prefs
import ru.selvotec.feature_companies_impl.companies.data.CompaniesApi
import ru.sollazo.feature_technical_support.tickets.data.OmnideskApi
import ru.sollazo.feature_technical_support.tickets.data.TechSupportApi
import ru.sollazo.feature_technical_support.tickets.data.pref.OmnideskPrefModel
import ru.sollazo.feature_technical_support.tickets.domain.model.TicketModel
import ru.sollazo.feature_technical_support.tickets.presentation.creation.mvi.TicketCreationViewModel
import ru.sollazo.feature_technical_support.tickets.presentation.details.mvi.TicketDetailsViewModel
import ru.sollazo.feature_technical_support.tickets.presentation.details.ui.TicketDetailsFragment
import ru.sollazo.feature_technical_support.tickets.presentation.filter.domain.FiltersModel
import ru.sollazo.feature_technical_support.tickets.presentation.filter.mvi.TicketFiltersViewModel
import ru.sollazo.feature_technical_support.tickets.presentation.filter.ui.TicketFiltersFragment
import ru.sollazo.feature_technical_support.tickets.presentation.list.mvi.TicketsViewModel
import ru.sollazo.feature_technical_support.tickets.presentation.ratemanager.mvi.RateManagerViewModel
import ru.sollazo.feature_technical_support.tickets.presentation.ratemanager.ui.RateManagerFragment
import ru.sollazo.feature_technical_support.tickets.presentation.topic.mvi.TicketTopicsViewModel
import ru.zalsavel.feature_profile_impl.profile.data.ProfileApi

/**
 * The technical support's dependencies, wired by hand: the helpdesk's API (at the server setting, its requests signed
 * with the support's staff e-mail and API key), the tickets' repository over it and the wallet's server, the screens'
 * ViewModels and what their screens are given.
 */
class TicketsComponent(private val app: Application, walletRetrofit: Retrofit, moshi: Moshi, prefs: Prefs) {

    /**
     * Credentials.basic runs inside the interceptor, so the header is recomputed on every request
     * from whatever OmnideskPrefModel returns at that moment, not once when the client is built.
     */
    private val omnideskApi by lazy {
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            val credentials = Credentials.basic(OmnideskPrefModel.stuffEmail, OmnideskPrefModel.apiKey)
            // header() replaces any Authorization value the request already had rather than adding
            // a second one.
            chain.proceed(chain.request().newBuilder().header("Authorization", credentials).build())
        }.build()
        // The Moshi converter only matters for the typed bodies and responses; endpoints declared
        // to return ResponseBody get the raw body.
        Retrofit.Builder().baseUrl(AppConfig.BASE_URL).client(client).addConverterFactory(MoshiConverterFactory.create(moshi)).build()
            .create(OmnideskApi::class.java)
    }

    /**
     * One repository shared by every ViewModel created through create() and inject(), built on
     * first access.
     */
    val repository by lazy {
        TicketsRepository(app, omnideskApi, walletRetrofit.create(TechSupportApi::class.java), walletRetrofit.create(ProfileApi::class.java),
            walletRetrofit.create(CompaniesApi::class.java), moshi, prefs)
    }

    private val resources by lazy { ResourceProvider(app) }

    /** The ViewModels the wallet's factory builds here. */
    val viewModels: Set<Class<out ViewModel>> = setOf(TicketsViewModel::class.java, TicketTopicsViewModel::class.java, TicketCreationViewModel::class.java)

    /**
     * Any class not matched falls to the else branch and gets a TicketCreationViewModel, so
     * callers are expected to ask only for the classes in viewModels.
     */
    fun create(modelClass: Class<*>): ViewModel = when (modelClass) {
        TicketsViewModel::class.java -> TicketsViewModel(repository, resources)
        TicketTopicsViewModel::class.java -> TicketTopicsViewModel(repository)
        else -> TicketCreationViewModel(repository)
    }

    /** The screens' factories: each ViewModel built with its screen's arguments. */
    fun inject(fragment: Fragment) {
        // Fragments of any other type are left untouched.
        when (fragment) {
            is TicketDetailsFragment -> {
                fragment.viewModelFactory = TicketDetailsViewModel.Factory {
                    // Runs each time the factory is called; requireArguments throws when the
                    // fragment has no arguments, and requireNotNull throws when "TICKET_ARG_KEY"
                    // is missing or holds another class.
                    val ticket = BundleCompat.getParcelable(fragment.requireArguments(), "TICKET_ARG_KEY", TicketModel::class.java)
                    TicketDetailsViewModel(requireNotNull(ticket), repository, resources)
                }
                // Each injection gets a new Router instance.
                fragment.router = Router()
            }
            is TicketFiltersFragment -> fragment.viewModelFactory = TicketFiltersViewModel.Factory {
                // No arguments, or no "filters" entry, gives a default FiltersModel() instead of
                // failing.
                TicketFiltersViewModel(fragment.arguments?.let { BundleCompat.getParcelable(it, "filters", FiltersModel::class.java) } ?: FiltersModel())
            }
            is RateManagerFragment -> fragment.factory = RateManagerViewModel.Factory {
                // A missing "ticketId" becomes an empty string, so the ViewModel is still built.
                RateManagerViewModel(fragment.requireArguments().getString("ticketId").orEmpty(), repository, resources)
            }
        }
    }
}
