/*
 * Outcome callbacks: success gets the whole ApiResponseGetWithdrawPreview, fail an error text,
 * error a Throwable.
 */
package cards.baranka.data.callbacks;

import cards.baranka.data.dataModels.ApiResponseGetWithdrawPreview;

public interface ICallbackGeWithdrawPreview {
    void success(ApiResponseGetWithdrawPreview preview);

    void fail(String error);

    void error(Throwable throwable);
}
