package app.core.browser.common;

/** The name SettingsInitTask imports for {@link app.browser.core.common.BackgroundTask}. */
public abstract class BackgroundTask<Params, Progress, Result>
        extends app.browser.core.common.BackgroundTask<Params, Progress, Result> {
}
