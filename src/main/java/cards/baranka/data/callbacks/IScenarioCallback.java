/*
 * Single-method callback whose onComplete receives a TaxiApi.AuthScenario value.
 */
package cards.baranka.data.callbacks;

import cards.baranka.data.server.TaxiApi;

public interface IScenarioCallback {
    void onComplete(TaxiApi.AuthScenario scenario);
}
