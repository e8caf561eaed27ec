/*
 * Builds the app's dependencies by hand and hands them to the activity, the fragments and the
 * ViewModels. Most dependencies are lazy properties, so each is made on first read and then shared
 * for the life of this component. The one Retrofit instance adds the session token to each
 * request, and API interfaces are created from it where they are needed. ViewModels come from
 * viewModelFactory: its extras overload builds the ones that read navigation arguments through a
 * SavedStateHandle and passes every other class to the plain overload. Fragments get their fields
 * through inject, the activity through injectMainActivity, and the push service's component
 * through serviceComponentBuilder.
 */
package application

import android.app.Application
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras
import analytics.Analytics
import appinfo.AppInfo
import auth.AuthInteractor
import com.squareup.moshi.Moshi
import config.AppConfig
import companies.CompaniesInteractor
import identification.IdentificationRepository
import okhttp3.OkHttpClient
import pincreate.PinCreateViewModel
import androidx.fragment.app.Fragment
import navigation.MenuPresenter
import ru.zalsavel.feature_companies_impl.companies.presentation.CompaniesFragment
import ru.zalsavel.feature_companies_impl.companies.presentation.CompaniesViewModel
import requests.RequestExecutor
import ru.selvotec.core.data.prefs.Prefs
import ru.selvotec.feature_companies_impl.companies.data.CompaniesApi
import ru.selvotec.feature_terms_impl.terms.data.TermsApi
import debugpanel.DebugPanelManager
import deeplink.DeepLinkNavigation
import errorhub.ErrorHubInitializer
import errorhub.UserIdProvider
import javax.inject.Provider
import mainscreen.MainViewModel
import mainscreen.RoleAccessorySlot
import settingsimpl.SettingsDataSource
import otp.OtpViewModel
import performance.PerformanceAnalyticsImpl
import phonenumber.PhoneNumberHelper
import pinkman.Pinkman
import push.FirebasePushSdkService
import push.PushMessageReceiver
import push.PushServiceManager
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import ru.selvotec.core.data.api.BigDecimalAdapter
import ru.selvotec.feature_auth_impl.auth.data.AuthApi
import ru.selvotec.feature_splash.splash.presentation.mvi.SplashViewModel
import ru.zalsavel.MainActivity
import ru.zalsavel.MainActivity_GeneratedInjector
import ru.zalsavel.feature_auth_impl.auth.presentation.auth.AuthViewModel
import ru.zalsavel.core_push_impl.analytics.PushAnalytics
import startdestination.StartDestinationProvider
import companytoolbar.CompanyToolbarHelper
import deeplink.DeepLinkNavigator
import navigation.Navigator
import editing.EmailEditingViewModel
import editing.ProfileEditor
import ru.zalsavel.feature_profile_impl.fullname.FullNameEditingViewModel
import ru.zalsavel.feature_profile_impl.tin.TinEditingViewModel
import ru.zalsavel.feature_profile_impl.profile.presentation.model.ProfileInfoRowItemType
import ru.zalsavel.feature_orders_impl.orders.data.OrdersApi
import ru.zalsavel.feature_orders_impl.orders.presentation.list.main.OrdersFragment
import ru.zalsavel.feature_orders_impl.orders.presentation.list.main.OrdersViewModel
import ru.zalsavel.feature_profile_impl.profile.data.ProfileApi
import ru.zalsavel.feature_profile_impl.profile.presentation.ProfileViewModel
import ru.zalsavel.feature_agreements_impl.presentation.personal_data_agreements.PersonalDataAgreementsFragment
import ru.zalsavel.feature_agreements_impl.presentation.personal_data_agreements.PersonalDataAgreementsViewModel
import ru.zalsavel.core.data.api.LocalDateTimeAdapter
import ru.zalsavel.feature_home.data.HomeApi
import ru.zalsavel.feature_home.presentation.HomeFragment
import ru.zalsavel.feature_home.presentation.HomeViewModel
import applicationlist.ApplicationsViewModel
import ru.zalsavel.feature_applications_impl.data.ApplicationsApi
import ru.zalsavel.feature_applications_impl.presentation.list.ApplicationsFragment

/** The program's context, as the component hands it out. */
class ContextModule(val context: Context)

/**
 * wallet2's app-wide component, wired by hand: one instance of each dependency (created on first use), the
 * activity's fields (injectMainActivity) and the screens' ViewModels (viewModelFactory; those with the screen's
 * arguments take them as their SavedStateHandle, from the creation extras).
 */
class AppComponentImpl(application: Application) : MainActivity_GeneratedInjector,
    // h-wallet2b: Hilt's entry points, as its generated component would have them (the push service's component)
    dagger.hilt.internal.GeneratedComponent, dagger.hilt.android.internal.managers.ServiceComponentManager.ServiceComponentBuilderEntryPoint {

    /**
     * Made eagerly with the component, unlike the lazy fields below. The context providers and the
     * ViewModels that need resources or a phone helper read the context through it. pininput's
     * branch casts it back to Application, which holds because the component is built from one.
     */
    val contextModule = ContextModule(application)

    /**
     * A `by lazy` property uses the synchronized mode by default, so each of these is built once
     * even if two threads read it first at the same time. Declaration order does not matter: each
     * is built when first read. The same Pinkman goes to authInteractor, StartDestinationProvider,
     * ProfileViewModel and PinInputViewModel.
     */
    private val pinkman by lazy { Pinkman(application) }
    private val analytics by lazy { Analytics(application) }
    private val performanceAnalytics by lazy { PerformanceAnalyticsImpl() }
    private val companies by lazy { CompaniesInteractor(application) }
    /**
     * Shares the lazily built pinkman above, so reading authInteractor first also builds pinkman.
     */
    private val authInteractor by lazy { AuthInteractor(application, pinkman) }
    private val appInfo by lazy { AppInfo(application) }
    /**
     * Reading pushAnalytics also builds performanceAnalytics. The one instance is shared by
     * pushServiceManager and by each PushMessageReceiver that injectMainActivity makes.
     */
    private val pushAnalytics by lazy { PushAnalytics(performanceAnalytics.statist.eventSender) }
    /**
     * The manager gets a list with a single push SDK service.
     */
    private val pushServiceManager by lazy { PushServiceManager(listOf(FirebasePushSdkService()), pushAnalytics) }
    private val errorHubInitializer by lazy { ErrorHubInitializer(application, UserIdProvider(application)) }
    private val deepLinkNavigation by lazy { DeepLinkNavigation() }
    /**
     * Moshi tries adapters and factories in the order they are added, so these come before its
     * built-in ones. The same instance backs the Retrofit converter and is passed to the
     * repositories and ViewModels that parse responses. The Editor.js factory maps two extra block
     * types to their data classes.
     */
    private val moshi by lazy { Moshi.Builder().add(BigDecimalAdapter).add(LocalDateTimeAdapter).add(HomeApi.modulesAdapterFactory)
        // h-wallet2b: Editor.js blocks (the pop-up's body), with wallet2's own block types
        .add(work.upstarts.editorjskit.EJBlockJsonAdapterFactory(mapOf(
            ru.zalsavel.core_editorjs.data.EditorJsBlockType.LINK_BUTTON to ru.zalsavel.core_editorjs.data.EditorJsLinkButtonBlockData::class.java,
            ru.zalsavel.core_editorjs.data.EditorJsBlockType.ICON_LIST to ru.zalsavel.core_editorjs.data.EditorJsIconListBlockData::class.java)))
        .build() }
    /**
     * One Prefs for the whole component. The interceptor reads its token, many repositories and
     * ViewModels get it, and MainFragment gets it as sessionStore.
     */
    private val prefs by lazy { Prefs(application) }
    /**
     * Wraps the same deepLinkNavigation that the activity, MainFragment and several ViewModels
     * receive.
     */
    private val deepLinkNavigator by lazy { DeepLinkNavigator(deepLinkNavigation, application) }
    /**
     * A single Navigator. inject attaches this same object to the agreements and profile editing
     * fragments, and it is passed to the editing ViewModels and the agreements ViewModel.
     */
    private val navigator by lazy { Navigator() }
    // h-wallet2b: the competition's stage, shared by its screens
    private val competitionRepository by lazy {
        // All five competition ViewModels get this one repository, so they share one stage. It
        // reads retrofit, which is declared below; that works because both are lazy and retrofit
        // is built on first read.
        competitiondata.CompetitionRepository(retrofit.create(ru.zalsavel.feature_competition.data.CompetitionApi::class.java), moshi)
    }

    /** Requests carry the session's token once there is one. */
    private val retrofit by lazy {
        // The interceptor runs for every request and reads prefs.token each time, so a token saved
        // after the client was built is used from the next request on. A null token sends the
        // request unchanged; a token "abc" adds the header "Authorization: Bearer abc".
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            val token = prefs.token
            // The original request is kept. The only change is the added header when there is a
            // token.
            val request = chain.request()
            chain.proceed(if (token == null) request else request.newBuilder().header("Authorization", "Bearer $token").build())
        }.build()
        // Retrofit's builder rejects a base URL that does not end in "/". The Moshi converter uses
        // the shared moshi with all its adapters.
        Retrofit.Builder().baseUrl(AppConfig.BASE_URL).client(client).addConverterFactory(MoshiConverterFactory.create(moshi)).build()
    }
    /**
     * Shared by AuthViewModel and OtpViewModel.
     */
    private val authApi by lazy { retrofit.create(AuthApi::class.java) }
    /**
     * One repository for the current company. PinCreate, Companies, Home, Applications and More
     * (through UserDataRepository) all read it.
     */
    private val identificationRepository by lazy { IdentificationRepository(retrofit.create(CompaniesApi::class.java), moshi, prefs) }
    /**
     * Only PinCreateViewModel gets it. It is built on TermsApi with the shared moshi and prefs.
     */
    private val requestExecutor by lazy { RequestExecutor(retrofit.create(TermsApi::class.java), moshi, prefs) }

    /**
     * Each get() on these providers returns the same lazy instance. The first get() builds it.
     */
    val performanceAnalyticsProvider = Provider { performanceAnalytics }
    val authInteractorProvider = Provider { authInteractor }
    val appInfoProvider = Provider { appInfo }
    val pushServiceManagerProvider = Provider { pushServiceManager }
    val errorHubInitializerProvider = Provider { errorHubInitializer }

    /**
     * Returns the lazily built CompaniesInteractor, building it on the first call.
     */
    fun companiesInteractor(): CompaniesInteractor = companies

    // h-wallet2b: what the push service takes (FirebasePushService)
    internal val apiSourceProvider = Provider { retrofit.create(yq.ApiSource::class.java) }
    /**
     * Unlike the providers above, this one and offsetLookupProvider make a new object on each
     * get().
     */
    val tokenStoreProvider = Provider { sq.TokenStore(contextModule.context) }
    /**
     * A new OffsetLookup on each get(), built on the component's context.
     */
    val offsetLookupProvider = Provider { sq.OffsetLookup(contextModule.context) }

    /**
     * service() ignores the service it is given and returns the builder itself. Each build() makes
     * a new tm.ComponentImpl that holds this component, so it reaches the providers above.
     */
    override fun serviceComponentBuilder() = object : dagger.hilt.android.internal.builders.ServiceComponentBuilder {
        override fun service(service: android.app.Service) = this
        override fun build() = tm.ComponentImpl(this@AppComponentImpl)
    }

    // h-other: the orders' details, map and work time sheet (the wallet's screens, which wallet2's orders tab opens)
    val ordersScreens by lazy { otherscreens.OtherScreens(application, retrofit, moshi) }

    // h-money2: the wallet's money screens that wallet2's places open (the requisites, their creation, the banks search)
    val money = ru.selvotec.app.WalletMoney(application, { retrofit }, moshi, prefs) { deepLinkNavigator }
        .also { application.registerActivityLifecycleCallbacks(it.injector) }

    /**
     * Every call builds a new ViewModel. Caching per screen is left to the ViewModelProvider that
     * calls it. Dependencies named here are either the shared lazy instances or new ones made for
     * that ViewModel.
     */
    val viewModelFactory = object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = when (modelClass) {
            // The when checks the branches from the top down and compares exact classes, so a
            // subclass of a listed ViewModel matches none of them.
            MainViewModel::class.java -> MainViewModel()
            // Each RoleAccessorySlot gets a new SettingsDataSource on a fresh CompaniesApi, with
            // the shared moshi and prefs.
            RoleAccessorySlot::class.java -> RoleAccessorySlot(SettingsDataSource(retrofit.create(CompaniesApi::class.java), moshi, prefs))
            SplashViewModel::class.java -> SplashViewModel(analytics, authInteractor)
            // A new PhoneNumberHelper per AuthViewModel. authApi and moshi are shared with
            // OtpViewModel.
            AuthViewModel::class.java -> AuthViewModel(PhoneNumberHelper(contextModule.context), authApi, moshi)
            // Shares authInteractor and identificationRepository with the other screens, so a PIN
            // made here is seen by SplashViewModel through the same interactor.
            PinCreateViewModel::class.java -> PinCreateViewModel(authInteractor, identificationRepository, requestExecutor)
            CompaniesViewModel::class.java -> CompaniesViewModel(identificationRepository)
            // Gets the shared navigator, which inject attaches to PersonalDataAgreementsFragment.
            PersonalDataAgreementsViewModel::class.java ->
                PersonalDataAgreementsViewModel(retrofit.create(TermsApi::class.java), moshi, prefs, navigator)
            // editors maps each editable profile row type to the destination of its editing
            // screen. notSet is read from resources when the ViewModel is made, so it uses the
            // locale in force then.
            ProfileViewModel::class.java -> ProfileViewModel(retrofit.create(ProfileApi::class.java), moshi, prefs, pinkman,
                editors = mapOf(ProfileInfoRowItemType.EMAIL to cards.baranka.R.id.emailEditingFragment,
                    ProfileInfoRowItemType.INN to cards.baranka.R.id.tinEditingFragment,
                    ProfileInfoRowItemType.FULL_NAME to cards.baranka.R.id.fullNameEditingFragment), notSet = contextModule.context.getString(cards.baranka.R.string.profile_not_set))
            // Gets the shared deepLinkNavigation, as HomeViewModel and ApplicationsViewModel do.
            OrdersViewModel::class.java -> OrdersViewModel(retrofit.create(OrdersApi::class.java), moshi, prefs, deepLinkNavigation)
            // Each editing ViewModel gets its own ProfileEditor on a new ProfileApi. All three
            // share the navigator that inject attaches to their fragments.
            EmailEditingViewModel::class.java -> EmailEditingViewModel(ProfileEditor(retrofit.create(ProfileApi::class.java), moshi, navigator))
            TinEditingViewModel::class.java -> TinEditingViewModel(ProfileEditor(retrofit.create(ProfileApi::class.java), moshi, navigator))
            FullNameEditingViewModel::class.java -> FullNameEditingViewModel(ProfileEditor(retrofit.create(ProfileApi::class.java), moshi, navigator))
            // Shares identificationRepository with the other tabs, so every tab reads the same
            // current company.
            HomeViewModel::class.java -> HomeViewModel(retrofit.create(HomeApi::class.java), moshi, identificationRepository, deepLinkNavigation)
            // More is built from a new repository, mapper, resource provider and scope provider,
            // and gets the shared analytics and deepLinkNavigator.
            ru.selvotec.feature_more_impl.presentation.MoreViewModel::class.java -> ru.selvotec.feature_more_impl.presentation.MoreViewModel(
                ru.selvotec.feature_more_impl.data.MoreRepository(retrofit.create(ru.selvotec.feature_more_impl.data.MoreApi::class.java), moshi, prefs),
                userdata.UserDataRepository(identificationRepository), mapper.MoreItemsMapper(),
                tax.TaxPermissionRepository(retrofit.create(ru.selvotec.feature_main_impl.main.data.MainApi::class.java), moshi), analytics,
                common.ResourceProvider(contextModule.context), dispatchers.CoroutineScopeProvider(), deepLinkNavigator,
            )
            // Reads the current company from the shared identificationRepository to show its name
            // in the toolbar.
            ApplicationsViewModel::class.java -> ApplicationsViewModel(retrofit.create(ApplicationsApi::class.java), moshi, identificationRepository, deepLinkNavigation)
            // h-wallet2b: the PIN input of a returning user; More's contacts (the wallet's screen), legal forms
            competitioncontainer.CompetitionContainerViewModel::class.java -> competitioncontainer.CompetitionContainerViewModel(competitionRepository)
            // Like the container and the other competition ViewModels, this one gets the shared
            // competitionRepository.
            competition.CompetitionViewModel::class.java -> competition.CompetitionViewModel(competitionRepository)
            competitionconditions.CompetitionConditionsViewModel::class.java -> competitionconditions.CompetitionConditionsViewModel(competitionRepository)
            registration.CompetitionRegistrationViewModel::class.java -> registration.CompetitionRegistrationViewModel(competitionRepository)
            // The tickets title is read from resources when the ViewModel is made.
            tickets.CompetitionTicketsViewModel::class.java -> tickets.CompetitionTicketsViewModel(competitionRepository,
                contextModule.context.getString(cards.baranka.R.string.competition_tickets))
            // Agent agreements use a new AgentAgreementsApi with the shared moshi and prefs. The
            // signing form's ViewModel is made in the extras overload.
            hs.AgentAgreementsViewModel::class.java -> hs.AgentAgreementsViewModel(
                retrofit.create(ru.zalsavel.feature_agreements_impl.data.AgentAgreementsApi::class.java), moshi, prefs)
            // Legal forms get two APIs from the same Retrofit: their own and ProfileApi.
            legalforms.LegalFormsViewModel::class.java -> legalforms.LegalFormsViewModel(
                retrofit.create(ru.zalsavel.feature_legal_forms_impl.data.LegalFormsApi::class.java), retrofit.create(ProfileApi::class.java), moshi)
            // Contacts get a new repository on a fresh ContactsApi, plus the shared
            // deepLinkNavigator.
            ru.selvotec.feature_contacts.presentation.ContactsViewModel::class.java -> ru.selvotec.feature_contacts.presentation.ContactsViewModel(
                data.ContactsRepository(retrofit.create(ru.selvotec.feature_contacts.data.ContactsApi::class.java)), deepLinkNavigator)
            // A class that matches no branch is tried against money.viewModelClasses next, then
            // ordersScreens.viewModel. Only when that also returns null does create throw
            // IllegalArgumentException with the class name.
            pininput.PinInputViewModel::class.java -> pininput.PinInputViewModel(contextModule.context as Application, pinkman, authInteractor)
            in money.viewModelClasses -> money.create(modelClass) // h-money2
            else -> ordersScreens.viewModel(modelClass) ?: throw IllegalArgumentException("no ViewModel ${modelClass.name} in wallet2")
        } as T

        // The overload ViewModelProvider calls when it has CreationExtras. createSavedStateHandle
        // throws IllegalArgumentException if the extras lack the SavedStateRegistryOwner or
        // ViewModelStoreOwner keys. Every class not listed falls to create(modelClass) and never
        // reads the extras.
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T = when (modelClass) {
            // OtpViewModel reads its navigation arguments from the handle. It shares authApi and
            // moshi with AuthViewModel, and authInteractor with the others.
            OtpViewModel::class.java -> OtpViewModel(extras.createSavedStateHandle(), authApi, moshi, authInteractor) as T
            // h-wallet2b: the competition's stages that take theirs (argument "stage")
            awaiting.CompetitionAwaitingResultsViewModel::class.java -> awaiting.CompetitionAwaitingResultsViewModel(extras.createSavedStateHandle()) as T
            // As with the awaiting-results stage, the finished stage gets only its handle and no
            // repository.
            competitionfinished.CompetitionFinishedViewModel::class.java -> competitionfinished.CompetitionFinishedViewModel(extras.createSavedStateHandle()) as T
            // h-wallet2b: the agent agreements' signing form takes the agreements (argument "info")
            js.AgentAgreementsSigningViewModel::class.java -> js.AgentAgreementsSigningViewModel(extras.createSavedStateHandle(),
                retrofit.create(ru.zalsavel.feature_agreements_impl.data.AgentAgreementsApi::class.java), moshi, prefs) as T
            // h-wallet2b: the pop-up takes its type (argument "type", else the server's current one)
            popup.RoleBinding::class.java -> popup.RoleBinding(extras.createSavedStateHandle(),
                retrofit.create(ru.zalsavel.feature_pop_up_impl.data.PopUpApi::class.java), moshi) as T
            else -> create(modelClass)
        }
    }

    /**
     * MainFragment gets the shared Prefs as its sessionStore and the same deepLinkNavigation the
     * activity holds.
     */
    fun injectMainFragment(fragment: ru.zalsavel.features.main.presentation.MainFragment) {
        fragment.sessionStore = prefs
        fragment.deepLinkNavigation = deepLinkNavigation
    }

    /** A screen's own fields, when it has any (as Hilt does in the fragment's onAttach). */
    fun inject(fragment: Fragment) {
        // Runs for every fragment and builds ordersScreens on the first call. The checks below are
        // independent ifs, so a fragment that matches none keeps its fields as they were.
        ordersScreens.inject(fragment) // h-other
        // The lambda reads fragment.viewModel when a company is picked, not now, so the ViewModel
        // need not exist at inject time.
        if (fragment is CompaniesFragment) fragment.presenter = MenuPresenter(fragment) { fragment.viewModel.selectCompany(it) }
        // The shared navigator is attached to this fragment and then assigned to it.
        if (fragment is PersonalDataAgreementsFragment) fragment.navigator = navigator.also { it.attach(fragment) }
        // The profile's editing screens report a saved change to the profile through the navigator.
        if (fragment is ru.zalsavel.feature_profile_impl.email.EmailEditingFragment || fragment is ru.zalsavel.feature_profile_impl.tin.TinEditingFragment ||
            fragment is ru.zalsavel.feature_profile_impl.fullname.FullNameEditingFragment) navigator.attach(fragment)
        // Each fragment gets its own CompanyToolbarHelper, not a shared one.
        if (fragment is OrdersFragment) fragment.companyToolbarHelper = CompanyToolbarHelper()
        // As with orders, each applications fragment gets its own CompanyToolbarHelper.
        if (fragment is ApplicationsFragment) fragment.companyToolbarHelper = CompanyToolbarHelper()
        // More gets the shared deepLinkNavigator and a new toolbar helper.
        if (fragment is ru.zalsavel.feature_more_impl.presentation.MoreFragment) {
            fragment.deepLinkNavigator = deepLinkNavigator
            fragment.companyToolbarHelper = CompanyToolbarHelper()
        }
        // The pop-up's RoleBinding reads its "type" argument, so the fragment needs this factory,
        // whose extras overload builds RoleBinding.
        if (fragment is ru.zalsavel.feature_pop_up_impl.presentation.PopUpFragment) {
            fragment.factory = viewModelFactory
            fragment.deepLinkNavigator = deepLinkNavigator
        }
        // h-wallet2b: the competition's screens take the program's factory (and what else they hold)
        when (fragment) {
            is ru.zalsavel.feature_competition.presentation.container.CompetitionContainerFragment -> fragment.router = viewModelFactory
            is ru.zalsavel.feature_competition.presentation.competition.CompetitionFragment -> fragment.viewModelFactory = viewModelFactory
            is ru.zalsavel.feature_competition.presentation.conditions.CompetitionConditionsFragment -> {
                // The fragment's router field is assigned viewModelFactory itself.
                fragment.router = viewModelFactory
                fragment.deeplinkNavigator = deepLinkNavigator
            }
            is ru.zalsavel.feature_competition.presentation.registration.CompetitionRegistrationFragment -> {
                // A new presenter per registration fragment, along with the shared
                // deepLinkNavigator.
                fragment.presenter = presenter.CompetitionRegistrationPresenter()
                fragment.deeplinkNavigator = deepLinkNavigator
            }
            is ru.zalsavel.feature_competition.presentation.tickets.CompetitionTicketsFragment -> fragment.presenter = presenter.CompetitionTicketsPresenter()
            is ru.zalsavel.feature_competition.presentation.awaitingresults.CompetitionAwaitingResultsFragment -> fragment.viewModelFactory = viewModelFactory
            is ru.zalsavel.feature_competition.presentation.finished.CompetitionFinishedFragment -> fragment.router = viewModelFactory
        }
        // h-wallet2b: the agent agreements and their signing take the program's factory
        if (fragment is ru.zalsavel.feature_agreements_impl.presentation.agent_agreements.AgentAgreementsFragment) fragment.viewModelFactory = viewModelFactory
        // The signing form's ViewModel reads its agreements from the handle through the extras
        // overload, so it needs this factory.
        if (fragment is ru.zalsavel.feature_agreements_impl.presentation.agent_agreements_signing.AgentAgreementsSigningFragment) fragment.viewModelFactory = viewModelFactory
        // h-wallet2b: the application details sheet closes through its router
        if (fragment is ru.zalsavel.feature_applications_impl.presentation.details.ApplicationDetailsDialogFragment) fragment.router = navigation.Router(fragment)
        // Home gets the shared deepLinkNavigator and a new toolbar helper.
        if (fragment is HomeFragment) {
            fragment.deepLinkNavigator = deepLinkNavigator
            fragment.companyToolbarHelper = CompanyToolbarHelper()
        }
    }

    /**
     * DebugPanelManager and PushMessageReceiver are new on each call. deepLinkNavigation and
     * pushServiceManager are the shared instances, so a recreated activity gets the same ones.
     */
    override fun injectMainActivity(activity: MainActivity) {
        // The debug panel is built on the shared deepLinkNavigation.
        activity.debugPanelManager = DebugPanelManager(deepLinkNavigation)
        activity.startDestinationProvider = StartDestinationProvider(pinkman)
        activity.deepLinkNavigation = deepLinkNavigation
        activity.pushServiceManager = pushServiceManager
        activity.pushMessageReceiver = PushMessageReceiver(pushAnalytics)
    }
}
