/*
 * Success receives the list of Requisites records, fail an error text and error a Throwable.
 */
package cards.baranka.data.callbacks;

import cards.baranka.data.dataModels.ApiResponseGetRequisites;
import java.util.List;

public interface ICallbackRequisites {
    void Success(List<ApiResponseGetRequisites.Requisites> requisites);

    void fail(String error);

    void error(Throwable throwable);
}
