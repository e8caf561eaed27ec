/*
 * Outcome callbacks: Success gets the registration fields together with the driverAutoRegistration
 * flag, fail an error text, error a Throwable.
 */
package cards.baranka.data.callbacks;

import cards.baranka.data.dataModels.ApiResponseGetRegistrationFields;
import java.util.List;

public interface ICallbackRegistrationFields {
    void Success(List<ApiResponseGetRegistrationFields.Field> fields, boolean driverAutoRegistration);

    void fail(String error);

    void error(Throwable throwable);
}
