package cards.baranka.di

import org.koin.dsl.module

/** The screens' view models, declared by ViewModelModuleDefinition. */
val viewModelModule = module { ViewModelModuleDefinition(this) }
