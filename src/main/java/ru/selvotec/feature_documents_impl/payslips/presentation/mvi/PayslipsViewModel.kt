/*
 * Hosts the payslips Orbit container, which starts from a default PayslipsState and runs
 * loadPayslips when the container is created. The repository is kept as a public property, and
 * loadPayslips receives this view model.
 */
package ru.selvotec.feature_documents_impl.payslips.presentation.mvi

import base.BaseOrbitViewModel
import repository.PayslipsRepository as PayslipsDataSource
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.viewmodel.container
import payslipsmvi.PayslipsEffect
import payslipsmvi.PayslipsState
import payslipsmvi.loadPayslips
import repository.PayslipsRepository

class PayslipsViewModel(
    repository: PayslipsRepository,
) : BaseOrbitViewModel(), ContainerHost<PayslipsState, PayslipsEffect> {

    val repository: PayslipsDataSource = repository

    override val container: Container<PayslipsState, PayslipsEffect> =
        container(PayslipsState(), onCreate = { loadPayslips(this@PayslipsViewModel) })
}
