/*
 * Holds a single video string, the payload of ApiResponseVideoLink.
 */
package cards.baranka.data.dataModels;

public class ApiVideoLink {
    public String video;
}
