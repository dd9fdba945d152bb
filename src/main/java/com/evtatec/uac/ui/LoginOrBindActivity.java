/*
 * Runs login by phone and password, login by SMS code, phone binding, and the password change and
 * set screens inside one layout whose panels are hidden and shown as the flow moves. onCreate
 * picks the flow from intent extras, and bindViews must run before any panel setup. Click, text
 * and result handling is delegated to listener classes, which reach back through the public static
 * accessors and invoke wrappers. Requests go through ImageLoader.getInstance(context) with
 * callbacks that end in handleLoginResult or UI messages posted to handler. Shared state includes
 * the captcha signature, the static resend countdown and requestType, which routes activity
 * results.
 */
package com.evtatec.uac.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.trace.DeviceIdUtil;
import app.uac.listeners.LoginOrBindAccountLoginClick;
import app.uac.listeners.ActiveCodeCallback;
import app.uac.listeners.LoginOrBindSendSmsAltClick;
import app.uac.listeners.LoginSubmitListener;
import app.uac.listeners.BindAccountClickListener;
import app.uac.listeners.CaptchaLoadCallback;
import app.uac.listeners.ChangePasswordClickListener;
import app.uac.listeners.ClearIconTextWatcher;
import app.uac.listeners.ClearTextClickListener;
import app.uac.listeners.FindPasswordClickListener;
import app.uac.listeners.KeyboardLayoutListener;
import app.uac.listeners.LoginOrBindActionClick;
import app.uac.listeners.LoginOrBindAuthClick;
import app.uac.listeners.LoginOrBindCodeClick;
import app.uac.listeners.LoginOrBindContextClick;
import app.uac.listeners.LoginOrBindCountdownTask;
import app.uac.listeners.LoginOrBindFlagOffClick;
import app.uac.listeners.LoginOrBindFlagOnClick;
import app.uac.listeners.LoginOrBindHandler;
import app.uac.listeners.LoginOrBindHintCallback;
import app.uac.listeners.LoginOrBindResendClick;
import app.uac.listeners.LoginOrBindResultCallback;
import app.uac.listeners.LoginOrBindTabOneClick;
import app.uac.listeners.LoginOrBindTabTwoClick;
import app.uac.listeners.LoginVerifyCodeListener;
import app.uac.listeners.LoginOrBindSendSmsClick;
import app.uac.listeners.PwdSetCallback;
import app.uac.listeners.RegisterClickListener;
import app.uac.listeners.SetPasswordCallback;
import app.uac.listeners.SwitchModeClickListener;
import app.uac.listeners.ToggleModeClickListener;
import app.uac.listeners.UserMsgCountdownTask;
import app.uac.listeners.BindResultCallback;
import app.uac.wxlogin.WxLoginHelper;
import app.text.TextBuilder;
import app.uac.sdk.AuthManager;
import app.uac.sdk.ImageLoader;
import app.uac.sdk.R;
import app.uac.sdk.auth.AuthSdk;
import app.uac.sdk.auth.AuthSdkLauncher;
import app.uac.sdk.concurrent.CountdownExecutors;
import app.uac.sdk.model.ApiResponse;
import app.base.lib.core.util.Logger;

import com.evtatec.uac.ui.view.VerifyCodeView;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginOrBindActivity extends BaseActivity {
	public static final String TAG = "LoginOrBindActivity";
	/**
	 * The static countdown below starts at this value and is shared by every instance of the
	 * activity. startCountdown sets it back to 90 on each start.
	 */
	public static final int COUNTDOWN_SECONDS = 90;

	//记录手机验证码登录、绑定手机号时验证码倒计时
	public static int countdown = COUNTDOWN_SECONDS;

	public Context context;
	public boolean isBindPhone;
	public boolean isPwdVisible;
	/**
	 * These what codes travel through postUiMessage to handler, with the message object carrying
	 * the argument.
	 */
	public final int msgShowLoading = 1001;
	public final int msgHideLoading = 1002;
	/**
	 * Built while the activity is constructed, so it binds to the looper of the thread that
	 * creates activities, which is the main thread.
	 */
	public Handler handler = new LoginOrBindHandler(this, Looper.myLooper());
	
	public View inputView; //登录输入验证码界面
	public View bindView;	//绑定手机号界面
	public View loginView; //账号密码登录界面

	public View actionBarView;
	public TextView titleView;
	public LinearLayout backView;

	public EditText phoneNumEdit;	//登录界面：手机号码输入框
	public EditText pwdEdit;		//登录界面：密码输入框
	public ImageView pwdShowView;	//登录界面：密码显示隐藏
	public EditText imgCodeEdit;   //图形验证码输入框
	public ImageView codeImageView;    //图形验证码
	public ImageView clearPhoneView;
	public ImageView clearPwdView;
	public TextView activeCodeHelpView;	//收不到验证码请求帮助

	public View accountView;
	public WxLoginHelper authHelper;
	/**
	 * Captcha key from the latest fetchPicCode call. Each fetch replaces it, so listeners reading
	 * it through getSignature get the key of the most recently requested image.
	 */
	public String signature = "";
	public AuthManager.LoginCallback loginCallback = new LoginOrBindHintCallback(this);

	public Button getCodeButton;
	/**
	 * -1 means no third-party login is pending. onActivityResult forwards results to
	 * AuthSdkLauncher only while this equals requestCodeWeibo (1103), and both password logins
	 * reset it to -1.
	 */
	public int requestType = -1;
	public final int requestCodeWechat = 1101;
	public final int requestCodeQq = 1102;
	public final int requestCodeWeibo = 1103;
	//登录请求结果回调
	public ImageLoader.ResultCallback loginListener = new LoginOrBindResultCallback(this);

	public ViewTreeObserver.OnGlobalLayoutListener layoutListener;
	public ViewTreeObserver viewTreeObserver;

	/**
	 * At most one executor is kept here. startCountdown shuts the old one down before it creates
	 * the next.
	 */
	public ScheduledExecutorService countdownExecutor = null;


	// Accessors for the extracted listener classes
	public static Context getContext(LoginOrBindActivity activity) { return activity.context; }
	public static Handler getHandler(LoginOrBindActivity activity) { return activity.handler; }
	public static WxLoginHelper getAuthHelper(LoginOrBindActivity activity) { return activity.authHelper; }
	public static Button getCodeButtonOf(LoginOrBindActivity activity) { return activity.getCodeButton; }
	public static ImageView getCodeImage(LoginOrBindActivity activity) { return activity.codeImageView; }
	public static EditText getImgCodeEdit(LoginOrBindActivity activity) { return activity.imgCodeEdit; }
	public static ViewTreeObserver.OnGlobalLayoutListener getLayoutListener(LoginOrBindActivity activity) { return activity.layoutListener; }
	public static void setLayoutListener(LoginOrBindActivity activity, ViewTreeObserver.OnGlobalLayoutListener listener) { activity.layoutListener = listener; }
	public static ViewTreeObserver getViewTreeObserver(LoginOrBindActivity activity) { return activity.viewTreeObserver; }
	public static View getLoginView(LoginOrBindActivity activity) { return activity.loginView; }
	public static TextView getTitleView(LoginOrBindActivity activity) { return activity.activeCodeHelpView; } // the countdown line under the code
	public static String getPhoneNumber(LoginOrBindActivity activity) { return activity.readPhoneInput(); }
	public static String getSignature(LoginOrBindActivity activity) { return activity.signature; }
	public static boolean isBindPhone(LoginOrBindActivity activity) { return activity.isBindPhone; }
	public static boolean isPwdVisibleOf(LoginOrBindActivity activity) { return activity.isPwdVisible; }
	public static void setPwdVisible(LoginOrBindActivity activity, boolean visible) { activity.isPwdVisible = visible; }
	public static void setRequestType(LoginOrBindActivity activity, int requestType) { activity.requestType = requestType; }
	/**
	 * Acts on the static counter shared by all instances. startCountdown resets it to 90 before
	 * scheduling a task each second.
	 */
	public static void decrementCountdown() { countdown--; }
	public static void invokeAccountLogin(LoginOrBindActivity activity) { activity.submitAccountLogin(); }
	public static void invokeBindBackButton(LoginOrBindActivity activity, boolean fromVerifyCode) { activity.bindBackButton(fromVerifyCode); }
	public static void invokeChangePassword(LoginOrBindActivity activity, String oldPwd, String newPwd) { activity.changePassword(oldPwd, newPwd); }
	public static void invokeFetchPicCode(LoginOrBindActivity activity) { activity.fetchPicCode(); }
	public static void invokeFinishWithCancel(LoginOrBindActivity activity) { activity.finishWithCancel(); }
	public static void invokeHandleLoginResult(LoginOrBindActivity activity, ApiResponse resp) { activity.handleLoginResult(resp); }
	public static void invokeInitViewMode(LoginOrBindActivity activity) { activity.initViewMode(); }
	public static void invokeLoginByPassword(LoginOrBindActivity activity, String account, String password) { activity.loginByPassword(account, password); }
	public static void invokeOpenWebPage(LoginOrBindActivity activity, String url, int protocolType) { activity.openWebPage(url, protocolType); }
	public static void invokePostMessage(LoginOrBindActivity activity, int what, Object obj) { activity.postUiMessage(what, obj); }
	public static void invokeSendLoginSms(LoginOrBindActivity activity) { activity.sendLoginSms(); }
	public static void invokeSendSmsCode(LoginOrBindActivity activity, String verifyCode) { activity.loginByVerifyCode(verifyCode); }
	public static void invokeSetThirdPartyButtons(LoginOrBindActivity activity, boolean wx, boolean qq, boolean wb) { activity.setThirdPartyButtons(wx, qq, wb); }
	public static void invokeShowLoading(LoginOrBindActivity activity, boolean show) { activity.showLoading(show); }
	public static void invokeShowPwdFindOrSet(LoginOrBindActivity activity, boolean isSetPwd) { activity.showPwdFindOrSet(isSetPwd); }
	public static void invokeShowVerifyCode(LoginOrBindActivity activity, String phone) { activity.showVerifyCode(phone); }
	public static void invokeStartCountdown(LoginOrBindActivity activity, String from) { activity.startCountdown(from); }
	public static void invokeSubmitPhoneLogin(LoginOrBindActivity activity, String type, String signature, String timestamp) { activity.submitPhoneLogin(type, signature, timestamp); }
	public static void invokeSwitchLoginMode(LoginOrBindActivity activity, boolean isNumber) { activity.setPhoneInputType(isNumber); }
	public static void invokeThirdPartyLogin(LoginOrBindActivity activity, String type, String tag, String phone) { activity.loginByPhoneCode(type, tag, phone); }
	public static void invokeTogglePwd(LoginOrBindActivity activity) { activity.togglePwdVisibility(); }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initWindow();
		applyWindowStyle(true);
		context = LoginOrBindActivity.this;
		/*
		 *	isBindPhone: 为true时绑定手机号    false:账号密码登录
		 */
		try {
			// A missing extra or a failed read leaves false, which selects the account login flow
			// in initViewMode.
			isBindPhone = getIntent().getBooleanExtra("isBindPhone", false);
		} catch (Throwable r) {
			r.printStackTrace();
		}
		/*
		 * 密码展示：true  为修改密码或者找回密码、设置密码流程;   false, 密码不展示；
		 * isSetPwd 为true时：设置密码界面; false 修改密码界面
		 * */
		boolean isPwdShow = false; //是否展示修改密码或找回密码、设置密码
		boolean isSetPwd = false; //是否展示设置密码界面
		try {
			isPwdShow = getIntent().getBooleanExtra("isPwdShow", false);

			isSetPwd = getIntent().getBooleanExtra("isSetPwd", false);
		} catch (Throwable r) {
			r.printStackTrace();
		}

		// bindViews must follow setContentView and come before both branches below, since they use
		// titleView, backView and the panels it looks up.
		setContentView(R.layout.uac_activity_login);
		bindViews();

		isPwdVisible = isPwdShow;

        // 若是仅修改密码或找回密码流程  跳到密码操作界面
		if (isPwdShow) {
			// The back button is wired for the non-verify-code case before the password panel
			// opens.
			bindBackButton(false);
			showPwdFindOrSet(isSetPwd);
		} else {
            //登录相关
			initViewMode();
		}
		
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// Third-party sign-in results arrive here as a new intent to this existing instance rather
		// than through onActivityResult.
		handleThirdPartyResult(intent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// Request code 10110 goes to AuthSdk after its context is pointed at this activity. Any
		// other code reaches AuthSdkLauncher only while requestType equals requestCodeWeibo.
		if (requestCode == 10110) {
			AuthSdk.Holder.instance.context = context;
			AuthSdk.Holder.instance.onActivityResult(requestCode, resultCode, intent);
		} else if (this.requestType == requestCodeWeibo){
			AuthSdkLauncher.Holder.instance.onActivityResult(requestCode, resultCode, intent);
		}
	}
	
	@Override
	public void onDestroy() {
		// Unregisters the callback added by registerCallback. This also runs when the password
		// flow never registered it.
		AuthManager.getInstance().removeLoginCallback(loginCallback);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// 实体返回键与界面返回按钮走同一逻辑
		if (backView != null) {
			// The hardware back key reuses whichever LoginSubmitListener bindBackButton last
			// attached, so both back paths follow the current fromVerifyCode mode.
			backView.performClick();
		} else {
			super.onBackPressed();
		}
	}
	private void showLoading(boolean show) {
		findViewById(R.id.view_loading).setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/**
	 * 切换密码显示或隐藏
	 */
	private void togglePwdVisibility() {
		// The flag is flipped first, so the branch below applies the new state: visible shows the
		// hide icon and hidden shows the show icon.
		isPwdVisible = !isPwdVisible;
		if (isPwdVisible) {
			pwdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			pwdShowView.setImageResource(R.drawable.uac_edit_pwd_hide_icon);
		} else {
			pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			pwdShowView.setImageResource(R.drawable.uac_edit_pwd_show_icon);
		}
		String pwd = pwdEdit.getText().toString();
		// 将光标移至末尾
		pwdEdit.setSelection(pwd.length());
	}

	//获取输入账户
	private String readPhoneInput() {
		// Returns null when the box is not bound yet or is empty. Otherwise it returns the text
		// with every space removed, so a formatted "138 1234 5678" comes back as "13812345678".
		if (phoneNumEdit==null) {
			return null;
		}
		String phone = phoneNumEdit.getText().toString();
		if (TextUtils.isEmpty(phone)) {
			return null;
		}
		if(phone.contains(" ")){
			phone = phone.replace(" ","");
		}
		return phone;
	}

	private void registerCallback() {
		// The remove before add keeps a single registration when initAccountView runs again
		// through initViewMode. A new WxLoginHelper is created on each call.
		initAuthHelper();
		AuthManager.getInstance().removeLoginCallback(loginCallback);
		AuthManager.getInstance().addLoginCallback(loginCallback);
	}

	/*
	 * 绑定手机号界面初始化
	 */
	private void initPhoneBindView() {
		// Points the shared phoneNumEdit, clearPhoneView, imgCodeEdit and codeImageView fields at
		// the bind panel's views. The set-password and account screens point the same fields at
		// their own views.
		phoneNumEdit = (EditText) findViewById(R.id.edit_bind_phone_num);
		clearPhoneView = (ImageView) findViewById(R.id.img_clear_bind_phone_input);

		imgCodeEdit = (EditText) findViewById(R.id.edit_img_verify_code);
		codeImageView = (ImageView) findViewById(R.id.img_code);
		codeImageView.setOnClickListener(new SwitchModeClickListener(this));

		View btnBindGetCode = findViewById(R.id.btn_bind_get_code);
		btnBindGetCode.setOnClickListener(new BindAccountClickListener(this));

		bindClearButton(phoneNumEdit, clearPhoneView, true);

		// Requests a first captcha with a new signature as soon as the panel opens.
		fetchPicCode();
	}

	/*
	 * 用户修改密码界面初始化
	 */
	private void initChangePwdView() {
		// Only the old-password box is handed to the listener here, and the panel has no clear
		// buttons or keyboard observer.
		final EditText oldPwdEdit = (EditText) findViewById(R.id.edit_old_pwd);

		View btnChangePwd = findViewById(R.id.btn_ok_changePwd);
		btnChangePwd.setOnClickListener(new ChangePasswordClickListener(this,oldPwdEdit));
	}

	/*
	 * 控件绑定
	 */
	private void bindViews() {
		// Hides every panel and the loading overlay and clears the title, so each flow starts from
		// a blank screen and shows only the panel it needs.
		inputView = findViewById(R.id.input_view);
		loginView = findViewById(R.id.view_login);
		bindView = findViewById(R.id.view_bind);

		actionBarView = findViewById(R.id.view_action_bar);
		backView = (LinearLayout) findViewById(R.id.ll_back);
		titleView = (TextView) findViewById(R.id.tv_bar_title);
		findViewById(R.id.view_pwd_change).setVisibility(View.GONE);
		findViewById(R.id.view_pwd_find_or_set).setVisibility(View.GONE);
		findViewById(R.id.view_loading).setVisibility(View.GONE);

		titleView.setText("");
		inputView.setVisibility(View.GONE);
		bindView.setVisibility(View.GONE);
		loginView.setVisibility(View.GONE);
	}

	/*
	 * 找回或设置密码界面初始化
	 */
	private void initSetPwdView() {
		// activeCodeEdit and smsCodeEdit below look up the same view id, so both refer to one box.
		EditText activeCodeEdit = (EditText) findViewById(R.id.edit_smsCode_setPwd);
		phoneNumEdit = (EditText) findViewById(R.id.edit_phone_num_setPwd);
		clearPhoneView = (ImageView) findViewById(R.id.img_clear_setPwd);

		imgCodeEdit = (EditText) findViewById(R.id.edit_img_code_setPwd);
		codeImageView = (ImageView) findViewById(R.id.img_code_setPwd);
		codeImageView.setOnClickListener(new ToggleModeClickListener(this));
		getCodeButton = (Button) findViewById(R.id.btn_get_code_setPwd);
		getCodeButton.setOnClickListener(new FindPasswordClickListener(this));

		// This local hides the pwdEdit field, which keeps pointing at the account login box, so
		// togglePwdVisibility does not act on this screen.
		EditText pwdEdit = (EditText) findViewById(R.id.edit_pwd_setPwd);
		EditText surePwdEdit = (EditText) findViewById(R.id.edit_pwd_sure_setPwd);
		EditText smsCodeEdit = (EditText) findViewById(R.id.edit_smsCode_setPwd);

		// Clears earlier input and re-enables the code button, so reopening the screen after a
		// countdown starts fresh.
		pwdEdit.setText("");
		surePwdEdit.setText("");
		smsCodeEdit.setText("");
		imgCodeEdit.setText("");
		getCodeButton.setText(R.string.uac_get_sms_active_code);
		getCodeButton.setEnabled(true);
		View btnFG = findViewById(R.id.btn_ok_setPwd);
		btnFG.setOnClickListener(new RegisterClickListener(this,pwdEdit, surePwdEdit, smsCodeEdit, activeCodeEdit));

		bindClearButton(phoneNumEdit, clearPhoneView, true);
		fetchPicCode();
	}

	private void fetchPicCode() {
		// The millisecond timestamp makes each signature differ, so every call asks for a new
		// captcha. The hash is stored before the load starts, which lets CaptchaLoadCallback and
		// later requests read the matching key.
		signature = System.currentTimeMillis() + Build.BRAND + DeviceIdUtil.getDeviceId(context) + AuthManager.getInstance().getAppId();
		signature = DeviceIdUtil.md5(signature);
		ImageLoader.getInstance(context).loadCaptcha(signature, new CaptchaLoadCallback(this));
	}

	/*
	 * 账户登录界面初始化
	 */
	private void initAccountView() {
		// 账号登录回调
		registerCallback();

		accountView = findViewById(R.id.ll_account_view);
		pwdEdit = (EditText) findViewById(R.id.edit_pwd_input);
		phoneNumEdit = (EditText) findViewById(R.id.edit_phone_num);
		clearPhoneView = (ImageView) findViewById(R.id.img_clear_input);
		clearPwdView = (ImageView) findViewById(R.id.img_clear_input_pwd);
		pwdShowView = (ImageView) findViewById(R.id.img_pwd_show);
		clearPhoneView.setVisibility(View.GONE);
		clearPwdView.setVisibility(View.GONE);

		setPhoneInputType(true);

		setLoginClickListeners();
		setPwdListeners();
		observeKeyboard(accountView, findViewById(R.id.view_focus));
	}

	private void setLoginClickListeners(){
		findViewById(R.id.tv_about_clause).setOnClickListener(new LoginOrBindTabOneClick(this));

		findViewById(R.id.tv_about_policy).setOnClickListener(new LoginOrBindTabTwoClick(this));
		findViewById(R.id.tv_by_account).setOnClickListener(new LoginOrBindFlagOffClick(this));
		findViewById(R.id.tv_by_phone).setOnClickListener(new LoginOrBindFlagOnClick(this));
		// 登录
		View loginByPhone = findViewById(R.id.btn_login_by_phone);
		loginByPhone.setOnClickListener(new LoginOrBindSendSmsClick(this));
		// 登录
		View loginByAccount = findViewById(R.id.btn_login_by_account);
		loginByAccount.setOnClickListener(new LoginOrBindAccountLoginClick(this));
		// 忘记密码
		findViewById(R.id.tv_by_find_pwd).setOnClickListener(new LoginOrBindResendClick(this));
	}

	/*
	 * app用户密码相关操作、密码可见隐藏切换
	 */
	private void setPwdListeners(){

		pwdShowView.setOnClickListener(new LoginOrBindActionClick(this));
		bindClearButton(phoneNumEdit,clearPhoneView,true);
		bindClearButton(pwdEdit,clearPwdView,false);
	}


	private void submitAccountLogin() {
		// Clearing requestType keeps a later activity result from being routed to the Weibo
		// handler.
		requestType = -1;
		String phone = readPhoneInput();
		// The number must be exactly 11 characters after spaces are stripped. For example, "138
		// 1234 5678" becomes 11 digits and passes, while "1381234567" has 10 and fails.
		if (TextUtils.isEmpty(phone) || phone.length() != 11) {
			showToast(context, R.string.uac_tips_error_phone_num);
			return;
		}
		String password = pwdEdit.getText().toString();
		// The password length must fall between 6 and 18 characters, inclusive. A 5-character or
		// 19-character password shows the length error and sends nothing.
		if (TextUtils.isEmpty(password) || password.length() > 18 || password.length() < 6) {
			showToast(context, R.string.uac_tips_error_pwd_length_error);

			return;
		}

		// readPhoneInput is read a second time here and gives the same value already checked
		// above.
		ImageLoader.getInstance(context).passwordLogin(readPhoneInput(), password, loginListener);
	}

	private void initAuthHelper() {
		authHelper = new WxLoginHelper();
		authHelper.register(this);
	}
	
	/**
	 * This can run more than once through invokeInitViewMode. It first hides the password, loading
	 * and input panels, then shows only the bind or login panel, as isBindPhone selects.
	 */
	private void initViewMode() {
		findViewById(R.id.view_pwd_change).setVisibility(View.GONE);
		findViewById(R.id.view_pwd_find_or_set).setVisibility(View.GONE);
		findViewById(R.id.view_loading).setVisibility(View.GONE);
		actionBarView.setVisibility(View.VISIBLE);
		
		titleView.setText("");
		inputView.setVisibility(View.GONE);

		if (isBindPhone) {
			loginView.setVisibility(View.GONE);
			bindView.setVisibility(View.VISIBLE);
			initPhoneBindView(); //绑定手机号界面初始化
        } else {
			bindView.setVisibility(View.GONE);
			loginView.setVisibility(View.VISIBLE);
            initAccountView();  //登录界面初始化
		}

		// Runs after either panel is set up, so back leaves the whole screen rather than a
		// verify-code step.
		bindBackButton(false);
	}

	private void bindBackButton(boolean fromVerifyCode) {
		// Each call replaces the previous listener. fromVerifyCode tells LoginSubmitListener
		// whether back should leave the code-entry panel.
		backView.setOnClickListener(new LoginSubmitListener(this, fromVerifyCode));
	}

	//重发验证码倒计时开始
	private void startCountdown(String from) {
		// Resets the shared counter before the new task starts, so a restart always counts a full
		// 90 seconds.
		countdown = 90;
		try {
			if (countdownExecutor != null) {
				// The shutdown is wrapped so that a failure only gets logged and a new executor is
				// still created below.
				countdownExecutor.shutdown();
				countdownExecutor = null;
			}
		} catch (Throwable e) {
			String error = TextBuilder.concat("[initFindOrSetPwdView][executorService shutdown][Throwable]", e);
			Logger.error(TAG, error);
		}
        //初始化计时器与计时器内更新内容初始化
		countdownExecutor = CountdownExecutors.newScheduledExecutor();
		// The "findpwd" source disables the code button and schedules UserMsgCountdownTask, while
		// "login" schedules LoginOrBindCountdownTask. Both tick every second starting immediately.
		// Any other source creates an executor but schedules nothing.
		if (TextUtils.equals(from, "findpwd")) {
			getCodeButton.setEnabled(false);
			countdownExecutor.scheduleAtFixedRate(new UserMsgCountdownTask(this, "btn_get_code_setPwd"), 0, 1, TimeUnit.SECONDS);
		} else if (TextUtils.equals(from, "login")) {
			countdownExecutor.scheduleAtFixedRate(new LoginOrBindCountdownTask(this,"btn_get_code_setPwd"), 0, 1, TimeUnit.SECONDS);
		}
	}

	/*
	 * 密码修改、找回密码界面
	 */
    private void showPwdFindOrSet(boolean isSetPwd) {
		// Both password screens run with the password shown.
		isPwdVisible = true;
		if (isSetPwd) {
            //设置密码的操作界面
			findViewById(R.id.view_pwd_find_or_set).setVisibility(View.VISIBLE);
			titleView.setText(R.string.uac_set_pwd_title);
			initSetPwdView();

			// Only the set-password screen watches the keyboard, using its confirm button as the
			// view to keep in sight.
			observeKeyboard(findViewById(R.id.view_pwd_find_or_set), findViewById(R.id.btn_ok_setPwd));
		} else {
            //修改密码的操作界面
				findViewById(R.id.view_pwd_change).setVisibility(View.VISIBLE);
				titleView.setText(R.string.uac_changed_pwd_title);
				initChangePwdView();
		}
	}
	
	private void sendLoginSms() {
		// Hashes the millisecond timestamp, the app id and a fixed string with DeviceIdUtil.md5.
		// It then passes the hash and that same timestamp, as a decimal string, to
		// submitPhoneLogin for a "login" code request.
		long timestamp = System.currentTimeMillis();
		String signature = timestamp + AuthManager.getInstance().getAppId() + "YOUR_SIGN_SECRET";
		
		signature = DeviceIdUtil.md5(signature);
		submitPhoneLogin("login", signature, timestamp+"");
	}

	//获取输入用户验证码
	private void showVerifyCode(String phone) {
		// Swaps the bind or login panel for the code-entry panel and shows the destination number
		// in the spaced format of formatPhone.
		bindView.setVisibility(View.GONE);
		loginView.setVisibility(View.GONE);
		inputView.setVisibility(View.VISIBLE);

		((TextView)findViewById(R.id.tv_code_get_phone)).setText(getResources().getString(R.string.uac_label_active_code_had_send_to)
				+ " " + formatPhone(phone));

		bindBackButton(true);//返回其输入绑定手机号或用户登录界面

		// Only the login flow starts the resend countdown here, with its help link shown but
		// disabled. The bind flow shows the panel without a countdown.
		if (!isBindPhone){
			activeCodeHelpView = (TextView) findViewById(R.id.tv_active_code_help);
			activeCodeHelpView.setEnabled(false);
			activeCodeHelpView.setVisibility(View.VISIBLE);
			activeCodeHelpView.setOnClickListener(new LoginOrBindSendSmsAltClick(this));
			startCountdown("login");
		}

		// Focus goes straight to the code boxes. LoginVerifyCodeListener fires once all of them
		// are filled.
		VerifyCodeView verifyCodeView = (VerifyCodeView) findViewById(R.id.verify_code_view);
		verifyCodeView.requestFocus();
		//验证码填满执行响应事件
		verifyCodeView.setInputCompleteListener(new LoginVerifyCodeListener(this,verifyCodeView));

	}

    //输入验证码或账号绑定时输入手机号码格式更改并展示
	public static String formatPhone(String phone) {
		// Null or empty input gives "". Input with no digits, such as "abc", also ends as "",
		// because the comparison below finds it differs.
		if (phone == null || phone.length() == 0) {
			return "";
		}
		StringBuilder phoneNo = new StringBuilder();
		for (int i = 0; i < phone.length(); i++) {
			String str = String.valueOf(phone.charAt(i));
			// The pattern is tested against one character per step, so only single digits pass and
			// spaces, dashes and letters are dropped.
			Pattern pattern = Pattern.compile("^[0-9]*$");
			Matcher matcher = pattern.matcher(str);
			// Digits after the eleventh are ignored.
			if (phoneNo.length() < 11) {
				if (phone.charAt(i) != ' ' && matcher.matches()) {
					phoneNo.append(phone.charAt(i));
				}
			}
		}
		// With "13812345678", the first insert gives "138 12345678". Position 8 then falls before
		// the "5", so the second insert gives "138 1234 5678". Shorter input only gets the spaces
		// its length reaches.
		if (phoneNo.length() > 3) {
			phoneNo.insert(3, ' ');
		}
		if (phoneNo.length() > 8) {
			phoneNo.insert(8, ' ');
		}
		// Already formatted input such as "138 1234 5678" rebuilds to the same string, and the
		// original is returned unchanged.
		if (!phoneNo.toString().equals(phone)) {
			return phoneNo.toString();
		}
		return phone;
	}


	private void submitPhoneLogin(final String type, String signature, String timestamp) {
		// Unlike submitAccountLogin, this checks only that the phone is not empty, not its length.
		String phone = readPhoneInput();
		if (TextUtils.isEmpty(phone)) {
			showToast(context, R.string.uac_tips_error_phone_num);
			return;
		}
		if (TextUtils.isEmpty(signature)) {
			showToast(context, R.string.uac_tips_error_pic_code_input_error);
			return;
		}

		// The loading overlay is requested before the call. ActiveCodeCallback receives the phone
		// and type so it can continue the matching flow.
		postUiMessage(msgShowLoading, true);
		ImageLoader.getInstance(context).requestActiveCode(type, phone, signature, timestamp, new ActiveCodeCallback(this, phone, type));
	}

	private void loginByPhoneCode(String type, String tag, String phone) {
		// SetPasswordCallback handles the reply.
		ImageLoader.getInstance(context).phoneCodeLogin(type, tag, phone, new SetPasswordCallback(this));
	}

	private void loginByVerifyCode(String verifyCode) {
		// The phone is read from phoneNumEdit when this runs, so that box must still hold the
		// number the code was sent to.
		ImageLoader.getInstance(context).verifyCodeLogin(readPhoneInput(), verifyCode, new BindResultCallback(this));
	}


	private void changePassword(String oldPwd, String newPwd) {
		// PwdSetCallback handles the reply.
		ImageLoader.getInstance(context).changePassword(oldPwd, newPwd, new PwdSetCallback(this));
	}
	
	private void loginByPassword(String account, String password) {
    	// Clears any pending third-party request type, as submitAccountLogin does, before the
    	// shared loginListener gets the reply.
    	requestType = -1;
	    ImageLoader.getInstance(context).accountLogin(account, password, loginListener);
    }
	
	private void setPhoneInputType(boolean isNumber) {
		phoneNumEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		phoneNumEdit.setHint(R.string.uac_hint_phone_num_input);
	}
	
	/**
	 * Click listeners are attached to all three buttons, while the flags only decide which of
	 * their containers are visible.
	 */
	private void setThirdPartyButtons(boolean isWxSupported, boolean isQqSupported, boolean isWeiboSupported) {
		((Button) findViewById(R.id.btn_wx_login)).setOnClickListener( new LoginOrBindCodeClick(this));

		((Button) findViewById(R.id.btn_qq_login)).setOnClickListener(new LoginOrBindContextClick(this));

		((Button) findViewById(R.id.btn_wb_login)).setOnClickListener(new LoginOrBindAuthClick(this));
		
		findViewById(R.id.ll_wx_login).setVisibility(isWxSupported ? View.VISIBLE : View.GONE);
		findViewById(R.id.ll_qq_login).setVisibility(isQqSupported ? View.VISIBLE : View.GONE);
		findViewById(R.id.ll_wb_login).setVisibility(isWeiboSupported ? View.VISIBLE : View.GONE);
	}

	private void finishWithCancel() {
		// The caller sees RESULT_CANCELED with no data.
		setResult(RESULT_CANCELED);
		finish();
	}

	private void finishWithSuccess() {
		// On success the caller gets RESULT_OK with a "loginResult" extra of "ok".
		Intent data = new Intent();
		data.putExtra("loginResult", "ok");
		setResult(RESULT_OK, data);
		finish();
	}

	private void observeKeyboard(final View contentV, View btnV) {
		// The fields keep only the most recent listener and observer. Listener classes reach them
		// through getLayoutListener and getViewTreeObserver.
		layoutListener = new KeyboardLayoutListener(this, btnV, contentV);
		viewTreeObserver = contentV.getViewTreeObserver();
		viewTreeObserver.addOnGlobalLayoutListener(layoutListener);
	}

	public static void formatPhoneText(EditText v, String phone) {
		// Null or empty input leaves the box untouched.
		if (v == null || phone == null || phone.length() == 0) {
			return;
		}
		String newPhone = formatPhone(phone);
		// Text is set only when formatting changes it. This lets a text watcher call this method
		// without looping, since the second pass finds the text already formatted. The cursor then
		// moves to the end.
		if (!TextUtils.equals(newPhone, phone)) {
			v.setText(newPhone);
			v.setSelection(newPhone.length());
		}
	}

	private void bindClearButton(final EditText edit, final ImageView clearBtn, final boolean isPhoneText) {
		// isPhoneText is passed to the watcher so phone boxes can be handled differently from
		// password boxes.
		clearBtn.setOnClickListener(new ClearTextClickListener(this, edit));
		edit.addTextChangedListener(new ClearIconTextWatcher(this, edit, clearBtn, isPhoneText));
	}

	private void openWebPage(String url, int protocolType) {
		try {

			// An empty url opens nothing. Errors while starting WebViewActivity are logged instead
			// of thrown.
			if (TextUtils.isEmpty(url)) {
				return;
			}
			Intent intent = new Intent();
			intent.setClass(this,WebViewActivity.class);
			intent.putExtra("webUrl", url);
			intent.putExtra("protocol_type",protocolType);
			startActivity(intent);
		} catch (Throwable e) {
			String error = TextBuilder.concat("[startToUrl][Throwable]", e);
			Logger.error(TAG, error);
		}
	}
	
	private void postUiMessage(int what, Object obj) {
		// Sends through handler, so the work runs on the handler's looper rather than the caller's
		// thread.
		Message msg = handler.obtainMessage();
		msg.what = what;
		msg.obj = obj;
		handler.sendMessage(msg);
	}
	
	private void handleLoginResult(ApiResponse resp) {
		// A null response is treated as a generic login failure.
		if (resp == null) {
			showToast(context, R.string.uac_tips_error_login_failed);
			return;
		}
		// Code 0 is success and finishes with RESULT_OK. Any other code shows the server message,
		// or the generic failure text when that message is empty.
		if (resp.code == 0) {
			showToast(context, R.string.uac_tips_login_ok);
			finishWithSuccess();
		} else {
			if (TextUtils.isEmpty(resp.message)) {
				showToast(context, R.string.uac_tips_error_login_failed);
			} else {
				showToast(context, resp.message);
			}
		}
	}

	private void handleThirdPartyResult(Intent intent) {
		// The loading message goes out before the result is checked. Missing extras read as -1 for
		// both values.
		postUiMessage(msgShowLoading, true);
		int result = intent.getIntExtra("loginResult", -1);
        int from = intent.getIntExtra("from", -1);

		// Only a result of 200 continues, passing the from value and auth code to loginThirdParty.
		// Any other value, including a missing one, posts the loading message with false and shows
		// the auth-failed toast.
		if (200 == result) {
            String authCode = intent.getStringExtra("authCode");
            loginThirdParty(from, authCode);
        } else {
			postUiMessage(msgShowLoading, false);
            showToast(context, R.string.uac_tips_error_login_third_auth_failed);
        }
    }

    private void loginThirdParty(int from, String authCode) {
        // Uses the same loginListener as the password logins, so all three paths end in the same
        // result handling.
        ImageLoader.getInstance(context).thirdPartyLogin(from, authCode, loginListener);
    }

}
