package y4;

/**
 * EMVCo 3DS SDK spec: configuration parameters by group and name.
 */
public interface ConfigStorage {
    String getParamValue(String group, String name);
}
