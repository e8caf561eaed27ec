package cards.baranka.presentation.screens.registration

import android.view.View
import android.widget.EditText
import cards.baranka.JumpApplication
import cards.baranka.data.callbacks.ICallbackRegistrationGetAutoReg
import cards.baranka.data.dataModels.ApiResponseRegistrationGetAutoReg
import cards.baranka.data.server.TaxiApi
import cards.baranka.framework.arch.handleError
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.awaitAll

/**
 * Puts each date picked in the date picker into its form field (tagged "regsitration<field id>",
 * as createDateItem tags it), for as long as the screen lives.
 */
suspend fun RegistrationScreen.registrationScreenCoroutine() {
    JumpApplication.instance.datePickerFlow.flow.collect { (id, calendar) ->
        val format = SimpleDateFormat("dd.MM.yyyy", Locale.US)
        format.calendar = calendar
        tableLayout.findViewWithTag<EditText>("regsitration$id")?.setText(format.format(calendar.time))
    }
}

/**
 * Sends the form with its picked files (photos compressed) to processBRegistration for the typed
 * phone and shows the outcome: the auto-registration's result, or the server's refusal.
 */
suspend fun RegistrationScreen.registrationScreenProcessRegistration() {
    val files: List<File> = registrationViewModel
        .processActivityResult(registrationViewModel.state.uris, ma.contentResolver)
        .awaitAll()
    val phone = Regex("[^0-9]").replace(textPhone.text.toString(), "")
    val fields = RegistrationScreen.createFieldsJson(fieldsMap.values, selectionFieldsMap.values, checkBoxFieldsMap.values, registrationFields)
    TaxiApi.processBRegistration(phone, fields, files, object : ICallbackRegistrationGetAutoReg {
        override fun Success(response: ApiResponseRegistrationGetAutoReg.Response?) {
            onRegistrationSuccessNew(response)
        }

        override fun fail(error: String?) {
            hideLoading()
            textErrorValidation.visibility = View.VISIBLE
            textErrorValidation.text = error
        }

        override fun error(throwable: Throwable) {
            hideLoading()
            handleError(throwable)
        }
    })
}
