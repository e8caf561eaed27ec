/*
 * Outcome callbacks: Success gets a list of ApiResponseGetProviderCategories.ProviderCategory,
 * fail an error text, error a Throwable.
 */
package cards.baranka.data.callbacks;

import cards.baranka.data.dataModels.ApiResponseGetProviderCategories;
import java.util.List;

public interface ICallbackProviderCategories {
    void Success(List<ApiResponseGetProviderCategories.ProviderCategory> categories);

    void fail(String error);

    void error(Throwable throwable);
}
