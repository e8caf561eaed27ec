/*
 * Success receives an array of ClientTransaction records, fail an error text and error a
 * Throwable.
 */
package cards.baranka.data.callbacks;

import cards.baranka.data.dataModels.ApiResponseTransactions;

public interface ICallbackTransactions {
    void Success(ApiResponseTransactions.ClientTransaction[] transactions);

    void fail(String error);

    void error(Throwable throwable);
}
