/*
 * Provides a CustomDialog that inflates R.layout.ce and binds its title text, favicon image and
 * divider views to public fields; nothing in this class fills them. Both constructors run
 * initViews before setCustomContent.
 */
package app.browser.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornelio.browser.R;

public class PageInfoDialog extends CustomDialog {

    public static final String TAG = "qa";

    public TextView pageTitleView;
    public ImageView faviconView;
    public View dividerView;
    public View contentView;
    
    public PageInfoDialog(Context context) {
        super(context);
        contentView = LayoutInflater.from(this.context).inflate(R.layout.ce, null);
        initViews(contentView);
        setCustomContent(contentView);
    }
    
    public PageInfoDialog(Context context, int theme) {
        super(context, theme);
        contentView = LayoutInflater.from(this.context).inflate(R.layout.ce, null);
        initViews(contentView);
        setCustomContent(contentView);
    }
    
    private void initViews(View view) {
        pageTitleView = (TextView) view.findViewById(R.id.a87);
        dividerView = view.findViewById(R.id.t2);
        faviconView = (ImageView) view.findViewById(R.id.qa);
    }
    
}
