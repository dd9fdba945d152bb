package com.lornelio.browser.mirilin;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lornelio.browser.R;
import com.lornelio.browser.component.ActivityBase;

import app.mirilin.CleanResultCallback;
import app.mirilin.MemoryCleaner;

/**
 * The memory clean screen (opened from the "memory over-occupied" notification): cleans background processes
 * with an animation, then shows the result.
 */
public class CleanMemoryActivity extends ActivityBase {

    public View cleanAnimView;
    public View finishLayout;
    public ImageView aboutIcon1;
    public ImageView aboutIcon2;
    public TextView resultText;

    public static View getCleanAnimView(CleanMemoryActivity a) {
        return a.cleanAnimView;
    }

    public static View getFinishLayout(CleanMemoryActivity a) {
        return a.finishLayout;
    }

    public static ImageView getAboutIcon1(CleanMemoryActivity a) {
        return a.aboutIcon1;
    }

    public static ImageView getAboutIcon2(CleanMemoryActivity a) {
        return a.aboutIcon2;
    }

    public static TextView getResultText(CleanMemoryActivity a) {
        return a.resultText;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(Color.rgb(0x36, 0x97, 0xFF));

        ProgressBar spinner = new ProgressBar(this);
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000);
        rotate.setRepeatCount(Animation.INFINITE);
        spinner.startAnimation(rotate);
        cleanAnimView = spinner;
        root.addView(spinner, new LinearLayout.LayoutParams(dp(96), dp(96)));

        LinearLayout finish = new LinearLayout(this);
        finish.setOrientation(LinearLayout.VERTICAL);
        finish.setGravity(Gravity.CENTER);
        ImageView done = new ImageView(this);
        done.setImageResource(R.drawable.clean);
        finish.addView(done, new LinearLayout.LayoutParams(dp(96), dp(96)));
        finish.setVisibility(View.GONE);
        finishLayout = finish;
        root.addView(finish, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        resultText = new TextView(this);
        resultText.setTextColor(Color.WHITE);
        resultText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        resultText.setGravity(Gravity.CENTER);
        resultText.setPadding(dp(16), dp(24), dp(16), dp(24));
        root.addView(resultText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout icons = new LinearLayout(this);
        icons.setGravity(Gravity.CENTER);
        aboutIcon1 = new ImageView(this);
        aboutIcon1.setImageResource(R.drawable.app_icon);
        aboutIcon1.setVisibility(View.GONE);
        icons.addView(aboutIcon1, new LinearLayout.LayoutParams(dp(40), dp(40)));
        aboutIcon2 = new ImageView(this);
        aboutIcon2.setImageResource(R.drawable.clean);
        aboutIcon2.setVisibility(View.GONE);
        icons.addView(aboutIcon2, new LinearLayout.LayoutParams(dp(40), dp(40)));
        root.addView(icons);
        setContentView(root);

        MemoryCleaner.getInstance(this).cleanAsync(new CleanResultCallback(this));
    }

    @Override
    public void onDestroy() {
        if (cleanAnimView != null) {
            cleanAnimView.clearAnimation();
        }
        super.onDestroy();
    }
}
