/*
 * Outcome callbacks: Success gets the news as a list of Gson JsonElement items, fail a text.
 */
package cards.baranka.data.callbacks;

import com.google.gson.JsonElement;
import java.util.List;

public interface ICallbackNews {
    void Success(List<JsonElement> news);

    void fail(String error);

    void error(Throwable throwable);
}
