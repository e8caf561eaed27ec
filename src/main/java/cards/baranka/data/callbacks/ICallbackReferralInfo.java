/*
 * Outcome callbacks: Success gets an ApiResponseReferralInfo.ReferralInfo, fail an error text,
 * error a Throwable.
 */
package cards.baranka.data.callbacks;

import cards.baranka.data.dataModels.ApiResponseReferralInfo;

public interface ICallbackReferralInfo {
    void Success(ApiResponseReferralInfo.ReferralInfo referralInfo);

    void fail(String error);

    void error(Throwable throwable);
}
