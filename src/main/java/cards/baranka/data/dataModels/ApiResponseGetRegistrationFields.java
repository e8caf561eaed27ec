/*
 * Registration form description: a list of Field rows and the autoRegistration flag, both under
 * response.
 */
package cards.baranka.data.dataModels;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ApiResponseGetRegistrationFields extends ApiResponse {
    public Response response;

    public static class Response {
        public List<Field> fields;
        /**
         * The annotation pins the JSON key, so renaming the field still reads autoRegistration; an
         * absent key means false.
         */
        @SerializedName("autoRegistration")
        public boolean autoRegistration;

        public boolean isAutoRegistration() {
            return autoRegistration;
        }
    }

    /** One form row; visible, value and values change as the form is rebuilt. */
    public static class Field {
        public String id;
        public String title;
        public String type;
        /**
         * Primitive flags: a missing required or visible key reads as false.
         */
        public boolean required;
        public boolean visible;
        public String value;
        public String[] values;
        public String placeholder;
        public boolean submitOnChange;
    }
}
