package app.browser.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornelio.browser.R;

public class PageInfoDialog extends CustomDialog {

    public static final String TAG = "qa";

    public TextView titleView2;
    public ImageView iconView2;
    public View dividerView;
    public View rootView3;
    
    public PageInfoDialog(Context context) {
        super(context);
        rootView3 = LayoutInflater.from(this.context).inflate(R.layout.ce, null);
        initViews(rootView3);
        setCustomContent(rootView3);
    }
    
    public PageInfoDialog(Context context, int theme) {
        super(context, theme);
        rootView3 = LayoutInflater.from(this.context).inflate(R.layout.ce, null);
        initViews(rootView3);
        setCustomContent(rootView3);
    }
    
    private void initViews(View view) {
        titleView2 = (TextView) view.findViewById(R.id.a87);
        dividerView = view.findViewById(R.id.t2);
        iconView2 = (ImageView) view.findViewById(R.id.qa);
    }
    
}
