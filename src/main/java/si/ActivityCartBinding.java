/*
 * Looks up the cart layout's container FrameLayout once, in the constructor; findViewById gives
 * null if the root holds no view with that id.
 */
package si;

import android.view.View;
import android.widget.FrameLayout;
import com.dorritor.usa.catalogue.R;
import databinding.LayoutBinding;

/** Binding of layout/activity_cart. */
public class ActivityCartBinding extends LayoutBinding {
    public final FrameLayout container;

    public ActivityCartBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
        container = root.findViewById(R.id.container);
    }
}
