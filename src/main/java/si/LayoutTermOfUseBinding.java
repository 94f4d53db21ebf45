/*
 * Looks up the term of use layout view once, in the constructor; findViewById gives null when the
 * root holds no such id.
 */
package si;

import android.view.View;
import com.dorritor.usa.catalogue.R;
import databinding.LayoutBinding;

/** Binding of layout/layout_term_of_use. */
public class LayoutTermOfUseBinding extends LayoutBinding {
    public final View termOfUseLayout;

    public LayoutTermOfUseBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
        termOfUseLayout = root.findViewById(R.id.term_of_use_layout);
    }
}
