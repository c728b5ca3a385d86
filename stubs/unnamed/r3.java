/* Stand-in for kotlinx.coroutines' CoroutineContext, as far as a dispatcher passes itself as one. */
package unnamed;

public interface r3 {
}
