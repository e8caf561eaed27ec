/*
 * Success receives the list of Widget banners, fail an error text and error a Throwable.
 */
package cards.baranka.data.callbacks;

import cards.baranka.data.dataModels.ApiResponseWidgets;
import java.util.List;

public interface ICallbackWidgets {
    void Success(List<ApiResponseWidgets.Widget> widgets);

    void fail(String error);

    void error(Throwable throwable);
}
