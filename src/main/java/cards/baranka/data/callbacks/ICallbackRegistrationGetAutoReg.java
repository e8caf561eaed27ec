/*
 * Success receives the auto-registration Response, fail an error text and error a Throwable.
 */
package cards.baranka.data.callbacks;

import cards.baranka.data.dataModels.ApiResponseRegistrationGetAutoReg;

public interface ICallbackRegistrationGetAutoReg {
    void Success(ApiResponseRegistrationGetAutoReg.Response response);

    void fail(String error);

    void error(Throwable throwable);
}
