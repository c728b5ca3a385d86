/* Stand-in for kotlinx.coroutines' CoroutineDispatcher: runs a block in some context. */
package unnamed;

public abstract class v3 implements r3 {
    public abstract void b(r3 context, Runnable block);
}
