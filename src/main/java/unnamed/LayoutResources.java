package unnamed;

public final class LayoutResources {
    public static final int ribbon_activity_onboarding = R.layout.ribbon_activity_onboarding;

    private LayoutResources() {
    }
}
