/*
 * A park entry with a customer id and a name.
 */
package cards.baranka.data.dataModels;

public class ClientPark {
    public String customerId;
    public String name;
}
