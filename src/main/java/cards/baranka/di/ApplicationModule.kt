package cards.baranka.di

import cards.baranka.framework.ErrorHandlerLocal
import io.nlopez.smartlocation.SmartLocation
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/** Application-wide helpers the view model factories take from Koin. */
val applicationModule = module {
    single { ErrorHandlerLocal() }
    single { SmartLocation.with(androidContext()) }
}
