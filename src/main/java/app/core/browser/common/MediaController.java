package app.core.browser.common;

/** The name BrowserSettings imports for {@link app.browser.core.MediaController}. */
public class MediaController extends app.browser.core.MediaController {
}
