/* Stand-in for android.arch.lifecycle's LifecycleOwner (the library is served by no registry reached
 * here): the support library's activities name it as an interface, and Glide's RequestManagerRetriever
 * loads FragmentActivity when it is verified, so the name must resolve. No caller here uses a member. */
package android.arch.lifecycle;

/**
 * Empty here. The library's interface declares getLifecycle().
 */
public interface LifecycleOwner {
}
