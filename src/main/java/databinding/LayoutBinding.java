/*
 * Lets hand-written bindings extend ViewDataBinding: it registers the root view and makes every
 * binding hook do nothing.
 */
package databinding;

import android.view.View;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/** Base of the hand-written bindings: views found by id, no binding expressions. */
public abstract class LayoutBinding extends ViewDataBinding {
    protected LayoutBinding(@Nullable Object bindingComponent, View root) {
        // Zero observed local fields, matching onFieldChange, which never reports a change.
        super(bindingComponent, root, 0);
        // Tags the root with this binding so DataBindingUtil can find it from the view.
        setRootTag(root);
    }

    @Override public boolean setVariable(int variableId, @Nullable Object value) { return false; }
    @Override protected void executeBindings() { }
    @Override public void invalidateAll() { }
    @Override public boolean hasPendingBindings() { return false; }
    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
}
