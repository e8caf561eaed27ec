/*
 * Outcome callbacks: Success gets a list of ApiResponseGetProviders.Provider, fail an error text,
 * error a Throwable.
 */
package cards.baranka.data.callbacks;

import cards.baranka.data.dataModels.ApiResponseGetProviders;
import java.util.List;

public interface ICallbackProviders {
    void Success(List<ApiResponseGetProviders.Provider> providers);

    void fail(String error);

    void error(Throwable throwable);
}
