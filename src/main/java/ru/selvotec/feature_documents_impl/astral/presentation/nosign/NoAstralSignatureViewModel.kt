/*
 * Adds nothing to BaseViewModel and only forwards the supplied dependencies to its constructor.
 */
package ru.selvotec.feature_documents_impl.astral.presentation.nosign

import mvvm.BaseViewModel
import pinkman.Pinkman as Dependencies

class NoAstralSignatureViewModel(
    dependencies: Dependencies,
) : BaseViewModel<Any>(dependencies)
