/*
 * Holds one 3DS transaction's state: a random transaction id and a P-256 ephemeral key made when
 * the object is built, plus the device data and app id passed in.
 * getAuthenticationRequestParameters packs these, with the key's public half as JSON, for the
 * authentication request. doChallenge may then run once. It hands this transaction to a
 * ChallengeController and keeps that controller so close can end the challenge.
 */
package ru.lorvimex.tds.sdk.j;

import android.app.Activity;
import android.content.Context;

import com.fasterxml.jackson.databind.json.JsonMapper;
import com.nimbusds.jose.JOSEException;
import com.nimbusds.jose.jwk.Curve;
import com.nimbusds.jose.jwk.ECKey;
import com.nimbusds.jose.jwk.gen.ECKeyGenerator;

import java.util.UUID;

import ru.lorvimex.tds.sdk.crypto.TransactionCertificates;
import ru.lorvimex.tds.sdk.ui.customization.SdkUiCustomization;

import y4.AuthenticationRequestParameters;
import y4.BaseTransaction;
import y4.ChallengeParametersData;
import y4.ChallengeStatusReceiver;
import y4.SdkException;

/**
 * One 3DS v2 transaction: its id, the SDK's ephemeral key, the encrypted device information for the AReq, and
 * the challenge with the ACS.
 */
public final class Transaction implements BaseTransaction {
    /** The SDK's reference number, as the directory servers know it. */
    public static final String SDK_REFERENCE_NUMBER = "LORVIMEX-TDS-SDK-2.1.0";

    public final String messageVersion;
    /**
     * A new random UUID is made per instance, so each Transaction object reports its own id in the
     * authentication request parameters.
     */
    public final String sdkTransactionId = UUID.randomUUID().toString();
    public final SdkUiCustomization uiCustomization;
    public final JsonMapper jsonMapper;
    private final String deviceData;
    private final String sdkAppId;
    private final ECKey ephemeralKey;
    private ChallengeController challenge;

    public Transaction(String messageVersion, String deviceData, String sdkAppId, SdkUiCustomization uiCustomization,
                       JsonMapper jsonMapper, TransactionCertificates certificates, Context context) {
        this.messageVersion = messageVersion;
        this.deviceData = deviceData;
        this.sdkAppId = sdkAppId;
        this.uiCustomization = uiCustomization;
        this.jsonMapper = jsonMapper;
        try {
            // The key pair is made once per transaction. A JOSEException becomes an SdkException,
            // so construction fails and no Transaction exists without a key.
            ephemeralKey = new ECKeyGenerator(Curve.P_256).generate();
        } catch (JOSEException e) {
            throw new SdkException("Unable to create the ephemeral key", e);
        }
    }

    @Override
    public AuthenticationRequestParameters getAuthenticationRequestParameters() {
        // toPublicJWK leaves out the private part, so only the public key is serialized into the
        // parameters.
        return new AuthenticationRequestParameters(sdkTransactionId, deviceData,
                ephemeralKey.toPublicJWK().toJSONString(), sdkAppId, SDK_REFERENCE_NUMBER, messageVersion);
    }

    @Override
    public void doChallenge(Activity activity, ChallengeParametersData challengeParameters,
                            ChallengeStatusReceiver receiver, int timeOut) {
        // The field is never reset, so a second call throws whether or not the first challenge has
        // ended.
        if (challenge != null) {
            throw new SdkException("The transaction's challenge has been started already");
        }
        challenge = new ChallengeController(this, challengeParameters, receiver, timeOut);
        challenge.start(activity);
    }

    @Override
    public void close() {
        // Before any doChallenge call there is no controller, and close does nothing.
        if (challenge != null) {
            challenge.close();
        }
    }
}
