/*
 * Outcome callbacks: Success gets an ApiResponseReferralHistoryByPeriod.HistoryByPeriod, fail an
 * error text, error a Throwable.
 */
package cards.baranka.data.callbacks;

import cards.baranka.data.dataModels.ApiResponseReferralHistoryByPeriod;

public interface ICallbackReferralHistoryByPeriod {
    void Success(ApiResponseReferralHistoryByPeriod.HistoryByPeriod history);

    void fail(String error);

    void error(Throwable throwable);
}
