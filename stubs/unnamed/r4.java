/* Stand-in for kotlinx.coroutines' Delay marker interface. */
package unnamed;

public interface r4 {
}
