/*
 * Maps layout resources to their binding classes for the data-binding library: getLayoutId turns a
 * root view's tag into a layout id, and getDataBinder turns a layout id into a binding over that
 * view. LAYOUTS and TAGS are parallel arrays read by index, so the two must stay in the same
 * order. Layouts not listed get a null binding or layout id 0.
 */
package com.dorritor.ja.catalogue;

import android.view.View;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.dorritor.usa.catalogue.R;
import databinding.ActivityBopusBinding;
import si.ActivityCartBinding;
import si.ActivityNewOnboardingBinding;
import si.ActivityOnboardingBinding;
import si.ActivityStoreBinding;
import si.PersonalizedStoreActivityBinding;
import si.ProductActivityBinding;

/** The app's layouts and their hand-written bindings (what the data-binding compiler would generate). */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Entry i here is the layout whose tag is TAGS[i]; adding a layout means adding it at the same
     * index in both arrays.
     */
    private static final int[] LAYOUTS = {
        R.layout.activity_bopus, R.layout.activity_cart, R.layout.activity_personalized_store,
        R.layout.activity_fragment_container, R.layout.activity_product, R.layout.activity_onboarding,
        R.layout.activity_new_onboarding
    };
    private static final String[] TAGS = {
        "layout/activity_bopus_0", "layout/activity_cart_0", "layout/activity_personalized_store_0",
        "layout/activity_fragment_container_0", "layout/activity_product_0", "layout/activity_onboarding_0",
        "layout/activity_new_onboarding_0"
    };

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.activity_bopus) return new ActivityBopusBinding(component, view);
        if (layoutId == R.layout.activity_cart) return new ActivityCartBinding(component, view);
        if (layoutId == R.layout.activity_personalized_store) return new PersonalizedStoreActivityBinding(component, view);
        if (layoutId == R.layout.activity_fragment_container) return new ActivityStoreBinding(component, view);
        if (layoutId == R.layout.activity_product) return new ProductActivityBinding(component, view);
        if (layoutId == R.layout.activity_onboarding) return new ActivityOnboardingBinding(component, view);
        if (layoutId == R.layout.activity_new_onboarding) return new ActivityNewOnboardingBinding(component, view);
        // Any other layout id, including 0 from an unknown tag, yields no binding.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // No layout here binds from several root views, so this form always returns null.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        for (int i = 0; i < TAGS.length; i++) {
            // A linear search: "layout/activity_cart_0" matches index 1 and returns
            // R.layout.activity_cart.
            if (TAGS[i].equals(tag)) return LAYOUTS[i];
        }
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Only id 0 has a name here; every other id returns null.
        return localId == 0 ? "_all" : null;
    }
}
