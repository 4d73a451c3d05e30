/*
 * Hosts a paged onboarding flow: a ViewPager2 with a TabLayout page indicator, left and right
 * action buttons, and an error container, all driven by an OnboardingViewModel. Input flows one
 * way: button clicks, page changes, back presses and error actions are forwarded to the view
 * model. State and events come back the other way. A collector launched in onCreate feeds state,
 * and observed events move pages, finish the screen, dismiss the keyguard or navigate on. The view
 * model and pager adapter are created lazily on first use, and onCreate binds every view before
 * setupActions touches them.
 */
package com.lanvora.toolbar.sdk.features.onboarding.view;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelLazy;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.lanvora.toolbar.sdk.core.NavigationDestination;
import com.lanvora.toolbar.sdk.core.di.DaggerLibraryActivity;
import com.squareup.picasso.Picasso;

import javax.inject.Inject;

import kotlin.Lazy;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

import unnamed.ErrorStateFragment;
import unnamed.ErrorStateListener;
import unnamed.LazyFactory;
import unnamed.LockScreenActiveCheckerUtil;
import unnamed.Navigator;
import unnamed.OnboardingEvent;
import unnamed.OnboardingKeyguardDismissCallback;
import unnamed.OnboardingPageChangeCallback;
import unnamed.OnboardingPagerAdapter;
import unnamed.OnboardingStateCollector;
import unnamed.OnboardingViewModel;
import unnamed.OnboardingViewState;
import unnamed.Preconditions;
import unnamed.R;
import unnamed.ViewModelFactory;

/**
 * As the error-state listener, it receives the error fragment's primary and secondary actions and
 * passes them on as view-model calls.
 */
public final class OnboardingActivity extends DaggerLibraryActivity implements ErrorStateListener {
    public static final Companion Companion;
    /**
     * The view fields stay null until onCreate binds them, so any method using them must run after
     * that.
     */
    public ViewPager2 viewPager;
    public MaterialButton leftActionButton;
    public MaterialButton rightActionButton;
    public TabLayout tabLayout;
    public View errorState;
    @Inject
    public ViewModelFactory viewModelFactory;
    @Inject
    public Navigator navigator;
    @Inject
    public LockScreenActiveCheckerUtil lockScreenActiveCheckerUtil;
    @Inject
    public KeyguardManager keyguardManager;
    @Inject
    public Picasso picasso;

    /**
     * Created on the first getViewModel() call from the activity's ViewModelStore and the injected
     * factory. The same instance therefore survives configuration changes.
     */
    public final Lazy viewModel;
    public final Lazy pagerAdapter;
    public final OnboardingPageChangeCallback pageChangeCallback;

    public OnboardingActivity() {
        // Reads the factory field only when the view model is first built. Injected fields are
        // still unset while the constructor runs.
        final class ViewModelFactoryProvider extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                return OnboardingActivity.this.getViewModelFactory();
            }
            ViewModelFactoryProvider() {
                super(0);
            }
        }
        ViewModelFactoryProvider factoryProducer = new ViewModelFactoryProvider();
        this.viewModel = new ViewModelLazy(JvmClassMappingKt.getKotlinClass(OnboardingViewModel.class), new ActivityViewModelStoreProvider(this), factoryProducer);

        final class PagerAdapterFactory extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                return new OnboardingPagerAdapter(OnboardingActivity.this);
            }
            PagerAdapterFactory() {
                super(0);
            }
        }
        // The adapter is built once on first use. setupViewPager and the page-count step in
        // onCreate share that one instance.
        this.pagerAdapter = LazyFactory.create(new PagerAdapterFactory());

        // Unboxes the three callback arguments and passes position, pixel offset and the boolean
        // flag unchanged to onPageChanged.
        final class PageSelectedHandler extends Lambda implements Function3 {
            @Override
            public Object invoke(Object first, Object second, Object third) {
                int position = ((Number) first).intValue();
                int positionOffsetPixels = ((Number) second).intValue();
                boolean isReversed = (Boolean) third;
                OnboardingActivity.getViewModelOf(OnboardingActivity.this).onPageChanged(position, positionOffsetPixels, isReversed);
                return Unit.INSTANCE;
            }

            PageSelectedHandler() {
                super(3);
            }
        }
        this.pageChangeCallback = new OnboardingPageChangeCallback(new PageSelectedHandler());
    }

    /**
     * Turns each view-model event into a screen action. ShowPage moves the pager. Complete either
     * asks the keyguard to dismiss when the lock screen is active, leaving the rest to the
     * callback, or navigates to the notification destination with a fade and finishes. Close and
     * Skip just finish. NavigateBack runs default back handling. Any other event throws
     * NoWhenBranchMatchedException, so a new event type needs a branch here.
     */
    public static final void handleEvent(OnboardingActivity activity, OnboardingEvent event) {
        Preconditions.checkNotNullParameter(activity, "this$0");
        Preconditions.checkNotNullExpressionValue(event, "it");
        if (event instanceof OnboardingEvent.ShowPage) {
            activity.viewPager.setCurrentItem(((OnboardingEvent.ShowPage) event).getPage());
        }
        else if (Preconditions.areEqual(event, OnboardingEvent.Complete.INSTANCE)) {
            if (activity.getLockScreenActiveCheckerUtil().isLockScreenActive()) {
                activity.getKeyguardManager().requestDismissKeyguard(activity, new OnboardingKeyguardDismissCallback(activity));
            } else {
                activity.getNavigator().navigateTo(NavigationDestination.NOTIFICATION);
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                activity.finish();
            }
        }
        else if (Preconditions.areEqual(event, OnboardingEvent.Close.INSTANCE) ? true : Preconditions.areEqual(event, OnboardingEvent.Skip.INSTANCE)) {
            activity.finish();
        }
        else if (Preconditions.areEqual(event, OnboardingEvent.NavigateBack.INSTANCE)) {
            // Goes straight to the platform back action. Calling onBackPressed() would hand the
            // press to the view model again instead.
            activity.callSuperOnBackPressed();
        }
        else {
            throw new NoWhenBranchMatchedException();
        }
    }

    public static final void onLeftActionClick(OnboardingActivity activity, View it) {
        Preconditions.checkNotNullParameter(activity, "this$0");
        activity.getViewModel().onLeftActionClicked();
    }

    public static final void onRightActionClick(OnboardingActivity activity, View it) {
        Preconditions.checkNotNullParameter(activity, "this$0");
        activity.getViewModel().onRightActionClicked();
    }

    public static final void finishWithTransition(OnboardingActivity activity) {
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        activity.finish();
    }

    @Override
    public void onPrimaryErrorAction() {
        getViewModel().onErrorPrimaryAction();
    }

    /**
     * The first call here triggers creation through the lazy holder. Later calls return the same
     * instance.
     */
    public final OnboardingViewModel getViewModel() {
        return (OnboardingViewModel) viewModel.getValue();
     }

    /**
     * Order matters here. The adapter must be set before TabLayoutMediator.attach(), which needs
     * an adapter on the pager to create one tab per page.
     */
    public final void setupViewPager() {
        this.viewPager.setAdapter((OnboardingPagerAdapter) pagerAdapter.getValue());

        final TabLayoutMediator.TabConfigurationStrategy tabConfigurationStrategy = OnboardingActivity::ignoreTabConfiguration;

        new TabLayoutMediator(this.tabLayout, this.viewPager, tabConfigurationStrategy).attach();
        this.viewPager.registerOnPageChangeCallback(pageChangeCallback);
        // Keeps one page on each side of the current one laid out.
        this.viewPager.setOffscreenPageLimit(1);
    }

    public final void setupActions() {
        setupViewPager();
        // Both buttons only report clicks. The view model decides what each side means on the
        // current page.
        this.rightActionButton.setOnClickListener(view -> onRightActionClick(OnboardingActivity.this, view));
        this.leftActionButton.setOnClickListener(view -> onLeftActionClick(OnboardingActivity.this, view));
    }

    public final KeyguardManager getKeyguardManager() {
        return this.keyguardManager;
    }

    public final LockScreenActiveCheckerUtil getLockScreenActiveCheckerUtil() {
        return this.lockScreenActiveCheckerUtil;
    }

    public final Navigator getNavigator() {
        return this.navigator;
    }

    public final ViewModelFactory getViewModelFactory() {
        return this.viewModelFactory;
    }

    @Override
    public void onBackPressed() {
        getViewModel().onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the window can show above the lock screen from the start.
        setShowWhenLocked(true);
        super.onCreate(savedInstanceState);
        // The first getViewModel() call, so the view model is created at this point, after
        // super.onCreate.
        getViewModel().onScreenCreated();
        setContentView(R.layout.ribbon_activity_onboarding);
        View viewPagerView = findViewById(R.id.viewpager_onboarding);
        Preconditions.checkNotNullExpressionValue(viewPagerView, "findViewById(R.id.viewpager_onboarding)");
        this.viewPager = (ViewPager2) viewPagerView;
        View leftActionView = findViewById(R.id.button_leftAction);
        Preconditions.checkNotNullExpressionValue(leftActionView, "findViewById(R.id.button_leftAction)");
        this.leftActionButton = (MaterialButton) leftActionView;
        View rightActionView = findViewById(R.id.button_rightAction);
        Preconditions.checkNotNullExpressionValue(rightActionView, "findViewById(R.id.button_rightAction)");
        this.rightActionButton = (MaterialButton) rightActionView;
        View tabLayoutView = findViewById(R.id.tabLayout_onboarding);
        Preconditions.checkNotNullExpressionValue(tabLayoutView, "findViewById(R.id.tabLayout_onboarding)");
        this.tabLayout = (TabLayout) tabLayoutView;
        View errorStateView = findViewById(R.id.view_errorStateContainer);
        Preconditions.checkNotNullExpressionValue(errorStateView, "findViewById(R.id.view_errorStateContainer)");
        this.errorState = errorStateView;
        // Must come after all views are bound because it uses the pager, tabs and buttons.
        setupActions();

        // State collection starts once the lifecycle reaches CREATED, in a coroutine scoped to
        // this activity's lifecycle.
        LifecycleOwnerKt.getLifecycleScope(this).launchWhenCreated(new OnboardingStateCollector(this, null));
        // Observed with this activity as owner, so events stop arriving once it is destroyed.
        getViewModel().getEvents().observe(this, event -> handleEvent(this, event));
        Intent intent = getIntent();
        if (intent != null) {
            // A missing intent or extra leaves the view model's search provider unchanged.
            String stringExtra = intent.getStringExtra("search_provider");
            if (stringExtra != null) {
                getViewModel().setSearchProvider(stringExtra);
            }
        }
        // Tells the view model how many pages exist, using the same adapter instance attached to
        // the pager.
        getViewModel().setPageCount(((OnboardingPagerAdapter) pagerAdapter.getValue()).getItemCount());

    }

    @Override
    public void onDestroy() {
        // Unregisters the callback added in setupViewPager, so the pager stops calling into the
        // view model after destruction.
        this.viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
        super.onDestroy();
    }

    /**
     * Sets both button texts for every state. When isSuccess is false and an error is present, it
     * puts a new ErrorStateFragment in the container, built from the error's title, message and
     * icon, and shows the container. A true or null isSuccess hides it. When isSuccess is false
     * but the error is null, the method returns early and the container keeps its current
     * visibility.
     */
    public static final void updateState(OnboardingActivity activity, OnboardingViewState state) {
        activity.leftActionButton.setText(state.getLeftActionText());
        activity.rightActionButton.setText(state.getRightActionText());
        Boolean isSuccess = state.isSuccess();
        if (Preconditions.areEqual(isSuccess, false)) {
            if (state.getErrorState() == null) {
                return;
            }
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.view_errorStateContainer, ErrorStateFragment.Companion.newInstance(state.getErrorState().getTitle(), state.getErrorState().getMessage(), state.getErrorState().getIcon())).commit();
        }
        // The error container shows only when isSuccess is false.
        activity.errorState.setVisibility(Preconditions.areEqual(state.isSuccess(), false) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onSecondaryErrorAction() {
        getViewModel().onErrorSecondaryAction();
    }

    /**
     * Static accessor the page-change lambda uses to reach the view model.
     */
    public static final OnboardingViewModel getViewModelOf(OnboardingActivity activity) {
        return activity.getViewModel();
    }

    // The tabs only serve as page indicators, so there is nothing to configure.
    public static final void ignoreTabConfiguration(TabLayout.Tab tab, int position) {
        Preconditions.checkNotNullParameter(tab, "<anonymous parameter 0>");
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * The extra key must match the one onCreate reads, where the value goes to
         * setSearchProvider.
         */
        public final Intent createIntent(Context context, String searchProvider) {
            Preconditions.checkNotNullParameter(context, "context");
            Preconditions.checkNotNullParameter(searchProvider, "searchProvider");
            Intent intent = new Intent(context, OnboardingActivity.class)
                    .putExtra("search_provider", searchProvider);
            Preconditions.checkNotNullExpressionValue(intent, "Intent(context, Onboardi\u2026PROVIDER, searchProvider)");
            return intent;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
    static {
        // Created once when the class loads, giving callers a single createIntent entry point.
        Companion = new Companion(null);
    }

    // Runs the default back handling, bypassing the view model routing in onBackPressed().
    private void callSuperOnBackPressed() {
        super.onBackPressed();
    }
}
