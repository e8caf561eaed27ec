package cards.baranka.di

import cards.baranka.presentation.screens.cash.CashCheckListViewModel
import cards.baranka.presentation.screens.delivery.orderdetails.DeliveryOrderDetailsViewModel
import cards.baranka.presentation.screens.delivery.orderslist.DeliveryOrdersListViewModel
import cards.baranka.presentation.screens.delivery.troublereport.DeliveryTroubleReportViewModel
import cards.baranka.presentation.screens.main.MainViewModel
import cards.baranka.presentation.screens.marketplace.barcode.MarketplaceBarcodeViewModel
import cards.baranka.presentation.screens.marketplace.offerdetails.MarketplaceOfferDetailViewModel
import cards.baranka.presentation.screens.marketplace.offerslist.MarketplaceOffersListViewModel
import cards.baranka.presentation.screens.marketplace.offersscreen.MarketplaceOffersScreenViewModel
import cards.baranka.presentation.screens.registration.RegistrationViewModel
import cards.baranka.presentation.screens.taxi.TaxiViewModel
import cards.baranka.presentation.screens.tickets.TicketsViewModel

import org.koin.android.viewmodel.dsl.setIsViewModel
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.Options
import org.koin.core.module.Module
import org.koin.core.qualifier.Qualifier

/**
 * Registers every screen view model as a Koin factory definition marked as a view model.
 */
internal object ViewModelModuleDefinition : Function1<Module, Unit> {
    /**
     * Each view model is set up in the same four steps: bind its factory object, mark it as a
     * factory, declare it in the module, then flag it as a view model. Adding a screen means
     * repeating all four steps with its own factory object.
     */
    override fun invoke(module: Module) {
        // With a null qualifier, also used as the scope qualifier, every view model is looked up
        // by its class alone, so each class may appear here only once.
        val qualifier: Qualifier? = null

        // The factory object makes the constructor call. Its parameter reads must match what the
        // screen passes when it asks for the view model.
        val definition = BeanDefinition<MainViewModel>(qualifier, qualifier, MainViewModel::class)
        definition.definition = MainViewModelFactory
        // Factory kind builds a new instance each time the definition is resolved.
        definition.kind = Kind.Factory
        // With override off, declaring the same class again without a qualifier is rejected
        // instead of replacing this definition.
        module.declareDefinition(definition, Options(override = false))
        // This flag is what sets these entries apart from plain factories.
        definition.setIsViewModel()

        val definition1 = BeanDefinition<RegistrationViewModel>(qualifier, qualifier, RegistrationViewModel::class)
        definition1.definition = RegistrationViewModelFactory
        definition1.kind = Kind.Factory
        module.declareDefinition(definition1, Options(override = false))
        definition1.setIsViewModel()

        val definition2 = BeanDefinition<TicketsViewModel>(qualifier, qualifier, TicketsViewModel::class)
        definition2.definition = TicketsViewModelFactory
        definition2.kind = Kind.Factory
        module.declareDefinition(definition2, Options(override = false))
        definition2.setIsViewModel()

        val definition3 = BeanDefinition<CashCheckListViewModel>(qualifier, qualifier, CashCheckListViewModel::class)
        definition3.definition = CashCheckListViewModelFactory
        definition3.kind = Kind.Factory
        module.declareDefinition(definition3, Options(override = false))
        definition3.setIsViewModel()

        val definition4 = BeanDefinition<TaxiViewModel>(qualifier, qualifier, TaxiViewModel::class)
        definition4.definition = TaxiViewModelFactory
        definition4.kind = Kind.Factory
        module.declareDefinition(definition4, Options(override = false))
        definition4.setIsViewModel()

        val definition5 = BeanDefinition<MarketplaceOffersScreenViewModel>(qualifier, qualifier, MarketplaceOffersScreenViewModel::class)
        definition5.definition = MarketplaceOffersScreenViewModelFactory
        definition5.kind = Kind.Factory
        module.declareDefinition(definition5, Options(override = false))
        definition5.setIsViewModel()

        val definition6 = BeanDefinition<MarketplaceOffersListViewModel>(qualifier, qualifier, MarketplaceOffersListViewModel::class)
        definition6.definition = MarketplaceOffersListViewModelFactory
        definition6.kind = Kind.Factory
        module.declareDefinition(definition6, Options(override = false))
        definition6.setIsViewModel()

        val definition7 = BeanDefinition<MarketplaceOfferDetailViewModel>(qualifier, qualifier, MarketplaceOfferDetailViewModel::class)
        definition7.definition = MarketplaceOfferDetailViewModelFactory
        definition7.kind = Kind.Factory
        module.declareDefinition(definition7, Options(override = false))
        definition7.setIsViewModel()

        val definition8 = BeanDefinition<DeliveryOrderDetailsViewModel>(qualifier, qualifier, DeliveryOrderDetailsViewModel::class)
        definition8.definition = DeliveryOrderDetailsViewModelFactory
        definition8.kind = Kind.Factory
        module.declareDefinition(definition8, Options(override = false))
        definition8.setIsViewModel()

        val definition9 = BeanDefinition<MarketplaceBarcodeViewModel>(qualifier, qualifier, MarketplaceBarcodeViewModel::class)
        definition9.definition = MarketplaceBarcodeViewModelFactory
        definition9.kind = Kind.Factory
        module.declareDefinition(definition9, Options(override = false))
        definition9.setIsViewModel()

        val definition10 = BeanDefinition<DeliveryTroubleReportViewModel>(qualifier, qualifier, DeliveryTroubleReportViewModel::class)
        definition10.definition = DeliveryTroubleReportViewModelFactory
        definition10.kind = Kind.Factory
        module.declareDefinition(definition10, Options(override = false))
        definition10.setIsViewModel()

        // This view model still needs an Int parameter even though it does not use it.
        val definition11 = BeanDefinition<DeliveryOrdersListViewModel>(qualifier, qualifier, DeliveryOrdersListViewModel::class)
        definition11.definition = DeliveryOrdersListViewModelFactory
        definition11.kind = Kind.Factory
        module.declareDefinition(definition11, Options(override = false))
        definition11.setIsViewModel()
    }
}
