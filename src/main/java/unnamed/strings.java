package unnamed;

/** The string resources that the sticky notification's view reads under this name. */
public final class strings {
    public static final int ribbon_weatherTabItemTemperatureFahrenheit_format = R.string.ribbon_weatherTabItemTemperatureFahrenheit_format;
    public static final int ribbon_weatherTabLocation_format = R.string.ribbon_weatherTabLocation_format;
    public static final int ribbon_weatherTabTodayTemperature_format = R.string.ribbon_weatherTabTodayTemperature_format;

    private strings() {
    }
}
