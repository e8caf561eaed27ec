/*
 * Outcome callbacks: Success gets a list of ApiResponseGetPaymentTypes.PaymentType, fail an error
 * text, error a Throwable.
 */
package cards.baranka.data.callbacks;

import cards.baranka.data.dataModels.ApiResponseGetPaymentTypes;
import java.util.List;

public interface ICallbackPaymentTypes {
    void Success(List<ApiResponseGetPaymentTypes.PaymentType> paymentTypes);

    void fail(String error);

    void error(Throwable throwable);
}
