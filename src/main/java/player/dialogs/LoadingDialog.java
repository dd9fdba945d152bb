/*
 * Shows a loading dialog that the user cannot dismiss. Its layout is inflated in onCreate, which
 * Dialog runs on first show, and both back-key and outside-touch cancelling are turned off, so
 * only a call to dismiss closes it.
 */
package player.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.lornelio.browser.R;

public class LoadingDialog extends Dialog {

    public Context context;

    public LoadingDialog(Context context) {
        super(context, R.style.dialog_style);
        this.context = context;
    }

    public void initLoadingView(){
        View view = LayoutInflater.from(context).inflate(R.layout.play_layout_loading_dialog, null);
        setContentView(view);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLoadingView();
    }

}
