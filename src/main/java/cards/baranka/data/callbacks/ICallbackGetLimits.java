/*
 * Outcome callbacks: success gets the whole ApiResponseGetWithdrawLimits, fail an error text,
 * error a Throwable.
 */
package cards.baranka.data.callbacks;

import cards.baranka.data.dataModels.ApiResponseGetWithdrawLimits;

public interface ICallbackGetLimits {
    void success(ApiResponseGetWithdrawLimits limits);

    void fail(String error);

    void error(Throwable throwable);
}
