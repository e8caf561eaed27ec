/*
 * Outcome callbacks: Success gets a list of Country, fail an error text, error a Throwable.
 */
package cards.baranka.data.callbacks;

import cards.baranka.data.dataModels.Country;
import java.util.List;

public interface ICallbackCountries {
    void Success(List<Country> countries);

    void fail(String error);

    void error(Throwable throwable);
}
