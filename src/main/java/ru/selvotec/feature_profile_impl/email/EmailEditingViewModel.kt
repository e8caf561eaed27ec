/*
 * Holds the email-editing screen's state in an Orbit container that also carries
 * EmailEditingEffect side effects.
 */
package ru.selvotec.feature_profile_impl.email

import base.BaseOrbitViewModel
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.viewmodel.container
import otp.OtpRepository
import profile.EmailEditingState
import repository.ProfileRepository

class EmailEditingViewModel(
    repository: OtpRepository,
) : BaseOrbitViewModel(), ContainerHost<EmailEditingState, EmailEditingEffect> {

    private val repository: ProfileRepository = repository

    /**
     * The container starts with an empty email, no error and loading off, and initialLoad runs as
     * its creation block.
     */
    override val container = container<EmailEditingState, EmailEditingEffect>(
        EmailEditingState("", "", false)
    ) {
        initialLoad()
    }
}
