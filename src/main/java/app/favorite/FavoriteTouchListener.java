/*
 * Records the X of each touch-down (action 0, ACTION_DOWN) on the fragment, so a later long press
 * can anchor its menu there.
 */
package app.favorite;

import android.view.MotionEvent;
import android.view.View;

import com.lornelio.browser.fragment.FavoriteFragment;

public class FavoriteTouchListener
        implements android.view.View.OnTouchListener
{
    public final FavoriteFragment fragment;

    public FavoriteTouchListener(FavoriteFragment favoriteFragment)
    {
        fragment = favoriteFragment;
    }

    public boolean onTouch(View view, MotionEvent motionevent)
    {
        if (motionevent.getAction() == 0)
        {
            FavoriteFragment.setTouchX(fragment, motionevent.getX());
        }
        // Returning false leaves the event unconsumed, so taps and long presses still reach the
        // list.
        return false;
    }
}
