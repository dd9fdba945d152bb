/*
 * An AppCompatActivity subclass that adds no behaviour of its own.
 */
package com.service.player.video.base;

import android.support.v7.app.AppCompatActivity;

public class VideoBaseActivity extends AppCompatActivity {
}
