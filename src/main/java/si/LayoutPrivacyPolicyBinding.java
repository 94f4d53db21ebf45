/*
 * Looks up the privacy policy layout view once, in the constructor; findViewById gives null when
 * the root holds no such id.
 */
package si;

import android.view.View;
import com.dorritor.usa.catalogue.R;
import databinding.LayoutBinding;

/** Binding of layout/layout_privacy_policy. */
public class LayoutPrivacyPolicyBinding extends LayoutBinding {
    public final View privacyPolicyLayout;

    public LayoutPrivacyPolicyBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
        privacyPolicyLayout = root.findViewById(R.id.privacy_policy_layout);
    }
}
