package cards.baranka.data.dataModels;

/** Body of a delivery order rejection. */
public class RejectReason {
    public final String reason;

    public RejectReason(String reason) {
        this.reason = reason;
    }
}
