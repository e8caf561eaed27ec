/*
 * Drives one 3DS challenge. start records the instance as current, arms a timeout and sends the
 * first request. Each answer from the ACS either ends the challenge or opens the screen for its UI
 * type, and that screen then calls submit, submitError or cancel. Requests go out one at a time on
 * a single background thread, while answers, errors and the timeout are posted to the main thread.
 * All outcomes pass through end, and the ended flag set by close turns every later answer, timeout
 * or outcome into a no-op, so the receiver hears at most one outcome.
 */
package ru.lorvimex.tds.sdk.j;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import ru.lorvimex.tds.sdk.g.ChallengeRequest;
import ru.lorvimex.tds.sdk.g.ChallengeResponse;
import ru.lorvimex.tds.sdk.g.ChallengeSelectInfo;
import ru.lorvimex.tds.sdk.g.YesNo;
import ru.lorvimex.tds.sdk.l.BaseChallengeActivity;
import ru.lorvimex.tds.sdk.log.LogLevel;
import ru.lorvimex.tds.sdk.log.Logger;
import ru.lorvimex.tds.sdk.ui.activity.HtmlChallengeActivity;
import ru.lorvimex.tds.sdk.ui.activity.MultiSelectChallengeActivity;
import ru.lorvimex.tds.sdk.ui.activity.OutOfBandChallengeActivity;
import ru.lorvimex.tds.sdk.ui.activity.SingleSelectChallengeActivity;
import ru.lorvimex.tds.sdk.ui.activity.TextChallengeActivity;
import ru.lorvimex.tds.sdk.ui.customization.SdkUiCustomization;

import y4.ChallengeParametersData;
import y4.ChallengeStatusReceiver;

/**
 * The challenge of a transaction: posts each challenge request (CReq) to the ACS, shows the screen its answer
 * (CRes) asks for, and tells the caller's receiver how it ended. The challenge screens find it in {@link #current}.
 * The ACS URL comes from the payload of the ACS signed content (its signature is not checked here); requests and
 * answers travel as plain JSON.
 */
public final class ChallengeController {
    /** The challenge on screen, if any. */
    public static volatile ChallengeController current;

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    public final SdkUiCustomization uiCustomization;
    private final Transaction transaction;
    private final ChallengeParametersData parameters;
    private final ChallengeStatusReceiver receiver;
    private final String acsUrl;
    /**
     * Each ACS call is cut off after 30 seconds in total, connecting and reading included.
     */
    private final OkHttpClient client = new OkHttpClient.Builder().callTimeout(30, TimeUnit.SECONDS).build();
    /**
     * A single thread, so requests reach the ACS in the order they were queued.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final int timeOutMinutes;
    /**
     * The next sdkCounterStoA value. request() increments it, so every request, a cancel included,
     * takes the next number.
     */
    private int counter = 0;
    /**
     * The UI type of the last screen opened, set only from a valid answer. submit uses it to
     * choose between the HTML data field and the plain data field.
     */
    private String acsUiType;
    private boolean ended = false;
    private Activity screen;

    ChallengeController(Transaction transaction, ChallengeParametersData parameters, ChallengeStatusReceiver receiver,
                        int timeOutMinutes) {
        this.transaction = transaction;
        this.parameters = parameters;
        this.receiver = receiver;
        this.uiCustomization = transaction.uiCustomization;
        this.timeOutMinutes = timeOutMinutes;
        try {
            // The signed content is three dot-separated base64url parts, and the middle one is the
            // JSON payload. Too few parts or bad base64 end in SdkParameterException.
            String payload = parameters.getAcsSignedContent().split("\\.")[1];
            acsUrl = transaction.jsonMapper.readTree(Base64.getUrlDecoder().decode(payload)).path("acsURL").asText();
        } catch (Exception e) {
            throw new y4.SdkParameterException("The ACS signed content holds no ACS URL");
        }
    }

    void start(Activity activity) {
        // Set before sending so that the screen opened by the first answer can find this
        // controller.
        current = this;
        // The timeout counts from start; 5 minutes gives 300000 ms, computed in long arithmetic.
        // It reaches the receiver only if no other outcome came first, and close removes it.
        main.postDelayed(() -> end(() -> receiver.timedout(transaction.sdkTransactionId)), timeOutMinutes * 60_000L);
        send(activity, request());
    }

    /** A challenge screen shows: it is the one an answer or the end closes. */
    public void onScreen(Activity activity) {
        screen = activity;
    }

    /**
     * Sends the cardholder's answer: data is the text, the chosen values or the HTML form's data (null for none);
     * oobContinue says the cardholder confirmed an out-of-band challenge.
     */
    public void submit(Activity activity, String data, YesNo resendChallenge, boolean oobContinue) {
        ChallengeRequest request = request();
        // HTML screens send their form data in challengeHTMLDataEntry and every other type uses
        // challengeDataEntry, chosen by the last screen's type.
        if ("05".equals(acsUiType)) {
            request.challengeHTMLDataEntry = data;
        } else {
            request.challengeDataEntry = data;
        }
        request.resendChallenge = resendChallenge.value;
        // Left null rather than false when not confirmed, in line with ChallengeRequest's rule
        // that null fields are not sent.
        request.oobContinue = oobContinue ? Boolean.TRUE : null;
        send(activity, request);
    }

    /** The screen could not read the cardholder's answer. */
    public void submitError() {
        end(() -> receiver.runtimeError(transaction.sdkTransactionId, "The challenge screen holds no answer"));
    }

    /** The cardholder cancelled: the ACS is told, the caller hears of it. */
    public void cancel() {
        // Once the challenge has ended, nothing is sent or reported again.
        if (ended) {
            return;
        }
        ChallengeRequest request = request();
        request.challengeCancel = "01";
        // The cancel is posted in the background and its reply is ignored. end follows at once
        // without waiting, and because executor shutdown still runs tasks already queued, this
        // post still goes out.
        executor.execute(() -> {
            try {
                post(request).close();
            } catch (Exception e) {
                Logger.log(LogLevel.WARNING, "Cancel not delivered to the ACS", e);
            }
        });
        end(() -> receiver.cancelled(transaction.sdkTransactionId));
    }

    /**
     * Stops everything without telling the receiver. It marks the challenge ended, clears current
     * only if it still points here, drops the pending timeout and every queued main-thread post,
     * and lets queued requests finish.
     */
    void close() {
        ended = true;
        if (current == this) {
            current = null;
        }
        main.removeCallbacksAndMessages(null);
        executor.shutdown();
    }

    /**
     * Builds a new request carrying this transaction's ids and the next counter value; callers
     * fill in the rest.
     */
    private ChallengeRequest request() {
        ChallengeRequest request = new ChallengeRequest();
        request.messageVersion = transaction.messageVersion;
        request.threeDSServerTransID = parameters.get3DSServerTransactionID();
        request.acsTransID = parameters.getAcsTransactionID();
        request.sdkTransID = transaction.sdkTransactionId;
        // Three zero-padded digits: the first request carries "000" and the second "001".
        request.sdkCounterStoA = String.format(java.util.Locale.ROOT, "%03d", counter++);
        return request;
    }

    private Response post(ChallengeRequest request) throws Exception {
        String body = transaction.jsonMapper.writeValueAsString(request);
        // A blocking call, so it runs only on the executor thread.
        return client.newCall(new Request.Builder().url(acsUrl).post(RequestBody.create(body, JSON)).build()).execute();
    }

    private void send(Activity activity, ChallengeRequest request) {
        if (ended) {
            return; // the challenge is over: a late answer goes nowhere
        }
        executor.execute(() -> {
            try (Response response = post(request)) {
                // The body is read in full before the status check, so an error reply can be
                // quoted in the protocol error.
                String body = response.body() != null ? response.body().string() : "";
                if (!response.isSuccessful()) {
                    // Outcomes are posted to the main thread because end finishes an activity and
                    // onAnswer starts one.
                    main.post(() -> end(() -> receiver.protocolError(transaction.sdkTransactionId,
                            "The ACS answered " + response.code() + ": " + body)));
                    return;
                }
                ChallengeResponse answer = transaction.jsonMapper.readValue(body, ChallengeResponse.class);
                main.post(() -> onAnswer(activity, answer));
            } catch (Exception e) {
                Logger.log(LogLevel.ERROR, "Challenge request failed", e);
                // String.valueOf turns an exception with no message into the text "null".
                main.post(() -> end(() -> receiver.runtimeError(transaction.sdkTransactionId, String.valueOf(e.getMessage()))));
            }
        });
    }

    private void onAnswer(Activity activity, ChallengeResponse answer) {
        if (ended) {
            return;
        }
        // An error message, or an answer for another ACS transaction, ends the challenge. The
        // ACS's errorDescription is passed on when present.
        if (!"CRes".equals(answer.messageType) || !parameters.getAcsTransactionID().equals(answer.acsTransID)) {
            String message = answer.errorDescription != null ? answer.errorDescription : "Not a CRes of this transaction";
            end(() -> receiver.protocolError(transaction.sdkTransactionId, message));
            return;
        }
        // A final answer reports transStatus without opening another screen.
        if ("Y".equals(answer.challengeCompletionInd)) {
            end(() -> receiver.completed(transaction.sdkTransactionId, answer.transStatus));
            return;
        }
        Class<?> screenClass;
        // String.valueOf turns a missing acsUiType into "null", so it lands in default instead of
        // throwing in the switch.
        switch (String.valueOf(answer.acsUiType)) {
            case "01": screenClass = TextChallengeActivity.class; break;
            case "02": screenClass = SingleSelectChallengeActivity.class; break;
            case "03": screenClass = MultiSelectChallengeActivity.class; break;
            case "04": screenClass = OutOfBandChallengeActivity.class; break;
            case "05": screenClass = HtmlChallengeActivity.class; break;
            default:
                end(() -> receiver.protocolError(transaction.sdkTransactionId, "Unknown acsUiType " + answer.acsUiType));
                return;
        }
        acsUiType = answer.acsUiType;
        // Every key and value pair in every option map becomes one option, in map order. For
        // example, [{"1":"SMS"},{"2":"Email"}] gives two options with values 1 and 2.
        ArrayList<ChallengeSelectInfo> options = new ArrayList<>();
        if (answer.challengeSelectInfo != null) {
            for (Map<String, String> option : answer.challengeSelectInfo) {
                for (Map.Entry<String, String> entry : option.entrySet()) {
                    options.add(new ChallengeSelectInfo(entry.getKey(), entry.getValue()));
                }
            }
        }
        Intent intent = new Intent(activity, screenClass)
                .putExtra("messageVersion", transaction.messageVersion)
                .putExtra("challengeInfoHeader", answer.challengeInfoHeader)
                .putExtra("challengeInfoLabel", answer.challengeInfoLabel)
                .putExtra("challengeInfoText", answer.challengeInfoText)
                .putExtra("challengeAddInfo", answer.challengeAddInfo)
                .putExtra("submitAuthenticationLabel", answer.submitAuthenticationLabel)
                .putParcelableArrayListExtra("challengeSelectInfo", options)
                .putExtra("acsHtml", answer.acsHTML)
                .putExtra("acsHTMLRefresh", answer.acsHTMLRefresh);
        // The new screen opens before the current challenge screen finishes, so screens replace
        // each other instead of stacking. The caller's own starting activity stays open.
        activity.startActivity(intent);
        if (activity instanceof BaseChallengeActivity) {
            activity.finish();
        }
    }

    /** Ends the challenge once: closes the screen and tells the receiver. */
    private void end(Runnable outcome) {
        if (ended) {
            return;
        }
        // close runs first, so anything that finishing the screen or telling the receiver triggers
        // finds the challenge already ended.
        close();
        if (screen != null) {
            screen.finish();
        }
        outcome.run();
    }
}
