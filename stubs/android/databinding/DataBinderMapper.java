// Stand-in for the Android data-binding runtime (android.databinding, not served here: the served
// library 1.3.1 lacks ViewDataBinding.setLifecycleOwner). Written from the app's bindings.
package android.databinding;

import android.view.View;

/**
 * Turns a layout id into its binding. The app supplies the implementation
 * (com.lanvaria.qzx272294.DataBinderMapperImpl), as the data-binding compiler would generate it.
 */
public abstract class DataBinderMapper {

    /**
     * Binds the inflated root of layoutId, or returns null when layoutId has no binding.
     */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);
}
