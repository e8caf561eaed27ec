/*
 * Outcome callbacks: Success gets an ApiResponseGetAppPages.Pages, fail an error text, error a
 * Throwable.
 */
package cards.baranka.data.callbacks;

import cards.baranka.data.dataModels.ApiResponseGetAppPages;

public interface ICallbackGetAppPages {
    void Success(ApiResponseGetAppPages.Pages pages);

    void fail(String error);

    void error(Throwable throwable);
}
