/*
 * Shows a diagnostic page about the current network and the page that failed to load, built as a
 * vertical stack of titled sections whose rows are label-value lines. Each refresh reads page
 * info, network type and settings into string fields, rebuilds every section from them, and fills
 * a map of URL-encoded report values when a web view is given. An analysis row is then loaded on a
 * background executor; helper runnables reach the page's fields through the static accessors. A
 * small tip view slides in via showTip and is hidden later through the handler, with lastShowTime
 * tracking whether a tip is on screen. Night-mode changes are stored in connected and pushed down
 * to every section and row.
 */
package com.lornelio.browser.view;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornelio.browser.R;
import com.lornelio.browser.model.WebPageInfo;
import com.lornelio.browser.util.NetStateUtil;
import com.lornelio.browser.util.NetStateUtil.NetworkType;

import app.browser.core.theme.ActivityCallback;
import app.async.AppConfig;
import app.async.DownloadCallback;
import browser.settings.BrowserSettings;
import app.browser.menu.BackgroundExecutor;
import app.browser.core.task.BaseHandler;
import app.browser.ui.NetStateAnimationListener;
import app.browser.ui.NetStateLoadRunnable;
import app.browser.ui.NetStatePageHandler;
import app.browser.ui.NetStateTextRunnable;
import app.browser.ui.NetStateTimeoutRunnable;
import app.browser.ui.WebViewTab;
import app.webview.IWebView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

/**
 * 上网状态页
 */
public class NetStatePage extends FrameLayout implements View.OnClickListener,ActivityCallback {
	
	/**
	 * Report values keyed by name, each URL-encoded; cleared on every refresh and filled only when
	 * a web view is given, so after construction it stays empty.
	 */
	public HashMap<String, String> params;
	
	public final String wifiLabel = getResources().getString(R.string.wp); 
	public final String unknownLabel = getResources().getString(R.string.wo);
	public final String defaultText = getResources().getString(R.string.x8);
	public final String emptyLabel = getResources().getString(R.string.x9);
	public final String defaultAnalysisIp = getResources().getString(R.string.wl);
	public final String titleHeader = getResources().getString(R.string.x4);
	public final String sectionTitle = getResources().getString(R.string.wn);
	public final String settingsText = getResources().getString(R.string.wm);
	public final String titleUrl = getResources().getString(R.string.x7);
	public final String titleNetworkInfo = getResources().getString(R.string.x5);
	public final String labelWifiState = getResources().getString(R.string.x1);
	public final String labelMobileState = getResources().getString(R.string.x0);
	public final String labelDefaultGateway = getResources().getString(R.string.wv);
	public final String labelAccessPoint = getResources().getString(R.string.wq);
	public final String labelGateway = getResources().getString(R.string.wz);
	public final String titleAnalysis = getResources().getString(R.string.x3);
	public final String labelAnalysisIp = getResources().getString(R.string.wt);
	public final String labelAnalysisIpCount = getResources().getString(R.string.wu);
	public final String titleError = getResources().getString(R.string.x6);
	public final String labelUnknown = getResources().getString(R.string.wy);
	public final String labelAdblock = getResources().getString(R.string.wr);
	public final String labelErrorMsg = getResources().getString(R.string.ww);
	public final String titleFooter = getResources().getString(R.string.x2);
	public final String labelNone = getResources().getString(R.string.ws);
	
	public LinearLayout contentLayout;
	public LayoutInflater inflater;
	public Context context;
	/**
	 * Holds the night-mode flag, not a connection state: set from the browser setting at start and
	 * from onStatusChanged later, and read by the inner item classes when they first apply their
	 * theme.
	 */
	public boolean connected;
	
	public TextView retryButton,settingsButton,toastView;
	
	public DownloadCallback actionListener;
	public BaseHandler handler;
	
	public String errorMsg;
	public String adblock;
	public String url;
	public String wifiState;
	public String mobileNetState;
	public String defaultGateway;
	public String accessPoint;
	public String gateway;
	public String analysisIp;
	public String analysisIpCount;
	public String mobileModel;
	public String osVersion;
	public String version;
	public String wid;
	public String pid;
	public String app;
	public String uuid;
	public String channel;
	
	/**
	 * Kept as fields so later code can reach the analysis section and the feedback section after
	 * refresh has rebuilt them.
	 */
	public PageItem analysisItem,feedbackItem;
	
	/**
	 * Zero means no tip is showing; otherwise the time in milliseconds when the current tip text
	 * was last shown.
	 */
	public long lastShowTime = 0L;
	public final long delayShort = 1000L;
	public final long delayMedium = 3000L;
	public final long delayLong = 5000L;
	
	public final long delayNone = 0L;
	
	/**
	 * Rows of the analysis section that the background load updates; addItem returns null when
	 * label or value is empty, so either may be null.
	 */
	public ContentItem analysisIpItem,analysisIpCountItem;

	public NetStatePage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	public NetStatePage(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public NetStatePage(Context context) {
		super(context);
		initView(context);
	}
	
	private void initView(Context context) {
		this.context = context;
		
		// Must run before inflating and refreshing, because the inner items theme themselves from
		// this flag when created.
		connected = BrowserSettings.getInstance().isNightMode();
		
		inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.hf, this);
		contentLayout = (LinearLayout) findViewById(R.id.x3);
		
		retryButton = (TextView) findViewById(R.id.x2);
		retryButton.setOnClickListener(this);
		toastView = (TextView) findViewById(R.id.xb);
		handler = new NetStatePageHandler(this,context);
		
		params = new HashMap<>();
		// The first fill uses a null view, so the page shows the fallback texts and the report map
		// stays empty.
		refresh((IWebView) null);
	}
	
	/**
	 * 刷新视图中的数据。
	 * @param webView 当前的网页视图，可为 null
	 */
	// accessors used by the helper classes
	public static String getCheckTarget(NetStatePage page) {
		return page.url;
	}

	public static BaseHandler getUiHandler(NetStatePage page) {
		return page.handler;
	}

	public static String getAnalysisIp(NetStatePage page) {
		return page.analysisIp;
	}

	public static void setAnalysisIp(NetStatePage page, String ip) {
		page.analysisIp = ip;
	}

	public static String getAnalysisIpCount(NetStatePage page) {
		return page.analysisIpCount;
	}

	public static void setAnalysisIpCount(NetStatePage page, String count) {
		page.analysisIpCount = count;
	}

	public static String getDefaultIpText(NetStatePage page) {
		return page.defaultAnalysisIp;
	}

	public static HashMap<String, String> getReportParams(NetStatePage page) {
		return page.params;
	}

	public static String toReportValue(NetStatePage page, String value) {
		// Goes through the same UTF-8 encoding used for the report map, so values added later
		// match the others.
		return page.encodeUrl(value);
	}

	public static ContentItem getIpItemView(NetStatePage page) {
		return page.analysisIpItem;
	}

	public static ContentItem getIpCountItemView(NetStatePage page) {
		return page.analysisIpCountItem;
	}

	public static String getIpLabel(NetStatePage page) {
		return page.labelAnalysisIp;
	}

	public static String getIpCountLabel(NetStatePage page) {
		return page.labelAnalysisIpCount;
	}

	/** the tip shown at that time is the current one */
	public static long getRequestId(NetStatePage page) {
		return page.lastShowTime;
	}

	public static TextView getStatusText(NetStatePage page) {
		return page.toastView;
	}

	/** the tip has slid in: hide it after its delay */
	public static void onScanAnimationEnd(NetStatePage page, long delay, long toastTime) {
		page.scheduleHide(delay, toastTime);
	}

	/** the tip's time is up */
	public void onCheckTimeout() {
		hideTip();
	}

	/** shows the diagnosis for a page */
	public void bind(IWebView webView) {
		refresh(webView);
	}

	/**
	 * Rebuilds the whole page: removes all old sections and creates six new ones in a fixed order
	 * (header, page URL, network, analysis, error, feedback), so earlier item references are
	 * dropped each time.
	 */
	public void refresh(IWebView webView) {
		fillNetState(webView);
		contentLayout.removeAllViews();
		
		//标题：当前网络状态
		PageItem pi = new PageItem(context);
		pi.setDividerVisibility(View.GONE);
		pi.setTitle(titleHeader);
		ContentItem ci = pi.setSingleContent(sectionTitle);
		settingsButton = new TextView(context);
		settingsButton.setId(R.id.vw);
		settingsButton.setText(settingsText);
		settingsButton.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
		// Size is given in dp and scaled by the screen density; at density 2.0 the button is 200
		// by 60 pixels.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (100 * AppConfig.getDensity()), (int) (30 * AppConfig.getDensity()));
		settingsButton.setLayoutParams(params);
		settingsButton.setGravity(Gravity.CENTER);
		settingsButton.setOnClickListener(this);
		ci.setItemRightView(settingsButton);
		
		//当前页面 url
		final PageItem pageUrlItem = new PageItem(context);
		pageUrlItem.setTitle(titleUrl);
		pageUrlItem.setSingleContent(url);
		
		//当前网络连接信息
		PageItem networkItem = new PageItem(context);
		networkItem.setTitle(titleNetworkInfo);
		networkItem.addItem(labelWifiState, wifiState);
		networkItem.addItem(labelMobileState, mobileNetState);
		networkItem.addItem(labelDefaultGateway, defaultGateway);
		networkItem.addItem(labelAccessPoint, accessPoint);
		networkItem.addItem(labelGateway, gateway);
		
		//域名分析信息
		analysisItem = new PageItem(context);
		analysisItem.setTitle(titleAnalysis);
		// The rows start with the default analysis text and keep their references so the
		// background load can change them.
		analysisIpItem = analysisItem.addItem(labelAnalysisIp, analysisIp);
		analysisIpCountItem = analysisItem.addItem(labelAnalysisIpCount, analysisIpCount);
		// Started only after the two rows exist, since the load reaches them through getIpItemView
		// and getIpCountItemView.
		loadAnalysisIp();
		
		//错误报告
		PageItem errorItem = new PageItem(context);
		errorItem.setTitle(titleError);
		errorItem.addItem(labelAdblock, adblock);
		errorItem.addItem(labelErrorMsg, errorMsg);
		
		//反馈页面
		feedbackItem = new PageItem(context);
		feedbackItem.setTitle(titleFooter);
		
		contentLayout.addView(pi);
		contentLayout.addView(pageUrlItem);
		contentLayout.addView(networkItem);
		contentLayout.addView(analysisItem);
		contentLayout.addView(errorItem);
		contentLayout.addView(feedbackItem);
		
		// Must come after the settings button is created above, because applyTheme sets its colors
		// and background.
		applyTheme(connected);
	}

	@Override
	public void onClick(View v) {
		// The settings button opens the system Settings screen; the retry button is forwarded only
		// when a listener has been set, otherwise the tap does nothing.
		if(v.getId() == R.id.vw){
			Intent send = new Intent(Settings.ACTION_SETTINGS);
			context.startActivity(send);
		} else if (v.getId() == R.id.x2 && actionListener != null) {
			actionListener.onAction(CanNotOpenPageView.ACTION_RETRY);
		}
	}
	
	public void setActionListener(DownloadCallback listener) {
		actionListener = listener;
	}
	
	private void loadAnalysisIp() {
		BackgroundExecutor executor = BackgroundExecutor.getInstance();
		executor.execute(new NetStateLoadRunnable(this));
	}
	
	/**
	 * 填充当前网络状态信息。
	 */
	private void fillNetState(IWebView webView){
		// Old values are removed first so a refresh with a null view does not leave the previous
		// report behind.
		params.clear();

		WebPageInfo wpi = WebViewTab.getPageInfo(webView);
		// Falls back to the default text when there is no page info or its initial URL is empty.
		url = (wpi == null || TextUtils.isEmpty(wpi.initUrl)) ? defaultText : wpi.initUrl;

		NetworkType type = NetStateUtil.getNetworkType();
		defaultGateway = TextUtils.isEmpty(type.gateway) ? emptyLabel : type.gateway;

		wifiState = (type == NetworkType.TYPE_WIFI) ? wifiLabel : unknownLabel;
		if (type == NetworkType.TYPE_MOBILE) {
			// A generation number above zero becomes text such as "4G" for 4; zero or less uses
			// the APN name instead.
			mobileNetState = (type.generation > 0) ? (new StringBuilder().append(type.generation).append("G").toString()) : type.apn;
		} else {
			mobileNetState = unknownLabel;
		}
		
		accessPoint = TextUtils.isEmpty(type.apn) ? emptyLabel : type.apn;
		
		gateway = emptyLabel;
		// Both analysis values start at the default text and are replaced only by the background
		// load.
		analysisIpCount = analysisIp = defaultAnalysisIp;
    
		adblock = BrowserSettings.getInstance().isPreAdBlock() ? wifiLabel : unknownLabel;

		// With page info the text joins the message and the code, e.g. message "timeout" and code
		// -8 give "timeout (错误码:-8)".
		errorMsg = (wpi == null) ? defaultText : (wpi.errorMsg + " (错误码:" + wpi.errorCode + ")");

		mobileModel = Build.MODEL;
		osVersion = android.os.Build.VERSION.RELEASE;
		version = AppConfig.getVersion();
		wid = AppConfig.getWid();
		pid = "immediate";
		app = "pbrowserfeed";
		// A new random id is made on each refresh, so every report gets a different uuid.
		uuid = UUID.randomUUID().toString();
		
		if (webView != null) {
			params.put("url", encodeUrl(url));
			params.put("wifiState", encodeUrl(wifiState));
			params.put("mobileNetState", encodeUrl(mobileNetState));
			params.put("defaultGateway", encodeUrl(defaultGateway));
			params.put("accessPoint", encodeUrl(accessPoint));
			params.put("gateway", encodeUrl(gateway));
			params.put("analysisIP", encodeUrl(analysisIp));
			params.put("analysisIPCount", encodeUrl(analysisIpCount));
			params.put("adblock", encodeUrl(adblock));
			params.put("errorMsg", encodeUrl(errorMsg));
			params.put("mobileModel", encodeUrl(mobileModel));
			params.put("osVersion", encodeUrl(osVersion));
			params.put("version", encodeUrl(version));
			params.put("wid", encodeUrl(wid));
			params.put("pid", encodeUrl(pid));
			params.put("app", encodeUrl(app));
			params.put("uuid", encodeUrl(uuid));
		}
	}
	
	/**
	 * URL-encodes with UTF-8, e.g. "a b/c" becomes "a+b%2Fc"; since UTF-8 is always supported on
	 * the platform, the fallback text is a formality.
	 */
	private String encodeUrl(String url){
		try {
			return URLEncoder.encode(url, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return defaultText;
		}
	}
	
	public void showTip(String msg,long delay) {
		toastView.setVisibility(View.VISIBLE);
		
		// A zero time means no tip is visible, so this path plays the slide-in; hiding is then
		// left to the animation listener, which gets the delay and the show time.
		if (lastShowTime == 0) {
			//播放tip出现的动画
			toastView.setText(msg);
			lastShowTime = System.currentTimeMillis();
			long toastShowTime = lastShowTime;
			// Moves the tip from 1.5 times its own height below its place up to its place over 500
			// ms, and the overshoot pushes it a little past the end.
			TranslateAnimation animation = new TranslateAnimation(
					TranslateAnimation.RELATIVE_TO_SELF, 0, 
					TranslateAnimation.RELATIVE_TO_SELF, 0, 
					TranslateAnimation.RELATIVE_TO_SELF, 1.5f, 
					TranslateAnimation.RELATIVE_TO_SELF, 0);
			animation.setDuration(500);
			animation.setInterpolator(new OvershootInterpolator());
			animation.setAnimationListener(new NetStateAnimationListener(this,delay,toastShowTime));
			toastView.startAnimation(animation);
		}else{
			long currentTime = System.currentTimeMillis();
			long interval = currentTime - lastShowTime;//连续显示tip的时间差
			// A new tip within one second of the last one is delayed by one second so the old text
			// stays readable; e.g. a call 400 ms after the previous one with delay 3000 shows its
			// text after 1000 ms and hides at 4000 ms.
			if (interval < 1000) {//如果小于一秒，再显示下一个，不然会看不清
				delay += 1000;
				handler.postDelayed(new NetStateTextRunnable(this,msg), delayShort);
			}else{
				toastView.setText(msg);
			}
			
			// The show time is updated before the hide is scheduled, so the posted timeout carries
			// the time of this tip, not the earlier one.
			lastShowTime = System.currentTimeMillis();
			scheduleHide(delay, lastShowTime);
		}
	}
	
	/**
	 * A delay of zero or less posts nothing, so the tip stays until hideTip is called.
	 */
	private void scheduleHide(long delay, long toastTime) {  
		if (delay > 0) {  
			handler.postDelayed(new NetStateTimeoutRunnable(this,toastTime), delay);  
		}
	}
	
	public void hideTip() {
		toastView.setVisibility(View.GONE);
		// Resetting to zero makes the next showTip play the slide-in animation again.
		lastShowTime = 0L;
	}

	@Override
	public void onStatusChanged(boolean isNightMode, int statusBarHeight, String date) {
		// Stored so sections and rows created by a later refresh start in the same theme.
		connected = isNightMode;
		applyTheme(isNightMode);
		
		// Only direct PageItem children are told; each one passes the change on to its own rows.
		if (contentLayout.getChildCount() > 0) {
			for (int i = 0; i < contentLayout.getChildCount(); i++) {
				View view = contentLayout.getChildAt(i);
				
				if (view instanceof PageItem) {
					PageItem im = (PageItem) view;
					im.onStatusChanged(isNightMode, statusBarHeight, date);
				}
			}
		}
	}
	
	private void applyTheme(boolean isNightMode){
		setBackgroundResource((isNightMode) ? R.color.l6 : R.color.l5);

		settingsButton.setTextColor(getResources().getColor(R.color.l7));
		settingsButton.setBackgroundResource((isNightMode) ? R.drawable.by : R.drawable.bx);
		
		retryButton.setBackgroundResource((isNightMode) ? R.drawable.bs: R.drawable.br);  
		// The retry button's text color depends on whether it is enabled, giving four possible
		// colors across the two themes.
		if (retryButton.isEnabled()) {  
			retryButton.setTextColor(getResources().getColor((isNightMode) ? R.color.la : R.color.l9));  
		} else {
			retryButton.setTextColor(getResources().getColor((isNightMode) ? R.color.lb : R.color.l_));
		}
		
		toastView.setBackgroundResource((isNightMode) ? R.drawable.l8 : R.drawable.l7);
		toastView.setTextColor(getResources().getColor((isNightMode) ? R.color.lj : R.color.li));
	}
	
	/**
	 * A titled section with a divider above a vertical list of rows; rows added through its
	 * methods are tracked in items so they can be cleared together.
	 */
	public class PageItem extends LinearLayout implements ActivityCallback{

		public Context context;
		public LinearLayout contentContainer;
		public View divider;
		public TextView titleView;
		/**
		 * Holds only rows made by this section's add methods; views added to the container by
		 * other means are not tracked.
		 */
		public ArrayList<ContentItem> items;
		
		public PageItem(Context context) {
			super(context);
			initView(context);
		}

		public PageItem(Context context, AttributeSet attrs) {
			super(context, attrs);
			initView(context);
		}

		public PageItem(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
			initView(context);
		}
		
		private void initView(Context context){
			this.context = context;
			LayoutInflater layoutInflater = LayoutInflater.from(context);
			layoutInflater.inflate(R.layout.he, this);
			items = new ArrayList<ContentItem>();
			contentContainer = (LinearLayout) findViewById(R.id.pq);
			divider = findViewById(R.id.ps);
			titleView = (TextView) findViewById(R.id.pv);
			titleView.setText("");
			
			// Reads the outer page's flag, so a new section matches the page's current theme.
			applyTheme(connected);
		}
		
		private ContentItem addContentItem(String content){
			ContentItem item = new ContentItem(context);
			item.setContent(content);
			contentContainer.addView(item);
			items.add(item);
			return item;
		}
		
		public ContentItem addContent(String content){
			return addContentItem(content);
		}
		
		public ContentItem addSpannableItem(String label,String content,TextView.BufferType bufferType,Object span, int start, int end, int flags){
			if (!TextUtils.isEmpty(label) && !TextUtils.isEmpty(content)) {
				// Same label-value format as addItem, but the row gets a span over the given range
				// of the joined text.
				String str = label + "：" + content;
				ContentItem item = new ContentItem(context);
				item.setContent(str,bufferType,span,start,end,flags);
				contentContainer.addView(item);
				items.add(item);
				return item;
			}else{
				return null;
			}
		}
		
		public ContentItem addItem(String label,String content){
			
			// Rows are skipped, with null returned, when the label or value is empty; otherwise
			// they read like "A：B" for label "A" and value "B", using a full-width colon.
			if (!TextUtils.isEmpty(label) && !TextUtils.isEmpty(content)) {
				String str = label + "：" + content;
				return addContentItem(str);
			}else{
				return null;
			}
		}
		
		/**
		 * Replaces all tracked rows with one plain row, which is how the header and URL sections
		 * show a single line.
		 */
		public ContentItem setSingleContent(String content){
			clearContents();
			return addContent(content);
		}
		
		/**
		 * Only detaches the view; the row stays in the items list until clearContents empties it.
		 */
		public void removeContent(ContentItem contentItem){
			if (contentItem != null) {
				contentContainer.removeView(contentItem);
			}
		}
		
		public void clearContents(){
			if (items != null && items.size() > 0) {
				for (ContentItem item : items) {
					removeContent(item);
				}
				items.clear();
			}
		}
		
		public void setTitle(String title){
			titleView.setText(title == null ? "": title);
		}
		
		public void setDividerVisibility(int visibility){
			divider.setVisibility(visibility);
		}

		@Override
		public void onStatusChanged(boolean isNightMode, int statusBarHeight, String date) {
			applyTheme(isNightMode);
			
			if (contentContainer.getChildCount() > 0) {
				for (int i = 0; i < contentContainer.getChildCount(); i++) {
					View view = contentContainer.getChildAt(i);
					
					if (view instanceof ContentItem) {
						ContentItem im = (ContentItem) view;
						im.onStatusChanged(isNightMode, statusBarHeight, date);
					}
				}
			}
			
		}
		
		private void applyTheme(boolean isNightMode){
			titleView.setTextColor(getResources().getColor( isNightMode ? R.color.lh : R.color.lg));
			divider.setBackgroundResource(isNightMode ? R.color.l4 : R.color.l3);
		}
		
	}
	
	public class ContentItem extends LinearLayout implements ActivityCallback{

		public Context context;
		public TextView labelView;
		public FrameLayout rightView;
		
		public ContentItem(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
			initView(context);
		}

		public ContentItem(Context context, AttributeSet attrs) {
			super(context, attrs);
			initView(context);
		}

		public ContentItem(Context context) {
			super(context);
			initView(context);
		}
		
		/**
		 * Builds a horizontal row: a text view that takes the free width and, to its right, a
		 * frame that sizes to its content for an optional extra view.
		 */
		private void initView(Context context){
			this.context = context;
			
			LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			setLayoutParams(layoutParams);
			setOrientation(LinearLayout.HORIZONTAL);
			setGravity(Gravity.CENTER_VERTICAL);
			// Two dp of top and bottom padding, e.g. 4 pixels at density 2.0.
			int padding = (int) (2 * AppConfig.getDensity());
			setPadding(0, padding, 0, padding);
			
			labelView = new TextView(context);
			
			LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
			// The large weight makes the text view take all the width left after the right-hand
			// frame is measured.
			lp.weight = 1000.0f;
			labelView.setLayoutParams(lp);
			
			labelView.setGravity(Gravity.CENTER_VERTICAL);
			labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			
			rightView = new FrameLayout(context);
			rightView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			
			addView(labelView);
			addView(rightView);
			
			applyTheme(connected);
		}
		
		public void setContent(String content){
			labelView.setText(content == null ? "" : content);
		}
		
		public void setContent(CharSequence content,TextView.BufferType bufferType,Object span, int start, int end, int flags){
			labelView.setText(content, bufferType);
			// The cast needs a buffer type that yields a Spannable, such as SPANNABLE or EDITABLE;
			// the start and end must lie within the text.
			Spannable spanned = (Spannable) labelView.getText();
			spanned.setSpan(span, start, end, flags);
			// A clickable span only gets taps once the link movement method is set on the text
			// view.
			if (span instanceof ClickableSpan) {
				labelView.setMovementMethod(LinkMovementMethod.getInstance());
			}
		}
		
		public void setContent(String label,String content){
			content = label + "：" + content;
			labelView.setText(content == null ? "" : content);
		}
		
		/**
		 * Any earlier right-hand view is removed first; passing null just leaves the frame empty.
		 */
		public void setItemRightView(View view){
			rightView.removeAllViews();
			if (view != null) {
				rightView.addView(view);
			}
		}

		@Override
		public void onStatusChanged(boolean isNightMode, int statusBarHeight, String date) {
			applyTheme(isNightMode);
		}
		
		private void applyTheme(boolean isNightMode){
			// Only the text color changes with the theme; the row's background is left as it is.
			labelView.setTextColor(getResources().getColor((isNightMode) ? R.color.ld : R.color.lc));
		}
		
	}

}
