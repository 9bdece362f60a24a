package app.feature.config;

/**
 * Build-time switches of the sign-in screens: both show the login help entry (the phone login
 * field's help icon and the pad login dialog's help link).
 */
public final class FeatureConfig
{
    public static final boolean HAS_REGISTER_AGREEMENT = true;

    public static final Boolean SHOW_LOGIN_HELP = Boolean.TRUE;

    private FeatureConfig()
    {
    }
}
