/*
 * Outcome callbacks: success gets the contract data as a Gson JsonElement, fail a text.
 */
package cards.baranka.data.callbacks;

import com.google.gson.JsonElement;

public interface ICallbackContractData {
    void success(JsonElement contractData);

    void fail(String error);

    void error(Throwable throwable);
}
