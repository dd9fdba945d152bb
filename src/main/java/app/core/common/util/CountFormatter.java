package app.core.common.util;

/** The name the joke list imports for {@link app.browser.base.util.CountFormatter}. */
public class CountFormatter extends app.browser.base.util.CountFormatter {
}
