package effects

/** Where the documents tab's hub sends the user. */
sealed class DocumentTypesEffect {
    object OpenCompanies : DocumentTypesEffect()
    object OpenNotifications : DocumentTypesEffect()
    object OpenDocumentGroups : DocumentTypesEffect()
    object OpenActGroups : DocumentTypesEffect()
    object OpenPayslips : DocumentTypesEffect()
}
