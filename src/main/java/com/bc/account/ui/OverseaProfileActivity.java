package com.bc.account.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bc.account.AccountManager;
import com.bc.account.datalayer.model.AccountInfo;
import com.bc.account.datalayer.prefs.AccountPreferenceHelper;
import com.bc.account.listener.AccountCallback;
import com.lornelio.browser.R;

/**
 * Overseas profile screen: the signed-in name, which can be changed, and a log-out button.
 */
public class OverseaProfileActivity extends FragmentActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, OverseaProfileActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        int pad = (int) (24 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(this);
        title.setText(R.string.account_profile_title);
        title.setTextSize(20);
        title.setGravity(Gravity.CENTER);
        root.addView(title);

        final EditText name = new EditText(this);
        name.setGravity(Gravity.CENTER);
        name.setHint(R.string.account_nickname_hint);
        AccountInfo info = AccountManager.getAccountInfo();
        if (info != null && !TextUtils.isEmpty(info.getDisplayName())) {
            name.setText(info.getDisplayName());
        }
        root.addView(name);

        Button save = new Button(this);
        save.setText(R.string.account_nickname_save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateName(name.getText().toString().trim());
            }
        });
        root.addView(save);

        Button logout = new Button(this);
        logout.setText(R.string.account_logout);
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });
        root.addView(logout);
        setContentView(root);
    }

    private void updateName(final String fullName) {
        if (TextUtils.isEmpty(fullName)) {
            return;
        }
        AccountManager.updateProfile(fullName, new AccountCallback() {
            @Override
            public void onError(Throwable throwable) {
                Toast.makeText(OverseaProfileActivity.this, R.string.account_nickname_failed, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailed(String message) {
                Toast.makeText(OverseaProfileActivity.this, R.string.account_nickname_failed, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccessful() {
                AccountPreferenceHelper.setName(fullName);
                AccountManager.getInstance().accountInfo(AccountManager.getAccountInfo());
                Toast.makeText(OverseaProfileActivity.this, R.string.account_nickname_saved, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void logout() {
        AccountManager.logout(this, new AccountCallback() {
            @Override
            public void onError(Throwable throwable) {
                Toast.makeText(OverseaProfileActivity.this, R.string.account_logout_failed, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailed(String message) {
                Toast.makeText(OverseaProfileActivity.this, R.string.account_logout_failed, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccessful() {
                AccountManager.getInstance().onLogout();
                finish();
            }
        });
    }
}
