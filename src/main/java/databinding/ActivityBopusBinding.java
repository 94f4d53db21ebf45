/*
 * Binds layout activity_bopus by hand, exposing its container view.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;
import com.dorritor.usa.catalogue.R;

/** Binding of layout/activity_bopus. */
public class ActivityBopusBinding extends LayoutBinding {
    public final FrameLayout container;

    public ActivityBopusBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
        // findViewById gives null if the layout has no view with this id.
        container = root.findViewById(R.id.container);
    }
}
