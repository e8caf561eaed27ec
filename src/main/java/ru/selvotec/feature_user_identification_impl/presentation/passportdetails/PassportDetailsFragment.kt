/*
 * Shows the passport data of an identification request and lets the user approve or reject it. The
 * view model is built lazily from the fragment arguments by the injected factory, so
 * viewModelFactory must be set before viewModel is first read in onViewCreated. Button clicks go
 * to the view model, and three streams come back: passport fills the titled rows, isLoading
 * toggles the progress overlay, and navigateToStatus opens the status screen with an
 * IdentificationState.
 */
package ru.selvotec.feature_user_identification_impl.presentation.passportdetails

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import identification.IdentificationFragment as BaseFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import cards.baranka.R
import extensions.setSafeOnClickListener
import navigation.navigateSafe as safeNavigate
import ru.selvotec.feature_user_identification_api.domain.model.Gender
import ru.selvotec.feature_user_identification_api.domain.model.IdentificationState
import ru.selvotec.feature_user_identification_api.domain.model.Passport
import ru.selvotec.feature_user_identification_impl.databinding.FragmentPassportDetailsBinding
import common.LambdaViewModelFactory as ViewModelFactory

class PassportDetailsFragment : BaseFragment(R.layout.fragment_passport_details) {

    /**
     * Must be assigned before viewModel is first accessed; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModelFactory: PassportDetailsViewModel.Factory

    override val viewModel: PassportDetailsViewModel by viewModels {
        // Both arguments are read only once, when the lazy view model is created; getLong gives 0
        // for a missing key and getParcelable gives null, which reaches the factory unchanged.
        val identificationRequestId = requireArguments().getLong("identificationRequestId")
        val passport = requireArguments().getParcelable<Passport>("passport")
        ViewModelFactory { viewModelFactory.create(identificationRequestId, passport) }
    }
    private val viewBinding by viewBinding(FragmentPassportDetailsBinding::bind)

    /**
     * Always false, so this screen reports back navigation as not allowed.
     */
    override val isBackNavigationAllowed: Boolean
        get() = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.btnPassportDetailsPassportRight.setSafeOnClickListener(viewModel::onApproveClick)
        viewBinding.btnPassportDetailsPassportReject.setSafeOnClickListener(viewModel::onRejectClick)
        // The resulting state is handed to the status screen under the "state" argument key.
        observeEvent(viewModel.navigateToStatus) { state: IdentificationState ->
            navController.safeNavigate(
                R.id.action_passportDetailsFragment_to_identificationStatusFragment,
                bundleOf(
                    "state" to state
                )
            )
        }
        observe(viewModel.passport, ::fillPassport)
        observe(viewModel.isLoading) { isLoading: Boolean ->
            viewBinding.layoutProgressPassportDetailsProgress.root.isVisible = isLoading
        }
    }

    private fun fillPassport(passport: Passport) {
        with(viewBinding) {
            ttvPassportDetailsPassportOwner.setValue(passport.ownerFullname)
            ttvPassportDetailsPassportOwnerBirthday.setValue(passport.dateOfBirth)
            ttvPassportDetailsGender.setValue(
                when (passport.gender) {
                    Gender.MALE -> getString(R.string.gender_male)
                    Gender.FEMALE -> getString(R.string.gender_female)
                    else -> null
                }
            )
            ttvPassportDetailsPassportCountry.setValue(passport.country)
            ttvPassportDetailsPassportNumber.setValue(passport.number)
            ttvPassportDetailsPassportIssueDate.setValue(passport.dateOfIssue)
            ttvPassportDetailsPassportDepartmentCode.setValue(passport.departamentCode)
        }
    }
}
