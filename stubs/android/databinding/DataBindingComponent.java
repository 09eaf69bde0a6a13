// Stand-in for the Android data-binding runtime (android.databinding, not served here: the served
// library 1.3.1 lacks ViewDataBinding.setLifecycleOwner). Written from the app's bindings.
package android.databinding;

/**
 * The component handed to every binding. The app declares no binding adapters, so it carries
 * nothing; bindings receive it and pass it on to their includes.
 */
public interface DataBindingComponent {
}
