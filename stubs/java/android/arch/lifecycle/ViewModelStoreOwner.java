/* Stand-in for android.arch.lifecycle's ViewModelStoreOwner (the library is served by no registry
 * reached here): FragmentActivity names it as an interface, and Glide's RequestManagerRetriever loads
 * FragmentActivity when it is verified, so the name must resolve. No caller here uses a member. */
package android.arch.lifecycle;

/**
 * Empty here. The library's interface declares getViewModelStore().
 */
public interface ViewModelStoreOwner {
}
