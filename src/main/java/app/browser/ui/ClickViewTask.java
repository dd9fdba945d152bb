/*
 * Runnable that clicks the target view held by a ScrollTabAnimatorListener when it runs.
 */
package app.browser.ui;

public class ClickViewTask implements Runnable
{
    public final ScrollTabAnimatorListener target;

    public ClickViewTask(ScrollTabAnimatorListener target) {
        this.target = target;
    }

    @Override
    public void run()
    {
        target.targetView.performClick();
    }
}
