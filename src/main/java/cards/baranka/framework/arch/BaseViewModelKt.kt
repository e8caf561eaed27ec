/*
 * Shared view-model helpers that show long toasts through the application instance, turn failures
 * into toasts and Crashlytics log lines, and reset and push the stored working state. An
 * HttpException is logged first. Only codes 300 to 450 read the error body, which is parsed as
 * ApiResponse and then as ApiResponseJpromo. A SocketTimeoutException shows a fixed network
 * message, and any other error is only logged. forgetOrderId changes UserInfo, and adjustService
 * reads UserInfo.isWorking when it is called, so calling them in that order sends the service the
 * offline state.
 */
@file:JvmName("BaseViewModelKt")

package cards.baranka.framework.arch

import android.content.Intent
import android.widget.Toast
import cards.baranka.JumpApplication
import cards.baranka.data.dataModels.ApiResponse
import cards.baranka.data.dataModels.ApiResponseJpromo
import cards.baranka.data.local.IsWorking
import cards.baranka.data.local.UserInfo
import cards.baranka.presentation.EMPTY_STRING
import cards.baranka.presentation.services.ShareCurrentLocationService
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import java.net.SocketTimeoutException
import okhttp3.ResponseBody
import retrofit2.HttpException

fun showSystemMessage(error: String) {
    Toast.makeText(JumpApplication.instance, error, Toast.LENGTH_LONG).show()
}

fun showSystemMessage(resourceString: Int) {
    Toast.makeText(JumpApplication.instance, resourceString, Toast.LENGTH_LONG).show()
}

fun handleError(error: Throwable?) {

    if (error != null) {
        when (error) {
            is HttpException -> {
                (error.message()).log()

                // Codes outside the range return here, before the stack trace is printed; for
                // example, 500 yields only a log line and no toast.
                if (error.code() !in 300..450) {
                    return
                }

                val body: ResponseBody? = error.response()?.errorBody()
                if (body != null) {
                    // The body is read into a String once so that both parse attempts below can
                    // use the same text.
                    val errorJson = body.string()

                    try {
                        val message =
                                Gson().fromJson<ApiResponse>(errorJson, ApiResponse::class.java)
                        showSystemMessage(message.error)
                    }
                    catch (e: Exception){
                        e.message?.log()
                        // This is the fallback for the other error shape. If this parse also
                        // throws, the exception is logged and no message is shown.
                        try {
                            val message = Gson().fromJson<ApiResponseJpromo>(
                                    errorJson,
                                    ApiResponseJpromo::class.java
                            )
                            showSystemMessage(message.error.detail)
                        }
                        catch (fallbackError: Exception){
                            fallbackError.message?.log()
                        }
                    }
                }
            }

            is SocketTimeoutException -> {
                showSystemMessage("Возникла ошибка сети")
            }

            else -> {
                (error.message).log()
            }
        }

        error.printStackTrace()
    }
}

/**
 * A null receiver does nothing, so nullable messages can be passed without a check.
 */
fun String?.log() {
    this?.let { FirebaseCrashlytics.getInstance().log(it) }
}

fun logToCrashlytics(priority: Int, tag: String, message: String) {
    // Priority, tag and message are joined into one Crashlytics line; for example, 3, "Net" and
    // "ok" become "priority 3 tag Net message ok".
    FirebaseCrashlytics.getInstance()
            .log("priority $priority tag $tag message $message")
}

/**
 * The order id is reset to EMPTY_STRING and the status is set to OFFLINE together, so the stored
 * state does not keep an order while offline.
 */
fun forgetOrderId() {
    UserInfo.currentDeliveryOrder = EMPTY_STRING
    UserInfo.isWorking = IsWorking.OFFLINE
}

fun adjustService() {
    val intent =
            Intent(JumpApplication.instance, ShareCurrentLocationService::class.java).apply {
                // The extra carries the API id of the status as it stands at this moment, so call
                // this after changing UserInfo.isWorking.
                putExtra("card.baranka.working_status", UserInfo.isWorking.apiStateId)
            }

    JumpApplication.instance.startService(intent)
}
