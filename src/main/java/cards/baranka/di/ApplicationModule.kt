package cards.baranka.di

import cards.baranka.framework.ErrorHandlerLocal
import org.koin.dsl.module

/**
 * Application-wide helpers the view model factories take from Koin. SmartLocation (also asked for
 * by the factories) joins when its library or stand-in is in the build.
 */
val applicationModule = module {
    single { ErrorHandlerLocal() }
}
