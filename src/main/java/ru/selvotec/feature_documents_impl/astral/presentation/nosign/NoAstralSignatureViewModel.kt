package ru.selvotec.feature_documents_impl.astral.presentation.nosign

import hm.BaseViewModel
import ul.Dependencies

/**
 * Declares nothing of its own; every behaviour comes from BaseViewModel.
 */
class NoAstralSignatureViewModel(
    dependencies: Dependencies,
) : BaseViewModel<Any>(dependencies)
