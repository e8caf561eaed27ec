/*
 * Payment types answer; each PaymentType can re-encode its field list as an org.json JSONArray.
 */
package cards.baranka.data.dataModels;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.List;

public class ApiResponseGetPaymentTypes extends ApiResponse {
    public List<PaymentType> response;

    public static class PaymentType {
        public String bPaymentTypeId;
        public String paymentTypeName;
        public List<ApiResponseGetRequisites.PaymentTypeField> paymentTypeFields;

        /** The fields as JSON objects with column, name and nameRu; empty when there are none. */
        public JSONArray getFields() {
            try {
                // Goes through Gson text: a null list becomes []. Gson drops null members by
                // default, so a field whose nameRu is null comes out with only column and name.
                // Each call builds new objects.
                return new JSONArray(new Gson().toJson(paymentTypeFields == null ? new Object[0] : paymentTypeFields));
            } catch (JSONException e) {
                return new JSONArray();
            }
        }

        @Override
        public String toString() {
            return "PaymentType{bPaymentTypeId=" + bPaymentTypeId + ", paymentTypeName=" + paymentTypeName + ", paymentTypeFields=" + paymentTypeFields + "}";
        }
    }
}
