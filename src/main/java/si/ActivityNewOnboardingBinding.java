/*
 * Connects the new onboarding layout to NewOnboardingViewModel. setViewModel installs an
 * OnboardingPagerAdapter whose taps select the tapped page, wires the action button to
 * clickUserAction and keeps the pager's titles in step with the view model's pages. Each title is
 * the page's string resource, resolved through the root view's context.
 */
package si;

import android.view.View;
import android.widget.Button;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Observable;
import androidx.viewpager.widget.ViewPager;
import com.dorritor.usa.catalogue.R;
import databinding.LayoutBinding;
import java.util.ArrayList;
import java.util.List;
import rk.NewOnboarding;
import rk.NewOnboardingViewModel;
import rk.OnboardingPagerAdapter;

/** Binding of layout/activity_new_onboarding: the pager shows the view model's pages; a tapped page is selected. */
public class ActivityNewOnboardingBinding extends LayoutBinding {
    public final ViewPager viewPager;
    public final Toolbar toolbar;
    public final Button userActionButton;
    private NewOnboardingViewModel viewModel;

    public ActivityNewOnboardingBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
        viewPager = root.findViewById(R.id.view_pager);
        toolbar = root.findViewById(R.id.toolbar);
        userActionButton = root.findViewById(R.id.user_action_button);
    }

    public NewOnboardingViewModel getViewModel() {
        return viewModel;
    }

    public void setViewModel(NewOnboardingViewModel viewModel) {
        this.viewModel = viewModel;
        OnboardingPagerAdapter adapter = new OnboardingPagerAdapter(position -> {
            // The position indexes the view model's current page list, so it points at the right
            // page only while the adapter shows titles from that same list; Unit is returned
            // because the Kotlin function type requires it.
            viewModel.selectItem(viewModel.getPages().get().get(position));
            return kotlin.Unit.INSTANCE;
        });
        viewPager.setAdapter(adapter);
        userActionButton.setOnClickListener(v -> viewModel.getClickUserAction().accept(kotlin.Unit.INSTANCE));
        Observable.OnPropertyChangedCallback showPages = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // Rebuilds every title from scratch on each change, one string per page and in
                // page order, e.g. three pages give three titles.
                List<String> titles = new ArrayList<>();
                for (NewOnboarding page : viewModel.getPages().get()) {
                    titles.add(getRoot().getContext().getString(page.getTitleRes()));
                }
                adapter.setPages(titles);
            }
        };
        // Run once by hand so the pager shows the pages already present before any later change
        // arrives.
        showPages.onPropertyChanged(null, 0);
        viewModel.getPages().addOnPropertyChangedCallback(showPages);
    }
}
