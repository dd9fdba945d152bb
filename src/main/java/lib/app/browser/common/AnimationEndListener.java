package lib.app.browser.common;

/**
 * The name lib.app.browser.ui's frame listeners import for {@link app.async.AnimationEndListener}
 * (an animation listener that only handles the end).
 */
public abstract class AnimationEndListener extends app.async.AnimationEndListener {
}
