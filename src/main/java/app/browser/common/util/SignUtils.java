package app.browser.common.util;

/** The name AccountHelper imports for {@link app.browser.base.util.SignUtils}. */
public class SignUtils extends app.browser.base.util.SignUtils {
}
