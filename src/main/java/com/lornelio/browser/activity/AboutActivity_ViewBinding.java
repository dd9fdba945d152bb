package com.lornelio.browser.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import com.lornelio.browser.R;

import app.activity.listeners.AboutBindingClickListener;
import app.activity.listeners.AboutViewClickAction;
import app.activity.listeners.AboutViewClickHandler;
import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * View binding of {@link AboutActivity} in the form ButterKnife generates (ButterKnife.bind finds it by name).
 */
public class AboutActivity_ViewBinding implements Unbinder {

    private AboutActivity target;
    private View backView;
    private View termsView;
    private View privacyView;

    @UiThread
    public AboutActivity_ViewBinding(AboutActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AboutActivity_ViewBinding(AboutActivity target, View source) {
        this.target = target;
        target.titleView = Utils.findRequiredViewAsType(source, R.id.a5x, "field 'titleView'", TextView.class);
        target.versionView = Utils.findRequiredViewAsType(source, R.id.screens_about_version, "field 'versionView'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.c2, "field 'backView' and method 'onViewClicked'");
        target.backView = view;
        backView = view;
        view.setOnClickListener(new AboutBindingClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.screens_about_terms, "field 'termsView' and method 'onViewClicked'");
        target.termsView = view;
        termsView = view;
        view.setOnClickListener(new AboutViewClickAction(this, target));
        view = Utils.findRequiredView(source, R.id.screens_about_privacy, "field 'privacyView' and method 'onViewClicked'");
        target.privacyView = view;
        privacyView = view;
        view.setOnClickListener(new AboutViewClickHandler(this, target));
    }

    @Override
    @CallSuper
    public void unbind() {
        AboutActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.titleView = null;
        target.versionView = null;
        target.backView = null;
        target.termsView = null;
        target.privacyView = null;
        backView.setOnClickListener(null);
        backView = null;
        termsView.setOnClickListener(null);
        termsView = null;
        privacyView.setOnClickListener(null);
        privacyView = null;
    }
}
