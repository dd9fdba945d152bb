/*
 * Click listener that closes the path selector screen by finishing the activity it was given, with
 * no result set here.
 */
package download.ui.listener;

import android.view.View;

import com.lornelio.browser.download.ui.PathSelectorActivity;

public class ClosePathSelectorListener implements View.OnClickListener
{

    public final PathSelectorActivity activity;

    public ClosePathSelectorListener(PathSelectorActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.finish();
    }
}
