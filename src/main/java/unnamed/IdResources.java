package unnamed;

/** The view ids of the onboarding screen. */
public final class IdResources {
    public static final int viewpager_onboarding = R.id.viewpager_onboarding;
    public static final int button_leftAction = R.id.button_leftAction;
    public static final int button_rightAction = R.id.button_rightAction;
    public static final int tabLayout_onboarding = R.id.tabLayout_onboarding;
    public static final int view_errorStateContainer = R.id.view_errorStateContainer;

    private IdResources() {
    }
}
