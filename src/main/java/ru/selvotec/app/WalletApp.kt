/*
 * Wires the wallet's objects by hand from one application instance. Nearly every dependency is a
 * lazy property that is built on first use and then reused, so one Moshi, one authenticated
 * Retrofit and single repositories serve every screen that asks for them. The few eager properties
 * hold factories whose lambdas reach the lazy ones only when they are invoked. viewModelFactory
 * maps a requested ViewModel class to a constructor call. The inject overloads fill fields on
 * fragments, on the push service and on MainActivity before those read them. onCreate sets up
 * Kotpref, activity callbacks and notification channels.
 */
package ru.selvotec.app

import android.app.NotificationChannel
import android.app.NotificationManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import analytics.Analytics
import application.BaseApplication
import auth.AuthInteractor
import androidx.fragment.app.Fragment
import com.chibatching.kotpref.Kotpref
import com.squareup.moshi.Moshi
import config.AppConfig
import common.ResourceProvider
import domain.TermsInteractorImpl
import identification.IdentificationRepository
import pininput.PinInputViewModel
import ru.selvotec.feature_terms_impl.terms.presentation.auth.AuthTermsViewModel
import ru.selvotec.feature_terms_impl.terms.presentation.company.CompanyTermsFragment
import ru.selvotec.feature_terms_impl.terms.presentation.company.CompanyTermsViewModel
import okhttp3.OkHttpClient
import requests.RequestExecutor
import retrofit2.Retrofit
import ru.selvotec.core.data.prefs.Prefs
import ru.selvotec.feature_auth_impl.auth.presentation.pin.create.PinCreateViewModel
import ru.selvotec.feature_companies_impl.companies.data.CompaniesApi
import ru.selvotec.feature_terms_impl.terms.data.TermsApi
import retrofit2.converter.moshi.MoshiConverterFactory
import ru.selvotec.core.data.api.BigDecimalAdapter
import ru.selvotec.feature_auth_impl.auth.data.AuthApi
import ru.selvotec.feature_auth_impl.auth.presentation.auth.AuthFragment
import ru.selvotec.feature_auth_impl.auth.presentation.auth.RequisiteCreationViewModel
import ru.selvotec.feature_auth_impl.auth.presentation.otp.AuthOtpConfirmationFragment
import ru.selvotec.feature_auth_impl.auth.presentation.otp.OtpViewModel
import deeplink.DeepLinkNavigation
import pinkman.Pinkman
import ru.selvotec.MainActivity
import ru.selvotec.feature_splash.splash.presentation.mvi.SplashViewModel
import ru.selvotec.features.inactivitytimeout.InactivityTimeoutViewModel
import ru.selvotec.features.push.NotificationChannels
import startdestination.StartDestinationProvider
import banner.BannerRepository
import cardimpl.CardDataSource
import counterimpl.CounterDataSource
import messaging.MessagingWrapper
import notificationimpl.NotificationDataSource
import ru.selvotec.feature_main_impl.main.data.MainApi
import ru.selvotec.feature_main_impl.main.presentation.MainViewModel
import ru.selvotec.feature_companies_impl.companies.presentation.CompaniesViewModel
import routing.Router
import ru.selvotec.features.main.presentation.MainFragment
import settingsimpl.SettingsDataSource
// wallet_b: the documents and statements tabs
import documentsinfoimpl.DocumentsInfoRepositoryImpl
import payslipsimpl.PayslipRepositoryImpl
import ru.selvotec.feature_documents_impl.document_types.presentation.mvi.DocumentTypesViewModel
import ru.selvotec.feature_documents_impl.documents.data.DocumentsApi
import mapping.StatementsMapper
import mapping.WorkplacesMapper
import ru.selvotec.feature_statements_impl.workplaces.presentation.mvi.WorkplacesViewModel
import ru.selvotec.feature_statements_impl.workplaces.presentation.ui.WorkplacesFragment
import statementcreation.CreateStatementMapper
import ru.selvotec.feature_statements_impl.statements.data.StatementCreationRepository
import ru.selvotec.feature_statements_impl.statements.presentation.creation.mvi.RequisiteCreationViewModel as CreateStatementViewModel
import ru.selvotec.feature_statements_impl.statements.presentation.creation.ui.CreateStatementFragment
import actsmapper.ActsStateMapper
import actsmvi.ActsViewModel
import ru.selvotec.feature_documents_impl.acts.presentation.list.ui.ActsFragment
import mappers.AgentsMapper
import ru.selvotec.feature_statements_impl.agents.data.AgentsRepositoryImpl
import ru.selvotec.feature_statements_impl.agents.presentation.mvi.AgentsViewModel
import ru.selvotec.feature_statements_impl.agents.presentation.ui.AgentsFragment
import templatelist.StatementTemplatesMapper
import templates.StatementTemplatesInteractor
import ru.selvotec.feature_statements_impl.statementtemplates.presentation.list.mvi.StatementTemplatesViewModel
import ru.selvotec.feature_statements_impl.statementtemplates.presentation.list.ui.StatementTemplatesFragment
import data.DocumentsRepositoryImpl
import dispatchers.DispatcherProvider
import ru.selvotec.feature_documents_impl.documents.presentation.groups.DocumentGroupsViewModel
import mapping.ActGroupsMapper
import ru.selvotec.feature_documents_impl.acts.data.ActsRepositoryImpl
import ru.selvotec.feature_documents_impl.acts.presentation.groups.mvi.ActsGroupsViewModel
import ru.selvotec.feature_documents_impl.acts.presentation.groups.ui.ActGroupsFragment
import mapping.SignableStatementsMapper
import ru.selvotec.feature_statements_impl.signablestatements.presentation.mvi.SignableStatementsViewModel
import ru.selvotec.feature_statements_impl.signablestatements.presentation.ui.SignableStatementsFragment
import ru.selvotec.feature_documents_impl.payslips.data.PayslipsRepositoryImpl
import ru.selvotec.feature_documents_impl.payslips.presentation.mvi.PayslipsViewModel
import ru.selvotec.feature_statements_impl.statements.data.StatementsApi
import ru.selvotec.feature_statements_impl.statements.data.StatementsRepositoryImpl
import ru.selvotec.feature_statements_impl.statements.data.ZonedDateTimeAdapter
import ru.selvotec.feature_statements_impl.statements.presentation.main.mvi.StatementsViewModel
import ru.selvotec.feature_statements_impl.statements.presentation.main.ui.StatementsFragment

/**
 * The wallet's start: creates the notification channels and holds the program's dependencies, wired by hand:
 * the activity's fields (inject) and the screens' ViewModels (viewModelFactory).
 */
class WalletApp : BaseApplication() {

    /**
     * One Pinkman serves authInteractor, MainActivity's start destination and many of the
     * ViewModels below.
     */
    val pinkman by lazy { Pinkman(this) }
    /**
     * The one Analytics instance is handed to the splash, home, main, more, companies and
     * identification screens.
     */
    val analytics by lazy { Analytics(this) }
    /**
     * Splash, pin creation, pin input and the sign-in OTP screen all receive this same instance,
     * which holds the shared pinkman.
     */
    val authInteractor by lazy { AuthInteractor(this, pinkman) }
    /**
     * MainActivity, MainFragment and deepLinkNavigator all receive this single instance. The
     * handler that MainActivity installs with initHandler therefore belongs to the object they
     * share.
     */
    private val deepLinkNavigation by lazy { DeepLinkNavigation() }
    // The home tab and the screens it opens (wallet-a).
    private val homeApi by lazy { retrofit.create(ru.selvotec.features.main.tabs.home.data.HomeApi::class.java) }
    /**
     * Wraps the shared deepLinkNavigation. The home, contacts and more screens and the money group
     * receive this navigator.
     */
    private val deepLinkNavigator by lazy { deeplink.DeepLinkNavigator(deepLinkNavigation, this) }
    private val notificationsRepository by lazy {
        // Kept as one instance so that NotificationsViewModel and every
        // NotificationDetailsViewModel use the same repository.
        notificationsdata.NotificationsRepositoryImpl(retrofit.create(ru.selvotec.feature_notifications.data.NotificationsApi::class.java), moshi)
    }
    /**
     * Created once and used only by the contacts screen's repository.
     */
    private val contactsApi by lazy { retrofit.create(ru.selvotec.feature_contacts.data.ContactsApi::class.java) }
    /**
     * Base JSON setup for the repositories and for the main Retrofit's converter. statementsMoshi
     * extends it with one more adapter.
     */
    private val moshi by lazy { Moshi.Builder().add(BigDecimalAdapter).build() }
    /**
     * One Prefs over the application. The token interceptor reads it on each request, and it is
     * handed to many repositories.
     */
    private val prefs by lazy { Prefs(this) }

    /** Requests carry the session's token once there is one. */
    private val retrofit by lazy {
        // The interceptor reads prefs.token on every request rather than once, so a token saved
        // after sign-in applies to later calls without rebuilding the client. With no token the
        // request goes out unchanged. With token abc it carries "Authorization: Bearer abc", and
        // header replaces any Authorization value that was already set.
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            val token = prefs.token
            val request = chain.request()
            chain.proceed(if (token == null) request else request.newBuilder().header("Authorization", "Bearer $token").build())
        }.build()
        // Every API interface created from this instance shares the base URL, the token
        // interceptor and the shared Moshi converter.
        Retrofit.Builder().baseUrl(AppConfig.BASE_URL).client(client).addConverterFactory(MoshiConverterFactory.create(moshi)).build()
    }
    /**
     * The sign-in and sign-in OTP ViewModels each get this one AuthApi.
     */
    private val authApi by lazy { retrofit.create(AuthApi::class.java) }
    /**
     * companiesApi feeds identificationRepository, settingsDataSource and signingRepository.
     */
    private val companiesApi by lazy { retrofit.create(CompaniesApi::class.java) }
    /**
     * Public and shared, so pin creation, companies, home, orders, vacations, applications, more
     * and main all work with the same repository.
     */
    val identificationRepository by lazy { IdentificationRepository(companiesApi, moshi, prefs) }
    /**
     * mainApi backs the main screen's banner, counter, card and notification sources and the more
     * screen's tax permissions.
     */
    private val mainApi by lazy { retrofit.create(MainApi::class.java) }
    private val messagingWrapper by lazy { MessagingWrapper() }
    /**
     * termsApi is used by requestExecutor, the sign-in terms screen and the company terms screen.
     */
    private val termsApi by lazy { retrofit.create(TermsApi::class.java) }
    /**
     * One executor serves both PinCreateViewModel and CompaniesViewModel.
     */
    private val requestExecutor by lazy { RequestExecutor(termsApi, moshi, prefs) }
    // wallet_b: the documents and statements tabs
    private val documentsApi by lazy { retrofit.create(DocumentsApi::class.java) }
    /**
     * Shared by ActsGroupsViewModel and by every ActsViewModel built for ActsFragment.
     */
    private val actsRepository by lazy { ActsRepositoryImpl(documentsApi, moshi) }
    /**
     * Shared by MainViewModel and DocumentTypesViewModel.
     */
    private val settingsDataSource by lazy { SettingsDataSource(companiesApi, moshi, prefs) }
    /**
     * newBuilder keeps BigDecimalAdapter and adds ZonedDateTimeAdapter; the base moshi itself
     * stays without it.
     */
    private val statementsMoshi by lazy { moshi.newBuilder().add(ZonedDateTimeAdapter).build() }
    private val statementsApi by lazy {
        // The copy keeps the base URL and the OkHttp client with its token interceptor. The
        // converter list it inherits is cleared first, so its only converter is the one built on
        // statementsMoshi and the base Moshi converter is never tried for statements calls.
        retrofit.newBuilder().apply { converterFactories().clear() }.addConverterFactory(MoshiConverterFactory.create(statementsMoshi))
            .build().create(StatementsApi::class.java)
    }
    /**
     * Shared by StatementsViewModel and SignableStatementsViewModel.
     */
    private val statementsRepository by lazy { StatementsRepositoryImpl(statementsApi, statementsMoshi) }

    // h-docs: the documents' signing (keys on the device, the signing's server calls), the identification's data
    private val signKeys by lazy { signkeys.SignKeys(this) }
    private val signingRepository by lazy {
        // Combines the documents, profile and companies APIs with prefs and the application. This
        // same instance goes to vacations, the document and act details, statement details, the
        // OTP and simple-sign confirmations, document rejection, sign copying and identification
        // status.
        signing.SigningRepository(documentsApi, retrofit.create(ru.zalsavel.feature_profile_impl.profile.data.ProfileApi::class.java),
            companiesApi, prefs, moshi, this)
    }
    private val userIdentificationRepository by lazy {
        // Identification calls go through IdentificationApi with the base moshi. The passport,
        // country, passport details, status and sign-copy screens and documentSigner share this
        // instance.
        ru.selvotec.feature_user_identification_impl.data.UserIdentificationRepository(
            retrofit.create(ru.selvotec.feature_user_identification_impl.data.IdentificationApi::class.java), moshi)
    }
    /**
     * Built from signingRepository, the sign keys and userIdentificationRepository, and passed to
     * the document, act and statement detail ViewModels.
     */
    private val documentSigner by lazy { signing.DocumentSigner(signingRepository, signKeys, userIdentificationRepository) }
    /**
     * Created eagerly with the application, not lazily. The identification intro, liveness test,
     * passport, country selection, country search and status ViewModels all receive this one
     * instance.
     */
    val identificationData = identification.IdentificationData()

    // wallet_orders2: the order details and the user's orders opened from the orders tab
    private val ordersApi by lazy { retrofit.create(ru.selvotec.feature_orders_impl.orders.data.OrdersApi::class.java) }
    /**
     * Created with the application, but its lambda touches ordersApi only when a ViewModel is
     * built. Each call makes a new ViewModel from its argument and a new Formatter.
     */
    val orderDetailsViewModelFactory = ru.selvotec.feature_orders_impl.orders.presentation.details.OrderDetailsViewModel.Factory {
        ru.selvotec.feature_orders_impl.orders.presentation.details.OrderDetailsViewModel(it, ordersApi, moshi, formatting.Formatter())
    }
    val userOrdersPageViewModelFactory = userorders.UserOrdersPageViewModel.Factory {
        // Each page ViewModel gets its own OrdersRepository over the shared ordersApi.
        userorders.UserOrdersPageViewModel(it, repository.OrdersRepository(ordersApi, moshi))
    }

    // h-other: the orders' schedule, map, location selection and search, work time sheet; taxes, stories
    private val ordersScreens by lazy { otherscreens.OtherScreens(this, retrofit, moshi) }
    // h-money: the money screens (balance details, withdrawal, replenishment, requisites, application details)
    val money by lazy { WalletMoney(this, { retrofit }, moshi, prefs) { deepLinkNavigator } }
    // wallet_people: the profile's editing screens report a saved change to the profile through it (attached in inject)
    private val profileNavigator by lazy { navigation.Navigator() }
    // h-tickets: the technical support's tickets (their dependencies in TicketsComponent)
    val tickets by lazy { ru.sollazo.feature_technical_support.di.TicketsComponent(this, retrofit, moshi, prefs) }

    /**
     * The when compares the requested class for equality branch by branch and takes the first
     * match. A class with its own branch therefore never reaches the money or tickets sets, which
     * are checked next, or ordersScreens, which is tried last. Each branch here constructs a new
     * ViewModel, and keeping it alive is ViewModelProvider's job. Many branches make fresh
     * repositories per ViewModel, while the lazy properties above are shared. A class that no
     * branch knows, and for which ordersScreens returns null, raises IllegalArgumentException
     * naming it.
     */
    val viewModelFactory = object : ViewModelProvider.Factory {
        // The cast to T holds because each explicit branch builds exactly the class it matched,
        // which the compiler cannot see.
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = when (modelClass) {
            // wallet-a: the home tab and the screens it opens
            ru.selvotec.features.main.tabs.home.presentation.HomeViewModel::class.java -> ru.selvotec.features.main.tabs.home.presentation.HomeViewModel(
                banners.BannerRepository(homeApi, moshi, prefs), homeitems.ItemsRepository(homeApi, moshi, prefs),
                balances.BalanceRepository(homeApi, moshi, prefs), identificationRepository, analytics,
                applications.ApplicationsRepository(homeApi, moshi), systembanner.SystemBannerInteractor(homeApi, moshi, prefs),
                systembannerui.SystemBannerMapper(), deepLinkNavigator, pinkman,
            )
            // Contacts get a new repository per ViewModel over the shared contactsApi.
            ru.selvotec.feature_contacts.presentation.ContactsViewModel::class.java ->
                ru.selvotec.feature_contacts.presentation.ContactsViewModel(data.ContactsRepository(contactsApi), deepLinkNavigator)
            // Orders get a new OrdersRepository over an OrdersApi created for this ViewModel, plus
            // a state mapper with the application's resources.
            ru.selvotec.feature_orders_impl.orders.presentation.list.main.OrdersViewModel::class.java ->
                ru.selvotec.feature_orders_impl.orders.presentation.list.main.OrdersViewModel(
                    repository.OrdersRepository(retrofit.create(ru.selvotec.feature_orders_impl.orders.data.OrdersApi::class.java), moshi),
                    identificationRepository, state.OrdersStateMapper(ResourceProvider(this@WalletApp), formatting.Formatter()), formatting.Formatter(),
                )
            // A new Router per ViewModel, with a PageLoader over a VacationsApi created for it;
            // signing goes through the shared signingRepository.
            ru.selvotec.feature_vacations.vacations.presentation.list.mvi.VacationsViewModel::class.java ->
                ru.selvotec.feature_vacations.vacations.presentation.list.mvi.VacationsViewModel(identificationRepository, Router(),
                    ru.selvotec.feature_vacations.vacations.data.PageLoader(
                        retrofit.create(ru.selvotec.feature_vacations.vacations.data.VacationsApi::class.java), moshi), signingRepository)
            // The applications repository wraps a second ApplicationsRepository, and both sit on
            // homeApi.
            ru.selvotec.feature_applications_impl.presentation.list.ApplicationsViewModel::class.java ->
                ru.selvotec.feature_applications_impl.presentation.list.ApplicationsViewModel(identificationRepository,
                    repositories.ApplicationsRepositoryImpl(homeApi, moshi, applications.ApplicationsRepository(homeApi, moshi)))
            // Uses the shared notificationsRepository, as the notification details screen does.
            ru.selvotec.feature_notifications.presentation.list.NotificationsViewModel::class.java ->
                ru.selvotec.feature_notifications.presentation.list.NotificationsViewModel(notificationsRepository)
            // The more screen's user data comes from the shared identificationRepository and its
            // tax permissions from mainApi.
            ru.selvotec.feature_more_impl.presentation.MoreViewModel::class.java -> ru.selvotec.feature_more_impl.presentation.MoreViewModel(
                ru.selvotec.feature_more_impl.data.MoreRepository(retrofit.create(ru.selvotec.feature_more_impl.data.MoreApi::class.java), moshi, prefs),
                userdata.UserDataRepository(identificationRepository), mapper.MoreItemsMapper(), tax.TaxPermissionRepository(mainApi, moshi), analytics,
                ResourceProvider(this@WalletApp), dispatchers.CoroutineScopeProvider(), deepLinkNavigator,
            )
            InactivityTimeoutViewModel::class.java -> InactivityTimeoutViewModel(pinkman)
            SplashViewModel::class.java -> SplashViewModel(analytics, authInteractor)
            PinCreateViewModel::class.java -> PinCreateViewModel(authInteractor, identificationRepository, requestExecutor)
            // Gets the application itself alongside the shared pinkman and authInteractor.
            PinInputViewModel::class.java -> PinInputViewModel(this@WalletApp, pinkman, authInteractor)
            // The banner, counter, card and notification sources are new per ViewModel, all on
            // mainApi, while settings come from the shared settingsDataSource.
            MainViewModel::class.java -> MainViewModel(
                BannerRepository(mainApi, moshi), settingsDataSource, CounterDataSource(mainApi, moshi),
                CardDataSource(mainApi, moshi), identificationRepository, NotificationDataSource(mainApi, moshi), analytics, pinkman,
                messagingWrapper,
            )
            // A new Router per ViewModel, as for vacations.
            CompaniesViewModel::class.java -> CompaniesViewModel(identificationRepository, Router(), analytics, requestExecutor)
            // Sign-in terms go through TermsInteractorImpl on termsApi; company terms are wired
            // through inject instead.
            AuthTermsViewModel::class.java -> AuthTermsViewModel(TermsInteractorImpl(termsApi), ResourceProvider(this@WalletApp))
            // wallet_b: the documents and statements tabs
            DocumentTypesViewModel::class.java -> DocumentTypesViewModel(
                DocumentsInfoRepositoryImpl(documentsApi, moshi), PayslipRepositoryImpl(documentsApi, moshi), settingsDataSource,
            )
            // Document groups get a new DocumentsRepositoryImpl and a new DispatcherProvider per
            // ViewModel.
            DocumentGroupsViewModel::class.java -> DocumentGroupsViewModel(DocumentsRepositoryImpl(documentsApi, moshi), pinkman, DispatcherProvider())
            ActsGroupsViewModel::class.java -> ActsGroupsViewModel(actsRepository)
            // Payslips take the application and prefs in addition to documentsApi.
            PayslipsViewModel::class.java -> PayslipsViewModel(PayslipsRepositoryImpl(documentsApi, moshi, this@WalletApp, prefs))
            StatementsViewModel::class.java -> StatementsViewModel(statementsRepository)
            // Templates, like agents below, are read through statementsApi with statementsMoshi.
            StatementTemplatesViewModel::class.java -> StatementTemplatesViewModel(
                StatementTemplatesInteractor(statementsApi, statementsMoshi), ResourceProvider(this@WalletApp),
            )
            AgentsViewModel::class.java -> AgentsViewModel(AgentsRepositoryImpl(statementsApi, statementsMoshi))
            SignableStatementsViewModel::class.java -> SignableStatementsViewModel(statementsRepository)
            // wallet_people: the profile and its editing screens (wallet2's; the wallet holds only their ViewModels' older forms)
            ru.zalsavel.feature_profile_impl.profile.presentation.ProfileViewModel::class.java ->
                ru.zalsavel.feature_profile_impl.profile.presentation.ProfileViewModel(
                    retrofit.create(ru.zalsavel.feature_profile_impl.profile.data.ProfileApi::class.java), moshi, prefs, pinkman,
                    editors = mapOf(ru.zalsavel.feature_profile_impl.profile.presentation.model.ProfileInfoRowItemType.EMAIL to cards.baranka.R.id.emailEditingFragment,
                        ru.zalsavel.feature_profile_impl.profile.presentation.model.ProfileInfoRowItemType.INN to cards.baranka.R.id.tinEditingFragment,
                        ru.zalsavel.feature_profile_impl.profile.presentation.model.ProfileInfoRowItemType.FULL_NAME to cards.baranka.R.id.fullNameEditingFragment),
                    notSet = getString(cards.baranka.R.string.profile_not_set))
            // Each of the three editing ViewModels gets a new ProfileEditor, but all three editors
            // hold the one profileNavigator.
            editing.EmailEditingViewModel::class.java -> editing.EmailEditingViewModel(editing.ProfileEditor(retrofit.create(ru.zalsavel.feature_profile_impl.profile.data.ProfileApi::class.java), moshi, profileNavigator))
            ru.zalsavel.feature_profile_impl.tin.TinEditingViewModel::class.java -> ru.zalsavel.feature_profile_impl.tin.TinEditingViewModel(editing.ProfileEditor(retrofit.create(ru.zalsavel.feature_profile_impl.profile.data.ProfileApi::class.java), moshi, profileNavigator))
            ru.zalsavel.feature_profile_impl.fullname.FullNameEditingViewModel::class.java ->
                ru.zalsavel.feature_profile_impl.fullname.FullNameEditingViewModel(editing.ProfileEditor(retrofit.create(ru.zalsavel.feature_profile_impl.profile.data.ProfileApi::class.java), moshi, profileNavigator))
            // h-docs: the signing's screens
            ru.selvotec.feature_documents_impl.astral.presentation.confirm.AstralSignOtpConfirmationViewModel::class.java ->
                ru.selvotec.feature_documents_impl.astral.presentation.confirm.AstralSignOtpConfirmationViewModel(
                    vx.OtpRepository(retrofit.create(vx.ConfirmationsApi::class.java), moshi), `is`.OtpInteractor(signingRepository))
            // Receives the ZonedDateTime-aware statementsApi wrapped by n10.StatementsApi, plus a
            // new OtpRepository on ConfirmationsApi.
            ru.selvotec.feature_statements_impl.approvablestatements.presentation.mvi.ApprovableStatementsViewModel::class.java ->
                ru.selvotec.feature_statements_impl.approvablestatements.presentation.mvi.ApprovableStatementsViewModel(
                    n10.StatementsApi(statementsApi, statementsMoshi), vx.OtpRepository(retrofit.create(vx.ConfirmationsApi::class.java), moshi))
            // h-docs: the identification's screens
            ru.selvotec.feature_user_identification_impl.presentation.indetificationintro.IdentificationIntroViewModel::class.java ->
                ru.selvotec.feature_user_identification_impl.presentation.indetificationintro.IdentificationIntroViewModel(analytics, identificationData, pinkman)
            // From here on the identification screens get the shared identificationData and
            // pinkman; the passport and country screens also use userIdentificationRepository.
            ru.selvotec.feature_user_identification_impl.presentation.livenesstest.LivenessTestViewModel::class.java -> ru.selvotec.feature_user_identification_impl.presentation.livenesstest.LivenessTestViewModel(pinkman, identificationData)
            ru.selvotec.feature_user_identification_impl.presentation.passport.PickPassportViewModel::class.java ->
                ru.selvotec.feature_user_identification_impl.presentation.passport.PickPassportViewModel(pinkman, identificationData, userIdentificationRepository)
            ru.selvotec.feature_user_identification_impl.presentation.passport.country.SelectCountryViewModel::class.java ->
                ru.selvotec.feature_user_identification_impl.presentation.passport.country.SelectCountryViewModel(pinkman, userIdentificationRepository, identificationData)
            ru.selvotec.feature_user_identification_impl.presentation.passport.country.search.SearchCountryViewModel::class.java ->
                ru.selvotec.feature_user_identification_impl.presentation.passport.country.search.SearchCountryViewModel(pinkman, repository.CountryRepository(userIdentificationRepository), identificationData)
            ru.selvotec.feature_documents_impl.astral.presentation.nosign.NoAstralSignatureViewModel::class.java ->
                ru.selvotec.feature_documents_impl.astral.presentation.nosign.NoAstralSignatureViewModel(pinkman)
            in money.viewModelClasses -> money.create(modelClass) // h-money
            // h-tickets: the technical support's tickets
            in tickets.viewModels -> tickets.create(modelClass)
            else -> ordersScreens.viewModel(modelClass) ?: throw IllegalArgumentException("no ViewModel ${modelClass.name} in the wallet")
        } as T
    }

    /**
     * The when fills fields by the fragment's type and runs only its first matching branch; a
     * fragment that no branch names gets nothing more. The factories assigned here are lambdas, so
     * each ViewModel is built only when the fragment calls its factory with its own arguments.
     */
    fun inject(fragment: Fragment) {
        // Runs for every fragment before the type checks, whatever branch the when then matches.
        ordersScreens.inject(fragment) // h-other
        when (fragment) {
            // wallet-a: the home tab and the screens it opens
            is ru.selvotec.feature_notifications.presentation.details.NotificationDetailsFragment -> fragment.viewModelFactory =
                ru.selvotec.feature_notifications.presentation.details.NotificationDetailsViewModel.AssistedFactory {
                    // Each details ViewModel gets its argument and the shared
                    // notificationsRepository.
                    ru.selvotec.feature_notifications.presentation.details.NotificationDetailsViewModel(it, notificationsRepository)
                }
            is ru.selvotec.features.main.tabs.home.presentation.HomeFragment -> {
                // HomeFragment is given the shared analytics and deepLinkNavigator directly rather
                // than a factory.
                fragment.analyticsManager = analytics
                fragment.deepLinkNavigator = deepLinkNavigator
            }
            is CompanyTermsFragment -> fragment.viewModelFactory = CompanyTermsViewModel.Factory { canGoBack, companyId ->
                CompanyTermsViewModel(canGoBack, companyId, termsApi, moshi, prefs)
            }
            is AuthFragment -> fragment.viewModelFactory =
                RequisiteCreationViewModel.Factory { RequisiteCreationViewModel(it, authApi, moshi) }
            is AuthOtpConfirmationFragment -> fragment.viewModelFactory =
                OtpViewModel.Factory { phone, hash -> OtpViewModel(phone, hash, authApi, moshi, authInteractor) }
            is MainFragment -> fragment.deepLinkNavigation = deepLinkNavigation
            // wallet_b: the documents and statements tabs
            is StatementsFragment -> fragment.mapper = StatementsMapper()
            is WorkplacesFragment -> {
                // requireNotNull throws IllegalArgumentException when the fragment passes a null
                // agent, so the workplaces screen must be opened with one.
                fragment.viewModelFactory = WorkplacesViewModel.Factory { agent, workplaceId ->
                    WorkplacesViewModel(requireNotNull(agent), workplaceId, StatementCreationRepository(statementsApi, statementsMoshi))
                }
                fragment.mapper = WorkplacesMapper()
            }
            is CreateStatementFragment -> {
                // Both template and agent must be non-null or requireNotNull throws. The alias
                // CreateStatementViewModel exists because this class shares its simple name with
                // the imported sign-in RequisiteCreationViewModel.
                fragment.viewModelFactory = CreateStatementViewModel.Factory { template, agent ->
                    CreateStatementViewModel(requireNotNull(template), requireNotNull(agent), StatementCreationRepository(statementsApi, statementsMoshi))
                }
                // The mapper receives the application as its context.
                fragment.mapper = CreateStatementMapper(this)
            }
            is ActsFragment -> {
                // Shares actsRepository with ActsGroupsViewModel.
                fragment.viewModelFactory = ActsViewModel.Factory { ActsViewModel(it, actsRepository) }
                fragment.mapper = ActsStateMapper()
            }
            is AgentsFragment -> fragment.mapper = AgentsMapper()
            is StatementTemplatesFragment -> fragment.mapper = StatementTemplatesMapper()
            is ActGroupsFragment -> fragment.mapper = ActGroupsMapper()
            is SignableStatementsFragment -> fragment.mapper = SignableStatementsMapper()
            // h-docs: a document's details and its signing's screens
            is ru.selvotec.feature_documents_impl.documents.presentation.details.ui.DocumentDetailsFragment -> {
                // Several packages each define a RequisiteCreationViewModel, so the ones below are
                // written with their full names.
                fragment.viewModelFactory = ru.selvotec.feature_documents_impl.documents.presentation.details.mvi.RequisiteCreationViewModel.Factory {
                    ru.selvotec.feature_documents_impl.documents.presentation.details.mvi.RequisiteCreationViewModel(it, signingRepository, documentSigner)
                }
                fragment.mapper = ru.selvotec.feature_documents_impl.documents.presentation.details.ui.DocumentDetailsMapper()
                // A new DocumentDetailsCommon is built around each injected fragment; act details
                // do the same below.
                fragment.documentDetailsCommon = documents.DocumentDetailsCommon(fragment)
            }
            is ru.selvotec.feature_documents_impl.acts.presentation.details.ui.ActDetailsFragment -> {
                // Act details take two arguments, the act and the document, and the same signing
                // pair as document details.
                fragment.viewModelFactory = ru.selvotec.feature_documents_impl.acts.presentation.details.mvi.RequisiteCreationViewModel.Factory { act, document ->
                    ru.selvotec.feature_documents_impl.acts.presentation.details.mvi.RequisiteCreationViewModel(act, document, signingRepository, documentSigner)
                }
                fragment.mapper = ru.selvotec.feature_documents_impl.acts.presentation.details.ui.ActDetailsMapper()
                fragment.documentDetailsCommon = documents.DocumentDetailsCommon(fragment)
            }
            // h-docs: a statement's details
            is ru.selvotec.feature_statements_impl.statements.presentation.details.ui.StatementDetailsFragment -> {
                fragment.viewModelFactory = ru.selvotec.feature_statements_impl.statements.presentation.details.mvi.StatementDetailsViewModel.Factory {
                    // Each call makes a new StatementDetailsRepository with the application; the
                    // attachments and rejection screens below do the same.
                    ru.selvotec.feature_statements_impl.statements.presentation.details.mvi.StatementDetailsViewModel(it,
                        ru.selvotec.feature_statements_impl.statements.data.StatementDetailsRepository(statementsApi, statementsMoshi, this),
                        signingRepository, documentSigner)
                }
                // requireContext throws IllegalStateException if the fragment is not attached to a
                // context when it is injected.
                fragment.mapper = statementdetails.StatementMapper(fragment.requireContext())
            }
            is ru.selvotec.feature_statements_impl.attachments.presentation.ui.StatementAttachmentsFragment -> {
                fragment.viewModelFactory = ru.selvotec.feature_statements_impl.attachments.presentation.mvi.RequisiteCreationViewModel.Factory {
                    ru.selvotec.feature_statements_impl.attachments.presentation.mvi.RequisiteCreationViewModel(it,
                        ru.selvotec.feature_statements_impl.statements.data.StatementDetailsRepository(statementsApi, statementsMoshi, this))
                }
                fragment.mapper = mapper.StatementAttachmentsMapper()
            }
            is ru.selvotec.feature_statements_impl.rejection.ui.StatementRejectionFragment -> fragment.viewModelFactory =
                ru.selvotec.feature_statements_impl.rejection.mvi.RequisiteCreationViewModel.Factory { statementId, approvalId ->
                    ru.selvotec.feature_statements_impl.rejection.mvi.RequisiteCreationViewModel(statementId, approvalId,
                        ru.selvotec.feature_statements_impl.statements.data.StatementDetailsRepository(statementsApi, statementsMoshi, this))
                }
            is ru.selvotec.feature_statements_impl.approvablestatements.presentation.ui.ApprovableStatementsFragment ->
                fragment.mapper = ru.selvotec.feature_statements_impl.approvablestatements.presentation.ui.ApprovableStatementsMapper()
            // h-doclist: the documents of a group
            is ru.selvotec.feature_documents_impl.documents.presentation.list.DocumentsFragment -> fragment.viewModelFactory =
                ru.selvotec.feature_documents_impl.documents.presentation.list.DocumentsViewModel.Factory {
                    // Each documents ViewModel gets a new DocumentsRepositoryImpl, as
                    // DocumentGroupsViewModel does.
                    ru.selvotec.feature_documents_impl.documents.presentation.list.DocumentsViewModel(it, DocumentsRepositoryImpl(documentsApi, moshi))
                }
            // h-docs: the identification's passport details and status
            is ru.selvotec.feature_user_identification_impl.presentation.passportdetails.PassportDetailsFragment -> fragment.viewModelFactory =
                ru.selvotec.feature_user_identification_impl.presentation.passportdetails.PassportDetailsViewModel.Factory { id, passport ->
                    ru.selvotec.feature_user_identification_impl.presentation.passportdetails.PassportDetailsViewModel(id, passport, userIdentificationRepository, pinkman)
                }
            is ru.selvotec.feature_user_identification_impl.presentation.status.IdentificationStatusFragment -> fragment.viewModelFactory =
                ru.selvotec.feature_user_identification_impl.presentation.status.IdentificationStatusViewModel.Factory {
                    // Identification status receives the shared identificationData, sign keys and
                    // signingRepository, the same objects the identification and signing screens
                    // hold.
                    ru.selvotec.feature_user_identification_impl.presentation.status.IdentificationStatusViewModel(it, analytics, userIdentificationRepository, identificationData,
                        signingRepository, signKeys, pinkman)
                }
            is ru.selvotec.feature_documents_impl.simplesign.presentation.SimpleSignOtpConfirmationFragment -> fragment.viewModelFactory =
                ru.selvotec.feature_documents_impl.simplesign.presentation.SimpleSignOtpConfirmationViewModel.ViewModelFactory {
                    ru.selvotec.feature_documents_impl.simplesign.presentation.SimpleSignOtpConfirmationViewModel(it, signingRepository)
                }
            is ru.selvotec.feature_documents_impl.documents.presentation.copy.CopySignsDialogFragment -> fragment.viewModelFactory =
                ru.selvotec.feature_documents_impl.documents.presentation.copy.CopySignsViewModel.Factory {
                    // Sign copying reuses the shared sign keys and both identification and signing
                    // repositories.
                    ru.selvotec.feature_documents_impl.documents.presentation.copy.CopySignsViewModel(it, signKeys, signingRepository,
                        userIdentificationRepository, pinkman)
                }
            is ru.selvotec.feature_vacations.vacations.presentation.rescheduling.ui.VacationReschedulingFragment -> fragment.viewModelFactory =
                viewmodel.RequisiteCreationViewModel.Factory {
                    // A VacationsApi is created for each rescheduling ViewModel.
                    viewmodel.RequisiteCreationViewModel(it, retrofit.create(ru.selvotec.feature_vacations.vacations.data.VacationsApi::class.java), moshi)
                }
            is ru.selvotec.feature_documents_impl.documents.presentation.reject.DocumentRejectFragment -> fragment.viewModelFactory =
                ru.selvotec.feature_documents_impl.documents.presentation.reject.DocumentRejectViewModel.Factory {
                    ru.selvotec.feature_documents_impl.documents.presentation.reject.DocumentRejectViewModel(it, signingRepository)
                }
            // wallet_people: the profile's editing screens
            is ru.zalsavel.feature_profile_impl.email.EmailEditingFragment, is ru.zalsavel.feature_profile_impl.tin.TinEditingFragment,
            is ru.zalsavel.feature_profile_impl.fullname.FullNameEditingFragment -> profileNavigator.attach(fragment)
        }
    }

    // h-other: the push service's notifications and token upload
    internal fun inject(service: ru.selvotec.feature_push_impl.PushService) {
        // Each call gives the service a new PushInteractor on a PushApi created for it.
        service.pushInteractor = pushinteractor.PushInteractor(retrofit.create(pushinteractor.PushApi::class.java), moshi)
        // The service gets exactly one notification handler, built with the application.
        service.notificationHandlers = setOf(ru.selvotec.feature_push_impl.PushNotificationHandler(this))
    }

    /**
     * MainActivity.onCreate reads both fields, so this must be called for the activity before
     * that.
     */
    fun inject(activity: MainActivity) {
        // This is the instance deepLinkNavigator and MainFragment also hold, so the handler
        // MainActivity installs serves them too.
        activity.deepLinkNavigation = deepLinkNavigation
        // A new StartDestinationProvider per activity, over the shared pinkman.
        activity.startDestinationProvider = StartDestinationProvider(pinkman)
    }

    override fun onCreate() {
        super.onCreate()
        // Kotpref needs its context before any Kotpref model is read, so it is initialised first.
        Kotpref.init(this)
        // Reading money.injector here creates the lazy money group at startup. It is given
        // retrofit and deepLinkNavigator as functions, so creating it does not by itself build
        // either. From then on it receives the lifecycle callbacks of every activity.
        registerActivityLifecycleCallbacks(money.injector) // h-money
        val manager = getSystemService(NotificationManager::class.java)
        // One channel per NotificationChannels entry, using its key, its localized title and its
        // importance. Re-creating an existing channel on each start keeps the importance the user
        // set and only updates its name.
        NotificationChannels.entries.forEach {
            manager.createNotificationChannel(NotificationChannel(it.getKey(), getString(it.getTitle()), it.importance))
        }
    }
}
