/*
 * Binds the fragment container layout without keeping any view; it only passes the root on to
 * LayoutBinding.
 */
package si;

import android.view.View;
import databinding.LayoutBinding;

/** Binding of layout/activity_fragment_container. */
public class ActivityStoreBinding extends LayoutBinding {
    public ActivityStoreBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
