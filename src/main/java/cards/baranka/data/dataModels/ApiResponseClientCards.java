/*
 * Client cards answer: the envelope plus a list of CardInfo entries, each with an id, a name and a
 * use-for-deposit value.
 */
package cards.baranka.data.dataModels;

import java.util.List;

public class ApiResponseClientCards extends ApiResponse {
    private List<CardInfo> response;

    public List<CardInfo> getResponse() {
        return response;
    }

    public static class CardInfo {
        public String id;
        public String name;
        /**
         * Boxed Integer, so a missing key stays null rather than becoming 0.
         */
        public Integer useForDeposit;

        @Override
        public String toString() {
            return "CardInfo{id=" + id + ", name=" + name + ", useForDeposit=" + useForDeposit + "}";
        }
    }
}
