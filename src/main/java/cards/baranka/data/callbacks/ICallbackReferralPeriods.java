/*
 * Outcome callbacks: Success gets a list of ApiResponseReferralPeriods.Period, fail an error text,
 * error a Throwable.
 */
package cards.baranka.data.callbacks;

import cards.baranka.data.dataModels.ApiResponseReferralPeriods;
import java.util.List;

public interface ICallbackReferralPeriods {
    void Success(List<ApiResponseReferralPeriods.Period> periods);

    void fail(String error);

    void error(Throwable throwable);
}
