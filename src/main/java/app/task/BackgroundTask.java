package app.task;

/** The name the settings' clear-data task imports for {@link app.browser.core.common.BackgroundTask}. */
public abstract class BackgroundTask<Params, Progress, Result>
        extends app.browser.core.common.BackgroundTask<Params, Progress, Result> {
}
