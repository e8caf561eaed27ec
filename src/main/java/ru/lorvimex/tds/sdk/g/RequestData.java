package ru.lorvimex.tds.sdk.g;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Map;

/**
 * The device information JSON (EMVCo): version, collected values, values not collected with the reason,
 * security warnings' ids.
 */
public final class RequestData {
    @JsonProperty("DV")
    public final String version = "1.0";
    @JsonProperty("DD")
    public final Map<String, String> data;
    @JsonProperty("DPNA")
    public final Map<String, String> notAvailable;
    @JsonProperty("SW")
    public final List<String> warnings;

    public RequestData(Map<String, String> data, Map<String, String> notAvailable, List<String> warnings) {
        this.data = data;
        this.notAvailable = notAvailable;
        this.warnings = warnings;
    }
}
