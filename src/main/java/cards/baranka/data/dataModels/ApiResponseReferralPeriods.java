/*
 * List of referral periods, each with a name and start and end strings.
 */
package cards.baranka.data.dataModels;

import java.util.List;

public class ApiResponseReferralPeriods extends ApiResponse {
    private List<Period> response;

    public List<Period> getResponse() {
        return response;
    }

    public static class Period {
        public String name;
        public String start;
        public String end;

        /** A spinner shows the name. */
        @Override
        public String toString() {
            // Returns null when name is absent.
            return name;
        }
    }
}
