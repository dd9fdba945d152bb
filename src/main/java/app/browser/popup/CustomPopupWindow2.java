/*
 * Popup menu of up to six text rows that callers enable one at a time with showItem, each row
 * bound to a numeric position code. The constructor inflates the layout, colours rows and icons
 * for day or night mode and loads backgrounds through a lazily created DrawableLoader. showAt or
 * showAnchored displays the popup and records it in the static current field, which
 * dismissForContext uses to close a popup belonging to a given activity. A row click schedules
 * dismissal, then reports the row's position code and the caller's tag to the ItemClickListener
 * and notifies the DismissListener.
 */
package app.browser.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.async.DrawableLoader;
import app.browser.core.theme.ThemeManager;
import app.base.lib.core.util.Logger;
import com.lornelio.browser.R;

public class CustomPopupWindow2 extends PopupWindow implements View.OnClickListener, DrawableLoader.HelperProvider{

    public static final String TAG = "CustomPopupWindow";

    /**
     * Must be an Activity, because showAt and showAnchored cast it. isSameContext also compares
     * against it.
     */
    public Context context;
    public LayoutInflater inflater;
    public LinearLayout container;

    /**
     * The names do not follow the position codes. showItem maps code 4 to firstText, 3 to
     * secondText, 8 to thirdText, 0 to fourthText, 2 to fifthText and 1 to sixthText.
     */
    public TextView firstText;
    public TextView secondText;
    public TextView thirdText;
    public TextView fourthText;
    public TextView fifthText;
    public TextView sixthText;
    /**
     * There are only five icons. sixthText (code 1) has no icon of its own.
     */
    public ImageView firstIcon;
    public ImageView secondIcon;
    public ImageView thirdIcon;
    public ImageView fourthIcon;
    public ImageView fifthIcon;

    /**
     * 每个item的高度
     */
    public int itemHeight;
    /**
     * Menu 单击监听器
     */
    public ItemClickListener itemClickListener;
    /**
     * Called from onClick after an item is chosen, not from dismiss().
     */
    public DismissListener dismissListener;

    /**
     * Created on first use by getHelper. release recycles its drawables on each dismiss.
     */
    public DrawableLoader helper;

	/**
	 * Any caller object, passed back unchanged with every item click.
	 */
	public Object tag;

    /**
     * The popup last shown by showAt or showAnchored. dismiss sets it to null on whichever
     * instance is dismissed.
     */
    public static CustomPopupWindow2 current;
    
    /**
     * Does nothing when no popup is recorded or when the recorded one belongs to another context.
     * Otherwise it hides the content view and then dismisses.
     */
    public static void dismissForContext(Context context){
    	if(current != null){
    		if(current.isSameContext(context)){
    			current.getContentView().setVisibility(View.GONE);
    			current.dismiss();
    		}
    	}
    }
    
    private boolean isSameContext(Context context){
    	return this.context.equals(context);
    }

    public CustomPopupWindow2(Context context) {
        super(context);
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the popup's size comes from the setWidth and setHeight calls
        // below.
        View contentView = inflater.inflate(R.layout.ez, null);
        setContentView(contentView);

        container = (LinearLayout) contentView.findViewById(R.id.nq);

        firstText = (TextView) contentView.findViewById(R.id.ab1);
        secondText = (TextView) contentView.findViewById(R.id.ab2);
        thirdText = (TextView) contentView.findViewById(R.id.ab3);
        fourthText = (TextView) contentView.findViewById(R.id.ab4);
        fifthText = (TextView) contentView.findViewById(R.id.ab6);
        sixthText = (TextView) contentView.findViewById(R.id.ab5);
        
        firstIcon = (ImageView) contentView.findViewById(R.id.s8);
        secondIcon = (ImageView) contentView.findViewById(R.id.s9);
        thirdIcon = (ImageView) contentView. findViewById(R.id.s_);
        fourthIcon = (ImageView) contentView.findViewById(R.id.sa);
        fifthIcon = (ImageView) contentView.findViewById(R.id.sb);
        
        // Night mode is read once here. A theme change made later does not recolour an existing
        // popup.
        boolean isNightModel = ThemeManager.instance.isNightMode();

        int txtColor = this.context.getResources().getColor(isNightModel? R.color.m2: R.color.mr);
        firstText.setTextColor(txtColor);
        secondText.setTextColor(txtColor);
        thirdText.setTextColor(txtColor);
        fourthText.setTextColor(txtColor);
        fifthText.setTextColor(txtColor);
        sixthText.setTextColor(txtColor);

        int icoId = ThemeManager.instance.isNightMode()? R.color.ds: R.drawable.pt;
        getHelper().loadImage((View) firstIcon, icoId);
        getHelper().loadImage((View) secondIcon, icoId);
        getHelper().loadImage((View) thirdIcon, icoId);
        getHelper().loadImage((View) fourthIcon, icoId);
        getHelper().loadImage((View) fifthIcon, icoId);

        setWidth(LayoutParams.WRAP_CONTENT);
        setHeight(LayoutParams.WRAP_CONTENT);

        // 设置每个子布局的高度
        itemHeight = (int) context.getResources().getDimension(R.dimen.g1);

        // Rows receive touches and taps outside reach the popup. Because it is not focusable, key
        // focus stays with the activity window.
        setTouchable(true);
        setOutsideTouchable(true);
        setFocusable(false);
        setTouchInterceptor(new OutsideTouchListener(this));
        // 实例化一个ColorDrawable作为背景
        ColorDrawable dw = new ColorDrawable(context.getResources()
                .getColor(R.color.s5));
        setBackgroundDrawable(dw);
        
        int containerBgId = ThemeManager.instance.isNightMode() ? R.drawable.a0k : R.drawable.a0j;
        getHelper().loadImage(container, containerBgId);

        int bgId = isNightModel ? R.drawable.ip
                : R.drawable.io;
        getHelper().loadImage(firstText, bgId);
        getHelper().loadImage(secondText, bgId);
        getHelper().loadImage(thirdText, bgId);
        getHelper().loadImage(fourthText, bgId);
        getHelper().loadImage(fifthText, bgId);
        getHelper().loadImage(sixthText, bgId);
        
        // Pushes the attributes set above to the popup window.
        update();
    }
    
    public void onClick(View v) {
    	// Dismissal is posted 50 ms later, so the listener calls below run while the popup is
    	// still on screen. The cast relies on the Integer tag that showItem sets on every row it
    	// wires to this listener.
    	getContentView().postDelayed(new DismissRunnable2(this), 50);

        if (itemClickListener != null) {
        	itemClickListener.onItemClick(((Integer)v.getTag()), tag);
        }

        // Runs on every item click, before the delayed dismiss actually happens.
        if (dismissListener != null) {
        	dismissListener.onDismiss();
        }
    }

    public void setItemClickListener(ItemClickListener listener) {
    	itemClickListener = listener;
    }
    
    public void setDismissListener(DismissListener dismissListener){
    	this.dismissListener = dismissListener;
    }
    
    public static DismissListener getDismissListener(CustomPopupWindow2 popup){
    	return popup.dismissListener;
    }

    @Override
    public void dismiss() {
    	// Any exception from release or super.dismiss is printed and swallowed. current is cleared
    	// in either case.
    	try{
    		release();
            super.dismiss();
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    	current = null;
    }
    public void showAt(int x, int y){
    	 // If the activity is finishing, nothing is shown and current keeps its old value.
    	 Activity a = (Activity)context;
    	 if(a.isFinishing()){
    		 return;
    	 }
    	// Showing again first dismisses, which also runs release and clears current before it is
    	// set again below.
    	if(isShowing()){
    		dismiss();
    	}
    	setAnimationStyle(R.style.nf);
    	// x and y are measured from the top-left corner of the activity's decor view.
    	showAtLocation(((Activity)context).getWindow().getDecorView(), Gravity.LEFT | Gravity.TOP, x, y);
    	current = this;
    	current.getContentView().setVisibility(View.VISIBLE);
    }
    public void showAnchored(View btnMneu){
    	 Activity a = (Activity)context;
    	 if(a.isFinishing()){
    		 return;
    	 }

    	if(isShowing()){
    		dismiss();
    	}
    	int []location = new int[2];
    	// The popup goes at the anchor's left edge, just below its bottom. For example, an anchor
    	// at screen position (40, 100) with height 48 puts the popup at (40, 148).
    	btnMneu.getLocationOnScreen(location);
    	try{
    		showAtLocation(btnMneu, Gravity.NO_GRAVITY, location[0], location[1]+btnMneu.getHeight());
    	}catch(Exception e){
    		// If placement throws, the error is logged and the popup falls back to a plain
    		// drop-down under the anchor with no offset.
    		Logger.log(TAG, "pop显示位置异常："+e.getMessage());
    		showAsDropDown(btnMneu, 0, 0);
    	}
    	current = this;
    	current.getContentView().setVisibility(View.VISIBLE);
    }

    /**
     * 获取每个item的高度
     * @return height of item
     */
    public int getHeight() {
        // Overrides PopupWindow.getHeight. Callers get one row's height from the dimension
        // resource, not the window height, which was set to WRAP_CONTENT.
        return itemHeight;
    }

    /**
     * 设置指定位置的View是否显示
     * @param titleResId
     * @param postion
     */
    public void showItem(int titleResId, int postion) {
        // The position code is stored as the row's tag and reported back by onItemClick. Codes
        // other than 0 to 4 and 8 are ignored. Calling again with the same code replaces that
        // row's title.
        switch (postion) {
            case 0:
                fourthText.setTag(Integer.valueOf(postion));
                fourthText.setText(titleResId);
                fourthText.setVisibility(View.VISIBLE);
                fourthText.setOnClickListener(this);
                fourthIcon.setVisibility(View.VISIBLE);
                break;
            case 1:
                sixthText.setTag(Integer.valueOf(postion));
                sixthText.setText(titleResId);
                sixthText.setVisibility(View.VISIBLE);
                sixthText.setOnClickListener(this);
                break;
            case 2:
            	fifthText.setTag(Integer.valueOf(postion));
                fifthText.setText(titleResId);
                fifthText.setVisibility(View.VISIBLE);
                fifthText.setOnClickListener(this);
                // fifthIcon appears only if sixthText is already visible. showItem with code 1
                // must therefore come before code 2 for this icon to show.
                if (sixthText.getVisibility() == View.VISIBLE) {
                    fifthIcon.setVisibility(View.VISIBLE);
                }
                break;
            case 3:
                secondText.setTag(Integer.valueOf(postion));
                secondText.setText(titleResId);
                secondText.setVisibility(View.VISIBLE);
                secondText.setOnClickListener(this);
                secondIcon.setVisibility(View.VISIBLE);
                break;
            case 4:
                firstText.setTag(Integer.valueOf(postion));
                firstText.setText(titleResId);
                firstText.setVisibility(View.VISIBLE);
                firstText.setOnClickListener(this);
                firstIcon.setVisibility(View.VISIBLE);
                break;
            case 8:
                thirdText.setTag(Integer.valueOf(postion));
                thirdText.setText(titleResId);
                thirdText.setVisibility(View.VISIBLE);
                thirdText.setOnClickListener(this);
                thirdIcon.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
    
    public static interface ItemClickListener {
		/**
		 * position is the code that was passed to showItem for the clicked row.
		 */
		public void onItemClick(int position, Object tag);
	}
    public static interface DismissListener{
    	public void onDismiss();
    }
    /**
     * Only this popup's own field is set. The value is handed back with every item click.
     */
    public void setTag(Object tag){
    	this.tag = tag;
    }

	@Override
	public DrawableLoader getHelper() {
		// Built from the context's resources on first request and reused afterwards.
		if(helper == null){
			helper = new DrawableLoader(context.getResources());
		}
		return helper;
	}

	@Override
	public void release() {
		// Recycles drawables loaded through the helper. The helper object itself is kept for later
		// loads.
		if(helper!= null){
			helper.recycleAll();
		}
	}

}
