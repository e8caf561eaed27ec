/*
 * Outcome callbacks: Success gets an ApiResponseClientInfo.ClientInfo, fail an error text, error a
 * Throwable.
 */
package cards.baranka.data.callbacks;

import cards.baranka.data.dataModels.ApiResponseClientInfo;

public interface ICallbackClientInfo {
    void Success(ApiResponseClientInfo.ClientInfo clientInfo);

    void fail(String error);

    void error(Throwable throwable);
}
