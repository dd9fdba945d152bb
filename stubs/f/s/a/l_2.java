// Stand-in for the obfuscated copy of ImmersionBar (com.gyf.immersionbar, not served): with(activity) = j(activity),
// statusBarColor(String) = i, statusBarColorRes = l, statusBarDarkFont(boolean, float) = e, init() = j().
package f.s.a;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public final class l_2 {

    private final Activity activity;
    private Integer color;
    private boolean darkFont;

    private l_2(Activity activity) {
        this.activity = activity;
    }

    public static l_2 j(Activity activity) {
        return new l_2(activity);
    }

    /** status bar colour as "#rrggbb" */
    public l_2 i(String colorString) {
        this.color = Color.parseColor(colorString);
        return this;
    }

    /** status bar colour resource */
    public l_2 l(int colorRes) {
        this.color = activity.getResources().getColor(colorRes);
        return this;
    }

    /** dark status bar text (the alpha only applies where dark text is unsupported) */
    public l_2 e(boolean dark, float alpha) {
        this.darkFont = dark;
        return this;
    }

    /** applies the settings */
    public void j() {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= 21 && color != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
        if (Build.VERSION.SDK_INT >= 23) {
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility();
            decor.setSystemUiVisibility(darkFont ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
