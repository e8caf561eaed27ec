/*
 * Country with an id, a name, a code and minimum and maximum lengths, built through its
 * five-argument constructor.
 */
package cards.baranka.data.dataModels;

public class Country {
    public int id;
    public String name;
    public String code;
    public int maxLength;
    public int minLength;

    /**
     * The argument order puts maxLength before minLength.
     */
    public Country(int id, String name, String code, int maxLength, int minLength) {
        this.id = id;
        this.name = name;
        this.code = code;
        this.maxLength = maxLength;
        this.minLength = minLength;
    }
}
