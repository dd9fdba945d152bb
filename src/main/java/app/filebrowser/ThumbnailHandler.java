/*
 * Applies icons resolved by FileDialogAdapter's worker: each what=0 message carries a row position
 * in arg1, and on the handler's thread that item's icon is copied into its row's ImageView.
 * Positions past the list end, missing or empty state, and views without a ViewHolder tag are
 * skipped.
 */
package app.filebrowser;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import app.filebrowser.FileDialogAdapter.FileItem;
import app.filebrowser.FileDialogAdapter.ViewHolder;
import app.base.lib.core.util.Logger;
import app.text.TextBuilder;

public class ThumbnailHandler extends Handler{
	public final FileDialogAdapter adapter ;
	/**
	 * super() binds to the Looper of the constructing thread, which is the thread that creates the
	 * adapter.
	 */
	public ThumbnailHandler(FileDialogAdapter adapter){
		super();
		this.adapter = adapter;
	}
	@Override
	public void handleMessage(Message msg) {
		if(msg.what == 0){
			if(msg.arg1 >= adapter.getCount())
					return;
			if(adapter.getState() == null) return;
			if(adapter.getState().items == null) return;
			if(adapter.getState().items.size() == 0) return;
			FileItem item = adapter.getState().items.get(msg.arg1);
			if(item == null)return;
			Logger.debug("handleMessage", TextBuilder.begin("handle position = ").append(msg.arg1).append("name = ").append(item.getName()).toString());
			View view2 = item.getView();
			ViewHolder holder = null;
			// An item with no view gets a freshly inflated row whose new holder tags itself.
			if(view2 == null){
				
				View itemView = adapter.inflater.inflate(adapter.getLayoutId(), null,false);
				holder = adapter.new ViewHolder(itemView);
				item.setView(itemView);
			}else{
				item.setView(view2);
				Object tag = view2.getTag();
				if(tag != null && tag instanceof ViewHolder)
						holder = (ViewHolder)tag;
			}
				if(holder == null)return;
	
			Drawable drawable = item.getIcon();
			ImageView imageView = holder.getIconView(adapter.getIconViewId());
			if(imageView != null && drawable != null){
				imageView.setImageDrawable(drawable);
			}
		}
	}

}
