/*
 * Widgets answer: a list of Widget entries with content, an analytics id and a url.
 */
package cards.baranka.data.dataModels;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ApiResponseWidgets extends ApiResponse {
    private List<Widget> response;

    public List<Widget> getResponse() {
        return response;
    }

    /** content is the banner image address, url where a click leads. */
    public static class Widget {
        public String content;
        /**
         * Maps the snake_case key analytics_id; without it Gson would look for analyticsId and
         * leave the field null.
         */
        @SerializedName("analytics_id")
        public String analyticsId;
        public String url;

        @Override
        public String toString() {
            return "Widget{content=" + content + ", analyticsId=" + analyticsId + ", url=" + url + "}";
        }
    }
}
