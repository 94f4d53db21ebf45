/*
 * Finds the onboarding layout's views and builds nested bindings for the terms-of-use and
 * privacy-policy includes. setViewModel then sends each of the three buttons to its own view model
 * relay and mirrors the pages into the pager.
 */
package si;

import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import androidx.databinding.Observable;
import androidx.viewpager.widget.ViewPager;
import com.dorritor.usa.catalogue.R;
import databinding.LayoutBinding;
import java.util.List;
import rk.OnboardingPagerAdapter;
import rk.OnboardingViewModel;

/** Binding of layout/activity_onboarding: the pager shows the view model's pages. */
public class ActivityOnboardingBinding extends LayoutBinding {
    public final ScrollView scrollViewOnBoarding;
    public final ViewPager pager;
    public final View confirmRegisterEmailLayout;
    public final LayoutTermOfUseBinding termOfUseService;
    public final LayoutPrivacyPolicyBinding privacyPolicyService;
    public final Button confirmEmailButton;
    public final Button termOfUseButton;
    public final Button guestSignInButton;
    private OnboardingViewModel viewModel;

    public ActivityOnboardingBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
        scrollViewOnBoarding = root.findViewById(R.id.scroll_view_on_boarding);
        pager = root.findViewById(R.id.pager);
        confirmRegisterEmailLayout = root.findViewById(R.id.confirm_register_email_layout);
        // Each nested binding searches from its included root view, so its findViewById calls stay
        // inside that include.
        termOfUseService = new LayoutTermOfUseBinding(bindingComponent, root.findViewById(R.id.term_of_use_service));
        privacyPolicyService = new LayoutPrivacyPolicyBinding(bindingComponent, root.findViewById(R.id.privacy_policy_service));
        confirmEmailButton = root.findViewById(R.id.confirm_email_button);
        termOfUseButton = root.findViewById(R.id.term_of_use_button);
        guestSignInButton = root.findViewById(R.id.guest_sign_in_button);
    }

    public OnboardingViewModel getViewModel() {
        return viewModel;
    }

    public void setViewModel(OnboardingViewModel viewModel) {
        this.viewModel = viewModel;
        // Page taps do nothing here; the callback only returns Unit.
        OnboardingPagerAdapter adapter = new OnboardingPagerAdapter(position -> kotlin.Unit.INSTANCE);
        pager.setAdapter(adapter);
        confirmEmailButton.setOnClickListener(v -> viewModel.getInteractConfirmEmailClick().accept(kotlin.Unit.INSTANCE));
        termOfUseButton.setOnClickListener(v -> viewModel.getCheckTermOfUse().accept(kotlin.Unit.INSTANCE));
        guestSignInButton.setOnClickListener(v -> viewModel.getGuestSignInEvent().accept(kotlin.Unit.INSTANCE));
        // Seeds the adapter with the current pages; the callback below follows every later set.
        adapter.setPages(viewModel.getPages().get());
        viewModel.getPages().addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // The field is re-read on each change, e.g. setting a three-item list makes
                // getCount return 3 after the adapter's setter calls notifyDataSetChanged.
                List<String> pages = viewModel.getPages().get();
                adapter.setPages(pages);
            }
        });
    }
}
