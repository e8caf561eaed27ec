/*
 * Referral info answer: a text, a code and conditions, all strings under response.
 */
package cards.baranka.data.dataModels;

public class ApiResponseReferralInfo extends ApiResponse {
    private ReferralInfo response;

    public ReferralInfo getResponse() {
        return response;
    }

    public static class ReferralInfo {
        public String text;
        public String code;
        public String conditions;
    }
}
