package y4;

import android.app.Activity;

/**
 * A 3DS v2 transaction as the caller sees it: the data for the authentication request (AReq) that the caller's
 * 3DS server sends, then the challenge, if the ACS asks for one.
 */
public interface BaseTransaction {
    AuthenticationRequestParameters getAuthenticationRequestParameters();

    /**
     * Runs the challenge with the ACS that the 3DS server's answer (ARes) names; the receiver hears how it ended.
     *
     * @param timeOut minutes the cardholder has to finish the challenge
     */
    void doChallenge(Activity activity, ChallengeParametersData challengeParameters,
                     ChallengeStatusReceiver receiver, int timeOut);

    void close();
}
