/*
 * Saved payment requisites: each entry names its payment type and account number, and carries a
 * default flag and extra key-value data.
 */
package cards.baranka.data.dataModels;

import java.util.List;
import java.util.Map;

public class ApiResponseGetRequisites extends ApiResponse {
    public List<Requisites> response;

    public static class Requisites {
        public String id;
        public String paymentTypeName;
        public List<PaymentTypeField> paymentTypeFields;
        public String accountNumber;
        /**
         * Primitive int, so an absent key reads as 0.
         */
        public int isDefault;
        public String bPaymentTypeId;
        /**
         * Extra string pairs; null when the key is absent.
         */
        public Map<String, String> additional;

        @Override
        public String toString() {
            return "Requisites{id=" + id + ", paymentTypeName=" + paymentTypeName + ", accountNumber=" + accountNumber + ", isDefault=" + isDefault + ", bPaymentTypeId=" + bPaymentTypeId + ", additional=" + additional + "}";
        }
    }

    /** One input of a payment type: the column it fills, its name and its Russian title. */
    public static class PaymentTypeField {
        /**
         * Shared with ApiResponseGetPaymentTypes.PaymentType, which re-encodes these objects as
         * JSON.
         */
        public String column;
        public String name;
        public String nameRu;

        @Override
        public String toString() {
            return "PaymentTypeField{column=" + column + ", name=" + name + ", nameRu=" + nameRu + "}";
        }
    }
}
