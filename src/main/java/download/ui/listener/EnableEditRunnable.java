/*
 * Runnable that turns an EditText back on; RenameTouchListener posts it after briefly disabling
 * the field.
 */
package download.ui.listener;

public class EnableEditRunnable implements Runnable
{
    public final RenameTouchListener owner;

    public EnableEditRunnable(RenameTouchListener owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        owner.editText.setEnabled(true);
    }
}
