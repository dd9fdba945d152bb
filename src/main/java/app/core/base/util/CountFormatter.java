package app.core.base.util;

/** The name the suggestion adapter imports for {@link app.browser.base.util.CountFormatter}. */
public class CountFormatter extends app.browser.base.util.CountFormatter {
}
