/*
 * A settings screen: onCreate inflates the layout and runs init, which finds each row view, gives
 * it a title, a stored key or a summary, and registers this activity as its click or
 * checkbox-change listener. Row clicks arrive in onClick and checkbox toggles in
 * onCheckBoxPreferenceChanged, both dispatched on the view id. Those handlers write to the shared
 * BrowserSettings held in the settings field or to other singletons, or open dialogs and
 * activities. applyDefaultSettings writes defaults and then re-reads them into the rows; the
 * static accessors let code outside the class reach it and other private parts. onStatusChanged
 * restyles every bound row, and onResume rebuilds the clean-notification row each time the screen
 * returns.
 */
package com.lornelio.browser.activity;

import android.support.annotation.NonNull;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornelio.browser.R;
import com.lornelio.browser.component.ActivityBase;
import com.lornelio.browser.download.ui.DownloadPathSelectorActivity;
import com.lornelio.browser.pattern.PrivacySettingActivity;
import com.lornelio.browser.settings.CheckBoxPreference;
import com.lornelio.browser.settings.ListPreference;
import com.lornelio.browser.settings.ResetDefaultPreference;
import com.lornelio.browser.view.ScrollViewExt;

import app.text.TextBuilder;
import app.activity.ActivityUtil;
import app.resources4.AnalyticsTracker;
import app.resources4.AppComponents;
import app.resources4.AppUpdateManager;
import app.analytics.events.SettingEvents;
import lib.app.browser.config.BrowserConfig;
import app.defaultbrowser.DefaultBrowserUtil;
import app.browser.popup.DialogUtil;
import app.browser.popup.OptionChooserDialog;
import app.browser.popup.ThemePickerDialog;
import app.activity.listeners.MainSettingDismissListener;
import app.activity.listeners.MainSettingResetListener;
import app.activity.listeners.MainSettingSummaryListener;
import app.notification.service.remote.NotificationSwitch;
import app.notification.service.remote.RemotePreferences;
import app.notification.service.remote.RemoteNotificationService;
import browser.settings.BrowserSettings;
import app.browser.core.theme.ActivityCallback;
import app.browser.core.theme.ThemeManager;
import app.browser.ui.DisplayModeDialog;
import lib.app.browser.ui.SearchEngineDialog;
import lib.app.browser.util.PermissionHandler;
import app.async.SearchUrls;
import app.async.ToastManager;
import lib.cleaner.app.core.CleanManager;
import app.notify.listener.NotificationListenerHelper;

/**
 * 设置页面
 *
 */
public class MainSettingActivity extends ActivityBase
                                 implements View.OnClickListener, ActivityCallback, CheckBoxPreference.ChangeListener,
                                            ListPreference.ItemSelectListener, DisplayModeDialog.OptionListener
{

    /**
     * Looked up once in init; after that they are only restyled, in onStatusChanged.
     */
    public View mHeaderView;
    public TextView mBackBtn;
    public ScrollViewExt mScrollView;
    public RelativeLayout mRootLayout;
    
    /**
     * Filled in init in the same order as mItemIds. An id missing from the layout leaves a null
     * slot, because findViewById returns null for it.
     */
    public View[] mItemViews;
    /**
     * View ids whose backgrounds are switched together in onStatusChanged; the array's length also
     * fixes the size of mItemViews.
     */
    public int[] mItemIds =
    {
        R.id.d6, 
        R.id.d8, 
        R.id.d9, 
        R.id.d_, 
        R.id.da, 
        R.id.db,
        R.id.d7,
    };
    
    /**
     * Each row is bound by its own init method, and the clean-notification row by
     * refreshCleanNotification from onResume. onStatusChanged dereferences all of these except
     * mAdBlock, so a row added here must be bound before a theme change reaches it.
     */
    public ListPreference mAppearance;
    public ListPreference mTextSize;
    public ListPreference mNightMode;
    public ListPreference mAbout;
    public ListPreference mUserAgent;
    public ListPreference mSearchEngine;
    public ListPreference mDownloadPath;
    public ListPreference mClearData;
    public ListPreference mAdBlock;
    public ListPreference mDefaultBrowser;
    public ListPreference mUpdate;
    public ListPreference mFeedback;
    public CheckBoxPreference mNotification;
    public CheckBoxPreference mCleanNotification;
    public CheckBoxPreference mSlidingSwipe;
    public CheckBoxPreference mPluginSupported;
    public CheckBoxPreference mRecover;
    public ResetDefaultPreference mResetDefaultPreference;
    public ListPreference mPrivacy;
    
    /**
     * The same instance that AppComponents.getBrowserManager returns. It is set in init and stays
     * null until then, and both the checkbox handler and applyDefaultSettings write through it.
     */
    public BrowserSettings settings = null;

    /**
     * Created on the first search-engine click and kept, so later clicks reuse it instead of
     * building a second dialog.
     */
    public SearchEngineDialog dialog;
    /**
     * Re-finds and rebinds the text-size and night-mode rows. init calls it, and so does
     * applyDefaultSettings, so after a reset the text-size summary is read again from preferences.
     */
    private void initTextSizeAndNightMode()
    {
        BrowserSettings bs = AppComponents.getBrowserManager();
        initTextSize(bs);
        initNightMode(bs);
    }
    
    /**
     * Writes defaults into BrowserSettings and then refreshes the affected rows from those stored
     * values, so each row shows what was just written. The rows used here must already be bound by
     * init.
     */
    private void applyDefaultSettings()
    {
        // A short-lived DisplayModeDialog applies its default selection, and its option callback
        // comes back to this activity.
        DisplayModeDialog dialog = new DisplayModeDialog(this);
        dialog.setListener(this);
        dialog.selectDefault(this);
        // The engine type is reset before the search-engine summary is read again a few lines
        // below.
        settings.setSearchEngineType(0);
        mUserAgent.setSelectItem(settings.getBrowserUa());
        mSearchEngine.setSummary(SearchUrls.getSearchEngineName());
        mDownloadPath.setSummary(BrowserSettings.getInstance().getDefaultDownloadDir());
        
        // The checkbox and both stored plugin flags are cleared together, so the screen and
        // storage agree.
        mPluginSupported.setOriginalChecked(false);
        settings.setPluginSupported(false);
        settings.setPluginSupportNoMind(false);
        settings.setNightModeChangeTip(true);
        settings.setFirstNightModeChangeTip(true);
        settings.setNightModeBrightness(50);
        
        // The static main-activity reference can be null, so the call with its numeric code and
        // false flag is only made when an instance exists.
        if(AppComponents.mainActivity != null)
        {
            AppComponents.mainActivity.handleExternalUrl(66387972, new Object[] { false });
        }
        settings.setSlidingSwipe(true);
        mSlidingSwipe.setOriginalChecked(true);
        settings.setTagManage(getString(R.string.a8k));
        // Rebinding runs findViewById and setOnClickListener again on the same rows, which also
        // refreshes the text-size summary.
        initTextSizeAndNightMode();

        initAppearance(AppComponents.getBrowserManager());
    }
    
    // accessors used by the listener classes
    public static void resetSettings(MainSettingActivity activity)
    {
        // Gives code holding an activity instance a way to run the private reset on it.
        activity.applyDefaultSettings();
    }
    
    public static String getTextSizeSummary(MainSettingActivity activity)
    {
        // Returns the same percent string that the text-size row shows, so a caller can refresh
        // that row after the size changes.
        return activity.buildTextSizeSummary();
    }
    
    public static ListPreference getTextSizePreference(MainSettingActivity activity)
    {
        return activity.mTextSize;
    }
    
    public static ListPreference getSearchEnginePreference(MainSettingActivity activity)
    {
        return activity.mSearchEngine;
    }
    
    /**
     * The box starts from the stored swipe flag, and its toggles reach onCheckBoxPreferenceChanged
     * in the branch for this view's id.
     */
    private void initSlidingScreen(BrowserSettings settings)
    {
        mSlidingSwipe = (CheckBoxPreference) findViewById(R.id.yb);
        mSlidingSwipe.setTitle(R.string.a6p);
        mSlidingSwipe.setKey("sliding_screen_forward_and_back");
        mSlidingSwipe.setOriginalChecked(settings.isSlidingSwipeEnabled());
        mSlidingSwipe.setOnCheckBoxPreferenceChangeListener(this);
    }
    
    /**
     * When config disables text size, the row is hidden and gets no title, summary or click
     * listener, so its onClick branch cannot fire. onStatusChanged still themes it.
     */
    private void initTextSize(BrowserSettings settings)
    {
        mTextSize = (ListPreference) findViewById(R.id.mi);
        if(BrowserConfig.isTextSizeDisabled())
        {
            mTextSize.setVisibility(View.GONE);
        }
        else
        {
            mTextSize.setTitle(R.string.a5g);
            mTextSize.setSummary(buildTextSizeSummary());
            mTextSize.setOnClickListener(this);
        }

    }
    
    /**
     * The summary is cleared to null. A click opens a list dialog built from this row.
     */
    private void initNightMode(BrowserSettings settings)
    {
        mNightMode = (ListPreference) findViewById(R.id.ya);
        mNightMode.setTitle(R.string.a5b);
        mNightMode.setKey("night_mode_change");
        mNightMode.setSummary(null);
        mNightMode.setOnClickListener(this);
    }
    
    /**
     * An empty engine name hides the row outright. Otherwise a remote boolean decides visibility,
     * and it defaults to shown when the key is absent.
     */
    private void initSearchEngine(BrowserSettings settings)
    {
        mSearchEngine = (ListPreference) findViewById(R.id.a1f);
        mSearchEngine.setTitle(R.string.aan);
        String name = SearchUrls.getSearchEngineName();
        if(TextUtils.isEmpty(name))
        {
            mSearchEngine.setVisibility(View.GONE);
        }
        else
        {
            mSearchEngine.setSummary(name);
            mSearchEngine.setOnClickListener(this);
            if (RemotePreferences.getInstance().getBoolean("is_show_search_engine_switch", true))
        	{
        		mSearchEngine.setVisibility(View.VISIBLE);
        	}else
        	{
        		mSearchEngine.setVisibility(View.GONE);
        	}
        }

    }

	/**
	 * No change listener is attached to this box, so it never reaches onCheckBoxPreferenceChanged.
	 * Its stored value is written in this class only by applyDefaultSettings.
	 */
	private void initPluginSupport(BrowserSettings settings)
    {
        mPluginSupported = (CheckBoxPreference)findViewById(R.id.wq);
        mPluginSupported.setKey("is_open_pluginsupport");
        mPluginSupported.setTitle(R.string.y8);
        mPluginSupported.setOriginalChecked(settings.isPluginSupported());
    }
    
    private void handleNightModeChange(boolean isNightMode)
    {
    }    


    
    /**
     * The back button's listener is set first, before the other lookups. settings is assigned
     * here, so the handlers that use it rely on onCreate having run.
     */
    private void init()
    {     
        findViewById(R.id.c2).setOnClickListener(this);
        BrowserSettings bs = AppComponents.getBrowserManager();
        
        mScrollView = (ScrollViewExt)findViewById(R.id.a48);
        settings = bs;
        mRootLayout = (RelativeLayout) findViewById(R.id.pd);
        mHeaderView = findViewById(R.id.a62);
        mBackBtn = (TextView)findViewById(R.id.c2);
        
        // The views are collected once so onStatusChanged can give all of them the same background
        // in one loop.
        mItemViews = new View[mItemIds.length];
        for (int i = 0; i < mItemIds.length; i++)
        {
            View view = findViewById(mItemIds[i]);
            mItemViews[i] = view;
        }
        
        initAppearance(bs);
        
        initDefaultBrowser();
        
        initAbout();
        
        initUpdate();
        
        initFeedback();
        
        initTextSizeAndNightMode();
        
        initPreferences();
        
        initResetDefault();
        
        initNotification();
        
        initPrivacy();
    }
    

    
    

    /**
     * Entries and values come from two parallel array resources. The current value is selected
     * from BrowserSettings, and a click opens an OptionChooserDialog bound to this row.
     */
    private void initUserAgent(BrowserSettings bs)
    {
        mUserAgent = (ListPreference) findViewById(R.id.dm);
        mUserAgent.setTitle(R.string.gp);
        mUserAgent.setKey("browser_ua");
        mUserAgent.setEntries(R.array.o);
        mUserAgent.setValues(R.array.p);
        mUserAgent.setSelectItem(bs.getBrowserUa());
        mUserAgent.setOnClickListener(this);
    }
    

    
    /**
     * Returns one of two strings. Only a stored screen orientation equal to 2 gets the first one;
     * any other value gets the second.
     */
    private String getDisplayModeText()
    {
        BrowserSettings browserSettings = BrowserSettings.getInstance();
        if (browserSettings.getScreenOrientation() == 2)
        {
            return getResources().getString(R.string.ye);
        }
        return getResources().getString(R.string.yd);
    }
    
    /**
     * Reads "text_size" from the default shared preferences, with "100" when it is unset, and maps
     * it to a percent. "SMALLER" gives 80, "LARGER" 130 and "LARGEST" 150, and any other text is
     * parsed as an integer. For example, "LARGER" yields "130%" and "120" yields "120%".
     */
    private String buildTextSizeSummary() {
        String size1 = PreferenceManager.getDefaultSharedPreferences(this)
                .getString("text_size", "100");
        int size = 100;
        if (size1.equals("SMALLER")) {
            size = 80;
        } else if (size1.equals("LARGER")) {
            size = 130;
        } else if (size1.equals("LARGEST")) {
            size = 150;
        } else {
            // Text that is not an int, such as "abc" or a number past the int range, throws here.
            // size then stays 100, so the row shows the labelled default.
            try
            {
                size = Integer.valueOf(size1);
            }
            catch(Exception e)
            {
                
            }
        }
        
        // Only an exact 100 gets the label suffix, built as "100%(" + label + ")". Every other
        // value is returned as a bare number followed by "%".
        if(size == 100)
        {
            StringBuilder sb = new StringBuilder();
            return sb.append(100).append("%(").append(getString(R.string.xr)).append(")").toString();
        }
        
        return size + "%";
    }
    
    private void initAbout()
    {
        mAbout = (ListPreference)findViewById(R.id.a6);
        mAbout.setTitle(R.string.a7);
        mAbout.setOnClickListener(this);
    }
    
    /**
     * Binds the rows that read from BrowserSettings, passing one manager instance to each of them.
     */
    private void initPreferences()
    {
        BrowserSettings bs = AppComponents.getBrowserManager();
        initClearData(bs);
        initUserAgent(bs);
        initSlidingScreen(bs);
        initRecover(bs);
        initPluginSupport(bs);
        initDownloadPath(bs);
        initSearchEngine(bs);
    }

    private void initUpdate()
    {
        mUpdate = (ListPreference)findViewById(R.id.fe);
        mUpdate.setTitle(R.string.a5c);
        mUpdate.setOnClickListener(this);
    }

    /**
     * The box is checked only when notification-listener access is enabled and the
     * clean-notification helper reports false, so the helper's flag reads inverted against the
     * box. Because this runs on every resume, coming back from CleanNotificationGuideActivity
     * shows the current listener access.
     */
    private void refreshCleanNotification() {
    	
    	mCleanNotification = (CheckBoxPreference)findViewById(R.id.a4_);
        mCleanNotification.setKey("switch_clean_notification");
        mCleanNotification.setTitle(R.string.i6);
        mCleanNotification.setOriginalChecked(NotificationListenerHelper.isListenerEnabled(this) && !CleanManager.getInstance().getCleanNotificationHelper().isCleanNotificationEnabled(this));
        mCleanNotification.setOnCheckBoxPreferenceChangeListener(this);

        // This row is rebuilt outside init, so it is themed here with the current ThemeManager
        // values.
        mCleanNotification.applyTheme(BrowserSettings.getInstance().isNightMode(),
                    ThemeManager.instance.getColorId(), ThemeManager.instance.getThemeKey(),
                    getHelper());
    }
    
    private void initDefaultBrowser()
    {
        mDefaultBrowser = (ListPreference)findViewById(R.id.a26);
        mDefaultBrowser.setTitle(R.string.zo);
        mDefaultBrowser.setOnClickListener(this);
    }
    
    
    private void initResetDefault()
    {
        // The reset row gets a listener object that holds this activity, and through the static
        // accessors that listener can reach the private reset.
        mResetDefaultPreference = (ResetDefaultPreference)findViewById(R.id.zm);
        mResetDefaultPreference.setTitle(R.string.a2w);
        mResetDefaultPreference.setResetDefalutSettingListener(new MainSettingResetListener(this));
    }
    
    private void initFeedback()
    {
        mFeedback = (ListPreference)findViewById(R.id.l_);
        // Forced visible whatever the layout declares.
        mFeedback.setVisibility(View.VISIBLE);
        mFeedback.setTitle(R.string.a5f);
        mFeedback.setOnClickListener(this);
    }
    
    private void initNotification()
    {
        mNotification = (CheckBoxPreference)findViewById(R.id.a4c);
        mNotification.setKey("switch_notification");
        mNotification.setTitle(R.string.a6o);
        // The box starts from the NotificationSwitch singleton rather than from BrowserSettings.
        mNotification.setOriginalChecked(NotificationSwitch.getInstance().isSwitchOn());
        mNotification.setOnCheckBoxPreferenceChangeListener(this);
    }
    
    private void initRecover(BrowserSettings settings)
    {
        mRecover = (CheckBoxPreference) findViewById(R.id.a4d);
        mRecover.setTitle(R.string.a8b);
        mRecover.setKey("switch_recover_enabled");
        mRecover.setOriginalChecked(settings.isRecoverEnabled());
        mRecover.setOnCheckBoxPreferenceChangeListener(this);
    }
    
    private void initPrivacy()
    {
        mPrivacy = (ListPreference)findViewById(R.id.yf);
        mPrivacy.setTitle(R.string.yk);
        mPrivacy.setOnClickListener(this);
    }
    
    // ----------------------------------------------------
    // implements ChangeListener
	@Override
	public void onCheckBoxPreferenceChanged(CheckBoxPreference preference, boolean newValue) 
	{
		// Cases match the ids each checkbox was found under in its init method. Ids without a
		// case, including the plugin box, are ignored.
		switch(preference.getId())
		{
    		case R.id.a4_:
    			// With listener access, checking the box writes false to the helper, which is the
    			// inverse of the box. Without access it only opens the guide and writes nothing,
    			// so the box can stay checked until onResume recomputes it.
    			if(newValue)
    			{
    				if(NotificationListenerHelper.isListenerEnabled(MainSettingActivity.this))
    				{
    					CleanManager.getInstance().getCleanNotificationHelper().setCleanNotificationEnabled(!newValue);
    				}
    				else
    				{
    					ActivityUtil.launch(CleanNotificationGuideActivity.class);
    				}
    			}else
    			{
    				// Unchecking writes true to the helper, keeping the inverse mapping.
    				CleanManager.getInstance().getCleanNotificationHelper().setCleanNotificationEnabled(!newValue);
    			}
    			break;
    		case R.id.yb:
    			settings.setSlidingSwipe(newValue);
    			break;
    		case R.id.a4c:
    			// Enabling starts the remote notification service and disabling refreshes it. In
    			// both cases the new switch state is stored afterwards and the click is logged.
    			if( newValue)
    			{
    				RemoteNotificationService.getInstance().start();
    			}
    			else
    			{
    				RemoteNotificationService.getInstance().refresh();
    			}
    			NotificationSwitch.getInstance().setSwitchOn(newValue);
    			AnalyticsTracker.logEvent(this, "click_setting_notification");
    			break;
    		case R.id.a4d:
    		    // Stored straight to BrowserSettings; the next init reads it back in initRecover.
    		    settings.setRecoverEnabled(newValue);
    		    AnalyticsTracker.logEvent(this, "click_setting_recover");
    		    break;
    		}
	}
    
    // ----------------------------------------------------
    // implements ItemSelectListener
    @Override
    public void onItemSelected(ListPreference preference, String oldValue, String newValue)
    {
    	if(oldValue.equals(newValue))
    		return;
    }
    
    // ----------------------------------------------------
    // implements OnClickListener
    @Override
    public void onClick(View v)
    {
        // Each case matches the id a row was found under in its init method, and R.id.c2 is the
        // back button. A row whose view has no case does nothing when clicked.
        switch(v.getId())
        {
            case R.id.mi:
                DialogUtil.showFontSizeDialog(this, new MainSettingSummaryListener(this));
                // The logged value is read from preferences right after the dialog is shown.
                SettingEvents.setWebFontSize(this, PreferenceManager
                        .getDefaultSharedPreferences(this).getString("text_size", "100"));
                break;
            case R.id.dm:
            {
                OptionChooserDialog dialog = new OptionChooserDialog(this,  mUserAgent);
                dialog.show();
                break;
            }
            
            case R.id.y_:
            	startActivity(new Intent(this,ClearDataActivity.class));
                break;
            case R.id.a26:
            {
                // Already being the default only shows a toast; otherwise SetDefaultActivity
                // opens. The click is logged either way.
                if (DefaultBrowserUtil.isDefaultBrowser(this))
                {
                    ToastManager.getInstance().showShortResId(this, R.string.m0);
                }
                else
                {
                    startActivity(new Intent(this, SetDefaultActivity.class));
                }
                AnalyticsTracker.logEvent(this, "click_setting_default");
                break;
            }
            case R.id.fe:
                new AppUpdateManager().checkUpdateWithOptions(MainSettingActivity.this, true, false);
                AnalyticsTracker.logEvent(this, "click_setting_update");
                break;
            case R.id.l_:
                startActivity(new Intent(this, FeedbackActivity.class));
                break;
            case R.id.a6:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.c2:
                finish();
                break;
                
            case R.id.iv:
            {
                // The folder picker opens only when external storage is mounted. Its request code
                // 1 is the one onActivityResult checks to refresh the path summary.
                if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
                {
                    ToastManager.getInstance().showShortResId(this, R.string.nw);
                }
                else
                {
                    Intent intent = new Intent(this, DownloadPathSelectorActivity.class);
                    intent.putExtra("changeDir", true);
                    startActivityForResult(intent, 1);
                }
                
                break;
            }
            case R.id.ya:
            {
                DialogUtil.showListPreferenceDialog(this, mNightMode);
                break;
            }
            case R.id.dp:
            {
                new ThemePickerDialog(this).show();
                AnalyticsTracker.logEvent(this, "click_setting_appearance");
                break;
            }
            case R.id.a1f:
            {
            	// Built once with its style and then reused.
            	if(dialog == null)
            	{
            		dialog = new SearchEngineDialog(this, R.style.mg);
            	}
            	// A show request while the dialog is visible is skipped, but the engine-type event
            	// below is still logged on every click.
            	if(!dialog.isShowing())
            	{
            		dialog.setOnDismissListener(new MainSettingDismissListener(this));
            		dialog.show();
            	}
                // Logs the engine type stored at click time, before the user picks anything in the
                // dialog.
                SettingEvents.setAdvancedEngine(this, BrowserSettings.getInstance().getSearchEngineType());
                break;
            }
            case R.id.yf:
            {
            	 PrivacySettingActivity.startPrivacySettings(this);
                 AnalyticsTracker.logEvent(this, "click_setting_privacy");
            	 break;
            }
        }
    }
    
    @Override
    public void onOptionSelected(String text)
    {
    }
    

    // ----------------------------------------------------
    // extends Activity
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.j3);
        
        init();
        
        AnalyticsTracker.logEvent(this, "show_setting_loadingpage");
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();

    }
    
    
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request 300 is handled, and only its first result. An empty results array skips the
        // check, so no denial message appears.
        if (requestCode == 300
                && grantResults.length > 0)
        {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED)
            {
                PermissionHandler.showPermissionDenied(this);
            }
        }
    }
    
    @Override
    public void onResume()
    {
    	// The clean-notification row is rebuilt before super.onResume on every return to the
    	// screen, not just the first.
    	refreshCleanNotification();
        super.onResume();
    }

    // the download folder chosen in the folder picker (request 1) shows in its row
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code, including a cancel, refreshes the summary from the stored download
        // directory.
        if (requestCode == 1)
        {
            mDownloadPath.setSummary(BrowserSettings.getInstance().getDefaultDownloadDir());
        }
    }
    
    /**
     * Same binding pattern as the user-agent row: parallel entry and value arrays, the current
     * value from BrowserSettings, and this activity as the click listener.
     */
    private void initAdBlock(BrowserSettings bs)
    {
        mAdBlock = (ListPreference) findViewById(R.id.y8);
        mAdBlock.setTitle(R.string.dy);
        mAdBlock.setKey("pre_ad_block_setting");
        mAdBlock.setEntries(R.array.k);
        mAdBlock.setValues(R.array.l);
        mAdBlock.setSelectItem(bs.getPreAdBlockSetting());
        mAdBlock.setOnClickListener(this);
    }
    
    /**
     * A click on this row opens ThemePickerDialog and logs the event.
     */
    private void initAppearance(BrowserSettings bs)
    {
        mAppearance = (ListPreference)findViewById(R.id.dp);
        mAppearance.setTitle(R.string.a5a);
        mAppearance.setOnClickListener(this);
       
    }
    
    private void initClearData(BrowserSettings bs)
    {
        mClearData = (ListPreference) findViewById(R.id.y_);
        mClearData.setTitle(R.string.a37);
        mClearData.setOnClickListener(this);
    }
    
    private void initDownloadPath(BrowserSettings bs)
    {
        // The summary is the stored default download directory; onActivityResult refreshes it
        // after the picker returns.
        mDownloadPath = (ListPreference) findViewById(R.id.iv);
        mDownloadPath.setTitle(R.string.lz);
        mDownloadPath.setSummary(bs.getDefaultDownloadDir());
        mDownloadPath.setOnClickListener(this);
    }
    
    /**
     * 实现换肤修改颜色
     */
    @Override
    public void onStatusChanged(boolean isNightMode, int ColorId, String key)
    {
        // Restyles the root, title, header, back button, item views, scroll view and every bound
        // row. A row field left null by skipping its init method would fail here.
        super.onStatusChanged(isNightMode, ColorId, key);
        
        ThemeManager.instance.applyBackground(mRootLayout);

        TextView tv = (TextView) findViewById(R.id.a5x);
        Resources res = getResources();
        
        TextBuilder.applyTextTheme(ThemeManager.instance,
                R.color.tj, R.color.ej, res, tv);
        
        getHelper().setViewBackground(mHeaderView, ThemeManager.instance.getHeaderColor());
        
        // The back button's drawable follows the isNightMode argument, not ThemeManager.
        getHelper().setViewBackground(mBackBtn, isNightMode ? R.drawable.jm : R.drawable.jl);
        
        // ThemeManager picks one of two drawable ids, and the same id is applied to every
        // collected item view.
        int resId = ThemeManager.instance.selectDrawable(R.drawable.gf, R.drawable.gg);
        for(View v : mItemViews)
        {
            getHelper().setViewBackground(v, resId);
        }

        getHelper().setViewBackground(mScrollView, ThemeManager.instance.getBackgroundColor());
        
        
        // The rows take their color id and theme key from ThemeManager's current state, not from
        // the ColorId and key parameters.
        mDefaultBrowser.applyTheme(isNightMode, ThemeManager.instance.getColorId(),
                ThemeManager.instance.getThemeKey(), getHelper());

        
        mAbout.applyTheme(isNightMode, ThemeManager.instance.getColorId(),
                ThemeManager.instance.getThemeKey(), getHelper());
        mAppearance.applyTheme(isNightMode, ThemeManager.instance.getColorId(),
                ThemeManager.instance.getThemeKey(), getHelper());
        mNightMode.applyTheme(isNightMode, ThemeManager.instance.getColorId(), ThemeManager
                .instance.getThemeKey(), getHelper());
        mTextSize.applyTheme(isNightMode, ThemeManager.instance.getColorId(), ThemeManager
                .instance.getThemeKey(), getHelper());
        mUserAgent.applyTheme(isNightMode, ThemeManager.instance.getColorId(), ThemeManager
                .instance.getThemeKey(), getHelper());
        mSearchEngine.applyTheme(isNightMode, ThemeManager.instance.getColorId(),
                ThemeManager.instance.getThemeKey(), getHelper());
        mDownloadPath.applyTheme(isNightMode, ThemeManager.instance.getColorId(),
                ThemeManager.instance.getThemeKey(), getHelper());
        mClearData.applyTheme(isNightMode, ThemeManager.instance.getColorId(), ThemeManager
                .instance.getThemeKey(), getHelper());
        mSlidingSwipe.applyTheme(isNightMode, ThemeManager.instance.getColorId(), ThemeManager
                .instance.getThemeKey(), getHelper());
        mPluginSupported.applyTheme(isNightMode, ThemeManager.instance.getColorId(),
                ThemeManager.instance.getThemeKey(), getHelper());

        mUpdate.applyTheme(isNightMode, ThemeManager.instance.getColorId(), ThemeManager
                .instance.getThemeKey(), getHelper());
        mFeedback.applyTheme(isNightMode, ThemeManager.instance.getColorId(), ThemeManager
                .instance.getThemeKey(), getHelper());
        mResetDefaultPreference.applyTheme(isNightMode, ThemeManager.instance.getColorId(),
                ThemeManager.instance.getThemeKey(), getHelper());
        mNotification.applyTheme(isNightMode, ThemeManager.instance.getColorId(),
                ThemeManager.instance.getThemeKey(), getHelper());
        
        mCleanNotification.applyTheme(isNightMode, ThemeManager.instance.getColorId(), ThemeManager
                .instance.getThemeKey(), getHelper());
        
        mRecover.applyTheme(isNightMode, ThemeManager.instance.getColorId(),
                ThemeManager.instance.getThemeKey(), getHelper());
        mPrivacy.applyTheme(isNightMode, ThemeManager.instance.getColorId(),
                ThemeManager.instance.getThemeKey(), getHelper());
        
    }



}
