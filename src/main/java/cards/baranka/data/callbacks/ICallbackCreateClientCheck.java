/*
 * Outcome callbacks: Success gets an ApiResponseGetClientCheck.ClientCheck, fail an error text,
 * error a Throwable.
 */
package cards.baranka.data.callbacks;

import cards.baranka.data.dataModels.ApiResponseGetClientCheck;

public interface ICallbackCreateClientCheck {
    void Success(ApiResponseGetClientCheck.ClientCheck clientCheck);

    void fail(String error);

    void error(Throwable throwable);
}
