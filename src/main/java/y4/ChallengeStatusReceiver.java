package y4;

/**
 * The caller's listener of a challenge: one of its methods is called once, on the main thread.
 */
public interface ChallengeStatusReceiver {
    /** The ACS ended the challenge; transStatus is its result (Y authenticated, N not, ...). */
    void completed(String sdkTransactionID, String transStatus);

    /** The cardholder cancelled the challenge. */
    void cancelled(String sdkTransactionID);

    /** The cardholder did not finish the challenge within its time. */
    void timedout(String sdkTransactionID);

    /** The ACS answered what the protocol does not allow (an error message, a wrong message). */
    void protocolError(String sdkTransactionID, String message);

    /** The challenge failed in the SDK or on the way to the ACS. */
    void runtimeError(String sdkTransactionID, String message);
}
