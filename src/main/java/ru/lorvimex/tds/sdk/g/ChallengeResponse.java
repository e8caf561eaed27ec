package ru.lorvimex.tds.sdk.g;

import java.util.List;
import java.util.Map;

/**
 * The ACS's answer to a challenge request (CRes): the next screen (acsUiType 01 text, 02 single select,
 * 03 multi select, 04 out of band, 05 HTML) or, with challengeCompletionInd "Y", the result in transStatus.
 */
public final class ChallengeResponse {
    public String messageType;
    public String acsTransID;
    public String acsUiType;
    public String challengeCompletionInd;
    public String transStatus;
    public String challengeInfoHeader;
    public String challengeInfoLabel;
    public String challengeInfoText;
    public String challengeAddInfo;
    public String submitAuthenticationLabel;
    /** Options as the protocol sends them: [{"value":"text"}, ...] */
    public List<Map<String, String>> challengeSelectInfo;
    public String acsHTML;
    public String acsHTMLRefresh;
    /** Set by the ACS in an error message (messageType "Erro"). */
    public String errorDescription;
}
