/*
 * Fills a Koin module with the screen view model definitions: each factory object is registered as
 * a factory definition with no qualifier and override off. The BeanDefinition returned by that
 * call is then flagged as a view model. Each flag call works on the definition created just before
 * it, so the two calls in each pair must stay together.
 */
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

import org.koin.androidx.viewmodel.dsl.setIsViewModel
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
     * Adds twelve definitions to the given module in place and returns nothing.
     */
    override fun invoke(module: Module) {
        // A null qualifier keys each entry by its view model class alone, so lookups ask only for
        // the type.
        val qualifier: Qualifier? = null

        val definition = module.factory(qualifier, false, MainViewModelFactory)
        // Factory kind builds a new instance each time the definition is resolved.
        // With override off, declaring the same class again without a qualifier is rejected
        // instead of replacing this definition.
        // This flag is what sets these entries apart from plain factories.
        definition.setIsViewModel()

        // RegistrationViewModelFactory ignores definition parameters, so this entry can be
        // resolved with none.
        val definition1 = module.factory(qualifier, false, RegistrationViewModelFactory)
        definition1.setIsViewModel()

        val definition2 = module.factory(qualifier, false, TicketsViewModelFactory)
        definition2.setIsViewModel()

        val definition3 = module.factory(qualifier, false, CashCheckListViewModelFactory)
        definition3.setIsViewModel()

        // TaxiViewModelFactory and the offers screen factory below it also read no parameters.
        val definition4 = module.factory(qualifier, false, TaxiViewModelFactory)
        definition4.setIsViewModel()

        val definition5 = module.factory(qualifier, false, MarketplaceOffersScreenViewModelFactory)
        definition5.setIsViewModel()

        // From here on, each factory reads an Int as its first definition parameter, so lookups
        // must pass one.
        val definition6 = module.factory(qualifier, false, MarketplaceOffersListViewModelFactory)
        definition6.setIsViewModel()

        val definition7 = module.factory(qualifier, false, MarketplaceOfferDetailViewModelFactory)
        definition7.setIsViewModel()

        val definition8 = module.factory(qualifier, false, DeliveryOrderDetailsViewModelFactory)
        definition8.setIsViewModel()

        val definition9 = module.factory(qualifier, false, MarketplaceBarcodeViewModelFactory)
        definition9.setIsViewModel()

        val definition10 = module.factory(qualifier, false, DeliveryTroubleReportViewModelFactory)
        definition10.setIsViewModel()

        // This factory reads the Int but discards it, so the value passed has no effect on the
        // view model.
        val definition11 = module.factory(qualifier, false, DeliveryOrdersListViewModelFactory)
        definition11.setIsViewModel()
    }
}
