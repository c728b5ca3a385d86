/* Stand-in for Kotlin's Pair, as a key and its value. */
package unnamed;

public final class yc {
    public final Object a;
    public final Object b;

    public yc(Object first, Object second) {
        this.a = first;
        this.b = second;
    }
}
