/*
 * Holds four public mutable strings, each empty by default; the copy constructor copies all four
 * references from another instance.
 */
package unnamed;

public final class StringQuad {
    public String first = "";
    public String second = "";
    public String third = "";
    public String fourth = "";

    public StringQuad() {
    }

    public StringQuad(StringQuad source) {
        this.first = source.first;
        this.second = source.second;
        this.third = source.third;
        this.fourth = source.fourth;
    }
}
