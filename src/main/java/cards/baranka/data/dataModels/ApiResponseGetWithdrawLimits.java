/*
 * Withdrawal limits and commissions, with every amount kept as a String; each nested class is
 * Serializable too.
 */
package cards.baranka.data.dataModels;

import java.io.Serializable;

/** Serializable so a screen can take it as an argument. */
public class ApiResponseGetWithdrawLimits extends ApiResponse implements Serializable {
    public Response response;

    /**
     * Must stay Serializable: Java serialization of the outer object throws
     * NotSerializableException on any non-null member that is not.
     */
    public static class Response implements Serializable {
        public Limits limits;
        public Commissions commissions;
    }

    public static class Limits implements Serializable {
        public String withdrawDayPayed;
        public String withdrawDayMax;
        public String withdrawMin;
        public String withdrawMax;
        public String withdrawMinRest;
    }

    public static class Commissions implements Serializable {
        public String min;
        public String percent;
    }
}
