package ru.selvotec.feature_user_identification_impl.presentation.livenesstest

import identification.IdentificationData
import pinkman.Pinkman
import mvvm.BaseViewModel

/**
 * The ViewModel associated with [LivenessTestFragment].
 */
class LivenessTestViewModel(
	pinkman: Pinkman,
	val identificationData: IdentificationData
) : BaseViewModel<Any>(pinkman)
