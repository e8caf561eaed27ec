/*
 * Referral results for one period: the total bonus, the driver data date, the conditions with
 * their done and total values, and the drivers with their bonus and trips.
 */
package cards.baranka.data.dataModels;

import java.util.List;

public class ApiResponseReferralHistoryByPeriod extends ApiResponse {
    private HistoryByPeriod response;

    public HistoryByPeriod getResponse() {
        return response;
    }

    public static class HistoryByPeriod {
        public String totalBonus;
        public String driverActualDate;
        /** "1": every condition must be met, "0": any one of them. */
        public String strictConditionMode;
        /**
         * Null when the key is absent, so check it before iterating.
         */
        public List<Conditions> conditions;
        public List<Drivers> drivers;
    }

    public static class Conditions {
        public String name;
        public String doneValue;
        public String totalValue;
        /** "1" when met. */
        public String isDone;
    }

    public static class Drivers {
        public String driverName;
        public String bonus;
        public String driverCreationDate;
        /**
         * Counts and sums are kept as strings, not numbers.
         */
        public String tripsCount;
        public String tripsSum;
    }
}
