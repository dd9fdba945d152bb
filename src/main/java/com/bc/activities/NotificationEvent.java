/*
 * Passes the intent that started this activity, together with the application context, to
 * DetailIntentHandler, then finishes at once in onCreate whether or not an intent was found.
 */
package com.bc.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bc.activities.details.notify.DetailIntentHandler;

public class NotificationEvent extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = null;
        try {
            intent = getIntent();
        } catch (Exception e) {
        }

        if (intent != null) {
            DetailIntentHandler.handle(this.getApplicationContext(), intent);
        }
        finish();
    }
}
