package ru.selvotec.feature_requisites_impl.presentation.requisitecreation.bankcard

sealed class BankCardRequisiteCreationEffect {
    /** The card became the requisite [id]. */
    data class Finished(val id: Long) : BankCardRequisiteCreationEffect()
}
