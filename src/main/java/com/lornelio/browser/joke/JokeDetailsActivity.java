/*
 * Shows one joke passed in through the launch intent, either as a video player or as a
 * text-and-image header, above a paged list of comments. A bottom bar lets the user write a
 * comment, like, collect and share. onCreate binds the views first, then reads the extras, builds
 * the adapter with the joke header, starts the header ad and the first comment page, and applies
 * the day or night theme last. Like, collect and comment actions change the shared joke object and
 * the list at once, then send a signed request off the UI thread. Observers, callbacks and
 * listeners live in separate classes that reach this activity's state through the static accessors
 * at the end. Both back paths return the like and collect state to the caller.
 */
package com.lornelio.browser.joke;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bc.datalayer.DataManagerImpl;
import com.bc.datalayer.model.JokeCommentResponse;
import com.bc.datalayer.model.JokeListResponse;
import com.bc.account.datalayer.schedulers.SchedulerProvider;
import com.bc.mediation.sdk.ad.nativead.BcNative;
import com.bc.mediation.sdk.ad.nativead.ViewBinder;
import com.blankj.utilcode.util.NetworkUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lornelio.browser.joke.adapter.JokeDetailsAdapter;
import com.lornelio.browser.joke.view.JokeView;
import com.lornelio.browser.joke.view.MultiImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.service.player.video.video.MyStandardVideoPlayer;
import com.umeng.socialize.UMShareAPI;

import app.account.AccountHelper;
import lib.browser.core.utils.CountFormatter;
import com.bc.imageloader.ImageLoader;
import app.core.base.util.KeyboardUtils;
import app.browser.base.util.SignUtils;
import joke.ui.CommentAdListener;
import joke.ui.CommentLoadMoreListener;
import joke.ui.CommentTextWatcher;
import joke.ui.CommentsObserver;
import joke.ui.DetailActionObserver;
import joke.ui.DetailFollowObserver;
import joke.ui.DetailReportObserver;
import joke.ui.FullscreenClickListener;
import joke.ui.HeaderAdListener;
import joke.ui.ImageClickListener;
import joke.ui.JokeShareListener;
import joke.ui.LikeLoginCallback;
import joke.ui.CommentLoginCallback;
import joke.ui.ScrollToTopTask;
import app.joke.ad.AdNoviceStrategy;
import app.resources4.AnalyticsTracker;
import f.o.b.r.settings.PreferenceProvider;
import app.joke.util.SharePopup;
import com.lornelio.browser.R;
import app.util.DensityUtil;
import util.ToastUtils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Detail screen for a joke (text, image or video) with its comments.
 */
public class JokeDetailsActivity extends AppCompatActivity implements View.OnClickListener {
  public static final String TAG = "JokeDetailsActivity";
  public static final String JOKE_LIST_RESPONSE_EXTRA = "JokeListResponse";
  public static final String VIDEO_SEEK_EXTRA = "video_seek";
  public static final String AUTO_PLAY_EXTRA = "auto_play";
  public static final int DEFAULT_NONE = 0;
  public static final int REQUEST_CODE = 789;
  public static final String JOKE_LIST_POSITION_EXTRA = "JOKE_LIST_POSITION";
  public static final String HAS_LIKE_EXTRA = "HAS_LIKE";
  public static final String HAS_COLLECT_EXTRA = "HAS_COLLECT";
  public LinearLayout inputLayout, countLayout, headerAdParent;
  public TextView sendButton, likeCountText, commentCountText;
  public ImageView collectImage, likeImage, shareButton, commentCountImage;
  public EditText commentEdit;
  public LinearLayoutManager linearLayoutManager;
  public ClassicsHeader header;
  public ClassicsFooter footer;
  public RecyclerView recyclerView;
  public MyStandardVideoPlayer videoPlayer;
  public JokeListResponse joke;
  public TextView backButton, titleView;
  public SmartRefreshLayout refreshLayout;
  public RelativeLayout inHeader;
  public View titleLeftLine, supportView;
  public View emptyView;
  public BcNative headerAd, commentAd;

  public ImageView noCompanyImage;
  public TextView noCompanyText;
  public View footerView;
  /**
   * Next comment page to request; it starts at 1 and each fetchComments call advances it.
   */
  public int commentPage = 1;
  public JokeDetailsAdapter adapter;
  /**
   * Backing list of the adapter; setupRecyclerView puts a placeholder entry with commentType 1 at
   * index 0, so real comments start at index 1.
   */
  public List<JokeCommentResponse> comments;
  public SharePopup shareHelper;
  /**
   * Start position handed to the player's seek-on-start; 0 means playback starts from the
   * beginning.
   */
  public long videoSeek;
  public boolean autoPlay;      // Start playback as soon as the player is set up.
  /**
   * Defaults to true and is not read in this class; isPlayAllowed and setPlayAllowed expose it.
   */
  public boolean playAllowed = true;
  /**
   * Time in ms of the last like click seen by the throttle; it is reset to 0 after an unlike.
   */
  public long lastLikeTime;
  public long interval = 1000L; // Like click rate limit interval: once per second.
  public int listPosition;      // Position of this joke in the calling list.
  public int commentAdPosition; // Position at which to insert the comment ad.

  /**
   * Requests the native ad shown among the comments, skipped when its preference is off (default
   * on) or the novice strategy blocks ads. It starts through loadCommentAdFor, not from onCreate,
   * and CommentAdListener receives the result.
   */
  private void loadCommentAd() {
    if (!PreferenceProvider.getBoolean("joke_details_comment_ad", true) || !AdNoviceStrategy.shouldShowAd) return;
    ViewBinder binder = getAdBinder();
    List<ViewBinder> binders = new ArrayList<>();
    binders.add(binder);
    commentAd = new BcNative(this, "1268", binders, new CommentAdListener(this));
    commentAd.loadAd();
  }

  /**
   * Requests the ad for the header, behind the same preference-and-strategy gate but with its own
   * key and placement id; HeaderAdListener receives the result and can reach headerAdParent
   * through getHeaderAdParent.
   */
  private void loadHeaderAd() {
    if (!PreferenceProvider.getBoolean("joke_details_header_ad", true) || !AdNoviceStrategy.shouldShowAd) return;
    ViewBinder binder = getAdBinder();
    List<ViewBinder> binders = new ArrayList<>();
    binders.add(binder);
    headerAd = new BcNative(this, "1267", binders, new HeaderAdListener(this));
    headerAd.loadAd();
  }

  /**
   * Must run after initView, because it touches shareButton, and before setupRecyclerView, which
   * reads joke.id. Missing extras leave videoSeek at 0, autoPlay false and listPosition -1.
   */
  private void readIntentExtras() {
    Intent intent = getIntent();
    if (intent != null) {
      joke = (JokeListResponse) intent.getSerializableExtra(JOKE_LIST_RESPONSE_EXTRA);
      videoSeek = intent.getLongExtra(VIDEO_SEEK_EXTRA, DEFAULT_NONE);
      autoPlay = intent.getBooleanExtra(AUTO_PLAY_EXTRA, false);
      listPosition = intent.getIntExtra(JOKE_LIST_POSITION_EXTRA, -1);
    }
    /* Show share button and wire share action */
    shareButton.setVisibility(View.VISIBLE);
    // The share popup is created on the first tap and reused afterwards.
    shareButton.setOnClickListener(v -> {
      if (shareHelper == null) shareHelper = new SharePopup();
      shareHelper.showSharePopup(JokeDetailsActivity.this, joke);
    });
  }

  /**
   * Both ad requests use this one layout; the binder maps its title, media and call-to-action
   * views.
   */
  private ViewBinder getAdBinder() {
    ViewBinder binder = new ViewBinder.Builder(R.layout.joke_detail_header_ad_item_layout)
      .titleId(R.id.ad_title)
      .mideaId(R.id.ad_media)
      .callToActionId(R.id.ad_btn)
      .build();
    binder.setNativeType(1);
    return binder;
  }

  private void initHeaderAdParent() {
    LayoutInflater inflater = LayoutInflater.from(this);
    // Inflated without a parent; only the inner ad container is kept, for the header ad listener
    // to fill.
    View inflate = inflater.inflate(R.layout.item_header_ad_layout, null);
    headerAdParent = inflate.findViewById(R.id.ll_ad_parent);
  }

  private void initEmptyView() {
    LayoutInflater inflater = LayoutInflater.from(JokeDetailsActivity.this);
    // The list's parent supplies the layout params, but the view is not attached here;
    // applyEmptyView hands it to the adapter.
    emptyView = inflater.inflate(R.layout.empty_view, (ViewGroup) recyclerView.getParent(), false);
  }

  private void initFooterView() {
    LayoutInflater inflater = LayoutInflater.from(JokeDetailsActivity.this);
    // Footer shown when there are no comments; its image and text are kept so applyTheme can
    // recolor them.
    footerView = inflater.inflate(R.layout.item_joke_details_footer_view, null);
    noCompanyImage = footerView.findViewById(R.id.iv_no_comment);
    noCompanyText = footerView.findViewById(R.id.tv_no_comment);
  }

  private void addJokeHeader() {
    LayoutInflater inflater = LayoutInflater.from(JokeDetailsActivity.this);
    View jokeHeaderView = null;
    if (joke != null) {
      // jokeType 1 is a video; types 2 and 3 share the text-and-image layout.
      if (joke.jokeType == 1) {
        /* Video joke header */
        jokeHeaderView = inflater.inflate(R.layout.item_joke_details_video, null);
        // The player sits outside the list, so the refresh layout is pushed 200dp down to start
        // below it.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) refreshLayout.getLayoutParams();
        params.topMargin = DensityUtil.dp2px(200f);
        refreshLayout.setLayoutParams(params);
      } else if (joke.jokeType == 3 || joke.jokeType == 2) {
        /* Image and text joke header */
        jokeHeaderView = inflater.inflate(R.layout.item_joke_details_plain_text_image, null);
      }
      // The inflated view becomes the adapter header before bindJokeItem fills it.
      adapter.addHeaderView(jokeHeaderView);
      bindJokeItem(jokeHeaderView, joke);
    }
  }

  private void bindCountsAndInput() {
    if (joke != null) {
      // Counts go through CountFormatter, the same format the bound like path uses when it updates
      // them.
      likeCountText.setText(CountFormatter.format(joke.likeCount));
      commentCountText.setText(CountFormatter.format(joke.commentCount));
    }
    commentEdit.addTextChangedListener(new CommentTextWatcher(this));
  }

  private void setupRecyclerView() {
    linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    recyclerView.setLayoutManager(linearLayoutManager);
    configureItemAnimator();

    // This placeholder is why addFooterIfEmpty treats a data size of 1 as no comments, and why a
    // new comment is inserted at index 1.
    comments = new ArrayList<>();
    JokeCommentResponse dummyHeader = new JokeCommentResponse();
    dummyHeader.commentType = 1;
    comments.add(0, dummyHeader);

    // joke.id is read here, so readIntentExtras must already have set a non-null joke.
    adapter = new JokeDetailsAdapter(comments, joke.id);
    recyclerView.setAdapter(adapter);

    // Order: the joke header, then the header ad container and request, then the footer, then the
    // first page of comments.
    addJokeHeader();
    initHeaderAdParent();
    loadHeaderAd();
    initFooterView();
    fetchComments();
  }

  private void setupRefresh() {
    // Pull-to-refresh is off; only the load-more gesture is used, and it pages comments through
    // CommentLoadMoreListener.
    refreshLayout.setEnableRefresh(false);
    refreshLayout.setOnLoadMoreListener(new CommentLoadMoreListener(this));
  }

  private void clearTitle() {
    titleView.setText("");
  }

  /* Load the next page of comments */
  private void fetchComments() {
    // The post-increment sends the current page and then advances it: the first call asks for page
    // 1 with 10 items and leaves commentPage at 2. The request runs on the io scheduler, and
    // CommentsObserver gets the result on the UI thread.
    DataManagerImpl.SingletonHolder.INSTANCE.getJokeCommentList1(joke.id, commentPage++, 10)
      .subscribeOn(SchedulerProvider.getInstance().io())
      .observeOn(SchedulerProvider.getInstance().ui())
      .subscribe(new CommentsObserver(this));
  }

  private void loadMoreComments() {
    fetchComments();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Forwards activity results to the share SDK so a share flow started from this screen can
    // complete.
    UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onBackPressed() {
    // If the video player was in full screen, the press only leaves full screen and the screen
    // stays open.
    if (GSYVideoManager.backFromWindowFull(this))
      return;
    // The launch intent is reused as the result. It carries the list position plus the current
    // like and collect flags so the caller can update its row.
    Intent intent = getIntent();
    intent.putExtra(JOKE_LIST_POSITION_EXTRA, listPosition);
    intent.putExtra(HAS_LIKE_EXTRA, joke.hasLiked);
    intent.putExtra(HAS_COLLECT_EXTRA, joke.hasCollected);
    setResult(Activity.RESULT_OK, intent);
    super.onBackPressed();
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.back) {
      /* Back navigation */
      Intent intent = getIntent();
      intent.putExtra(JOKE_LIST_POSITION_EXTRA, listPosition);
      intent.putExtra(HAS_LIKE_EXTRA, joke.hasLiked);
      intent.putExtra(HAS_COLLECT_EXTRA, joke.hasCollected);
      setResult(Activity.RESULT_OK, intent);
      finish();
    } else if (v.getId() == R.id.btn_send) {
      /* Send comment */
      if (!NetworkUtils.isConnected()) {
        ToastUtils.show(R.string.net_work_error, Toast.LENGTH_SHORT);
        return;
      }
      // Disabled to block repeat sends. Each branch below re-enables it except the unbound one,
      // which hands the text to CommentLoginCallback.
      sendButton.setClickable(false);
      String commentContent = commentEdit.getText().toString().trim();
      if (!TextUtils.isEmpty(commentContent)) {
        if (AccountHelper.getInstance(this).isLoggedIn()) {
          if (AccountHelper.getInstance(this).isBound()) {
            JokeCommentResponse comment = new JokeCommentResponse();
            comment.content = commentContent;
            comment.commentType = 2;
            comment.userIconUrl = AccountHelper.getInstance(this).getUserInfo().userHeadUrl;
            comment.userName = AccountHelper.getInstance(this).getUserInfo().userNickName;
            // The new comment appears at once, right after the placeholder at index 0, before the
            // request is sent.
            adapter.addData(1, comment);
            commentEdit.setText("");
            KeyboardUtils.hideKeyboard(this);
            submitComment(commentContent);
            sendButton.setClickable(true);
            // Once the list holds a comment, the no-comment footer no longer applies.
            removeFooterIfPresent();
            commentEdit.postDelayed(new ScrollToTopTask(JokeDetailsActivity.this), 100L);
          } else {
            // For an account that is not bound, user info is synced and CommentLoginCallback
            // receives the typed text to carry on.
            AccountHelper.getInstance(this).addLoginCallback(new CommentLoginCallback(this, commentContent));
            AccountHelper.getInstance(this).syncUserInfo();
          }
        } else {
          sendButton.setClickable(true);
          AccountHelper.getInstance(this).showAccountUi();
          ToastUtils.show(R.string.please_login_first, Toast.LENGTH_SHORT);
        }
      } else {
        sendButton.setClickable(true);
        ToastUtils.showShort(getString(R.string.fa_biao_null_tips));
      }
    } else if (v.getId() == R.id.comment_count_layout) {
      /* Scroll back to the top */
      recyclerView.scrollToPosition(0);
    } else if (v.getId() == R.id.like_count_layout) {
      /* Like toggle */
      if (!NetworkUtils.isConnected()) {
        ToastUtils.show(R.string.net_work_error, Toast.LENGTH_SHORT);
        return;
      }
      if (AccountHelper.getInstance(this).isLoggedIn()) {
        if (AccountHelper.getInstance(this).isBound()) {
          // Toggle like: pass 1 when liked, pass 2 when unliked
          if (System.currentTimeMillis() - lastLikeTime > interval) {
            if (joke.hasLiked) {
              --joke.likeCount;
              joke.hasLiked = false;
              likeCountText.setText(CountFormatter.format(joke.likeCount));
              likeImage.setImageResource(JokeView.isNightMode ? R.drawable.like_night : R.drawable.like);
              submitLike("2");
            } else {
              ++joke.likeCount;
              joke.hasLiked = true;
              likeCountText.setText(CountFormatter.format(joke.likeCount));
              likeImage.setImageResource(R.drawable.liked);
              submitLike("1");
            }
          }
          lastLikeTime = System.currentTimeMillis();
          // Clearing the time after an unlike means the next like is never throttled.
          if (!joke.hasLiked) /*Don't throttle unlike.*/{
            lastLikeTime = 0L;
          }
        } else {
          // Without a bound account the count and icon change locally only; no request is sent
          // here, and LikeLoginCallback takes over after the sync.
          if (joke.hasLiked) {
            --joke.likeCount;
            joke.hasLiked = false;
            likeCountText.setText(String.valueOf(joke.likeCount));
            likeImage.setImageResource(JokeView.isNightMode ? R.drawable.like_night : R.drawable.like);
          } else {
            ++joke.likeCount;
            joke.hasLiked = true;
            likeCountText.setText(String.valueOf(joke.likeCount));
            likeImage.setImageResource(R.drawable.liked);
          }
          AccountHelper.getInstance(this).addLoginCallback(new LikeLoginCallback(this));
          AccountHelper.getInstance(this).syncUserInfo();
        }
      } else {
        AccountHelper.getInstance(this).showAccountUi();
        ToastUtils.show(R.string.please_login_first, Toast.LENGTH_SHORT);
      }
    } else if (v.getId() == R.id.collect_layout) {
      /* Collect toggle */
      if (!NetworkUtils.isConnected()) {
        ToastUtils.show(R.string.net_work_error, Toast.LENGTH_SHORT);
        return;
      }
      // Collect checks only login, not binding. The flag and icon flip first, and the request
      // carries the new state.
      if (AccountHelper.getInstance(this).isLoggedIn()) {
        if (joke.hasCollected) {
          joke.hasCollected = false;
          collectImage.setImageResource(JokeView.isNightMode ? R.drawable.collect_night : R.drawable.collect);
        } else {
          joke.hasCollected = true;
          collectImage.setImageResource(R.drawable.collected);
        }
        // Toggle collect: pass 1 when collected, pass 2 when uncollected
        submitCollect(joke.hasCollected ? "1" : "2");
      } else {
        AccountHelper.getInstance(this).showAccountUi();
        ToastUtils.show(R.string.please_login_first, Toast.LENGTH_SHORT);
      }
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.joke_details_activity);
    // The status bar color follows the night-mode flag, with dark status icons.
    ImmersionBar.with(this)
      .statusBarColor(JokeView.isNightMode ? R.color.dark_main_color : R.color.light_main_color)
      .statusBarDarkFont(true, 0.2f)
      .init();
    initView();
    clearTitle();
    // Read before any ad listener needs it; the default position is 4.
    commentAdPosition = PreferenceProvider.getInt("joke_details_comment_ad_position", 4);
    readIntentExtras();
    setupRefresh();
    setupRecyclerView();
    initEmptyView();
    bindCountsAndInput();
    // Runs last because it reads the joke's flags and recolors the footer views created during
    // setupRecyclerView.
    applyTheme(JokeView.isNightMode);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Either ad may still be null when its preference or strategy gate skipped the request.
    if (headerAd != null) {
      headerAd.destroy();
    }
    if (commentAd != null) {
      commentAd.destroy();
    }
    // The play tag set in setupVideoPlayer ties the shared player manager to this screen, so video
    // from another screen is left alone.
    if (GSYVideoManager.instance().getPlayTag().equals(TAG)) {
      GSYVideoManager.releaseAllVideos();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    if (GSYVideoManager.instance().getPlayTag().equals(TAG)) {
      GSYVideoManager.onPause();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    if (GSYVideoManager.instance().getPlayTag().equals(TAG)) {
      GSYVideoManager.onResume(false);
    }
  }

  /**
   * Hides the keyboard when touching above the input bar.
   */
  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    // Filled with the input bar's screen position; index 1 is its top edge. Touches above it hide
    // the keyboard, and the event is always passed on.
    int[] leftTopLocation = new int[2];
    inputLayout.getLocationOnScreen(leftTopLocation);
    if (ev.getY() < leftTopLocation[1]) {
      KeyboardUtils.hideKeyboard(this);
    }
    return super.dispatchTouchEvent(ev);
  }

  /**
   * context must be an Activity, because the result comes back through startActivityForResult with
   * REQUEST_CODE. entry is only logged, as the source of the analytics event.
   */
  public static void launch(Context context, JokeListResponse joke, long videoSeek, boolean autoPlay, int entry,
                            int listPosition) {
    Intent intent = new Intent(context, JokeDetailsActivity.class);
    intent.putExtra(JOKE_LIST_RESPONSE_EXTRA, joke);
    intent.putExtra(VIDEO_SEEK_EXTRA, videoSeek);
    intent.putExtra(AUTO_PLAY_EXTRA, autoPlay);
    intent.putExtra(JOKE_LIST_POSITION_EXTRA, listPosition);
    ((Activity) context).startActivityForResult(intent, REQUEST_CODE);

    /* Track analytics for opening joke detail. */
    Bundle bundle = new Bundle();
    bundle.putInt("source", entry);
    AnalyticsTracker.logEventWithBundle(context, "show_joke_details", bundle);
  }

  private void bindJokeItem(View view, JokeListResponse joke) {
    boolean isUseNightMode = JokeView.isNightMode;
    // For a video, the activity-level player is shown and set up, while the list header holds only
    // the author and the text.
    if (joke.jokeType == 1) {
      videoPlayer.setVisibility(View.VISIBLE);
      setupVideoPlayer(videoPlayer, joke);
      ImageView videoHeadView = view.findViewById(R.id.img_head);
      TextView videoNickNameView = view.findViewById(R.id.tv_user_name);
      TextView videoTextContentView = view.findViewById(R.id.tv_content);
      videoNickNameView.setText(joke.userName);
      videoTextContentView.setText(joke.content);
      videoNickNameView.setTextColor(
          isUseNightMode ? getResources().getColor(R.color.dark_text_color) : getResources().getColor(R.color.color888888));
      videoTextContentView.setTextColor(isUseNightMode
        ? getResources().getColor(R.color.dark_text_color) : getResources().getColor(R.color.color222222));
      ImageLoader.load(videoHeadView.getContext(), joke.userIconUrl, R.drawable.default_head, videoHeadView);
    } else if (joke.jokeType == 3 || joke.jokeType == 2) {
      ImageView pictureUserHeadView = view.findViewById(R.id.img_head);
      TextView pictureNickNameView = view.findViewById(R.id.tv_user_name);
      TextView pictureTextContentView = view.findViewById(R.id.tv_content);
      pictureNickNameView.setText(joke.userName);
      pictureTextContentView.setText(joke.content);
      pictureNickNameView.setTextColor(
          isUseNightMode ? getResources().getColor(R.color.dark_text_color) : getResources().getColor(R.color.color888888));
      pictureTextContentView.setTextColor(isUseNightMode
        ? getResources().getColor(R.color.dark_text_color) : getResources().getColor(R.color.color222222));
      // The grid shows every picture URL of the joke, and ImageClickListener handles taps on them.
      MultiImageView gridImageView = view.findViewById(R.id.multiply_image);
      gridImageView.setList(joke.picUrlList);
      gridImageView.setOnItemClickListener(new ImageClickListener(JokeDetailsActivity.this));
      ImageLoader.load(pictureUserHeadView.getContext(), joke.userIconUrl, R.drawable.default_head,
        pictureUserHeadView);
    }
  }

  @SuppressLint("ResourceType")
  public void applyTheme(boolean mode) {
    int mainBgColor = mode ? getResources().getColor(R.color.dark_main_color) :
      getResources().getColor(R.color.light_main_color);
    int mainTextColor = mode ? getResources().getColor(R.color.dark_text_color) :
      getResources().getColor(R.color.color222222);
    recyclerView.setBackgroundColor(mainBgColor);
    refreshLayout.setBackgroundColor(mainBgColor);
    refreshLayout.setPrimaryColors(mainBgColor);
    header.setAccentColor(mainTextColor);
    footer.setAccentColor(mainTextColor);
    inHeader.setBackgroundColor(mainBgColor);
    titleLeftLine.setBackgroundColor(getResources().getColor(mode ? R.color.dark_line_color : R.color.common_split_line_light_new));
    backButton.setBackgroundResource(R.drawable.setting_back_night);
    supportView.setBackgroundResource(mode ? R.color.dark_line_color : R.color.color_eeeeee);
    inputLayout.setBackgroundColor(mainBgColor);
    likeCountText.setTextColor(mainTextColor);
    commentCountText.setTextColor(mainTextColor);
    sendButton.setTextColor(mainTextColor);
    commentEdit.setTextColor(mainTextColor);
    commentEdit.setHintTextColor(mode ? getResources().getColor(R.color.dark_text_color) : getResources().getColor(R.color.color888888));
    commentEdit.setBackgroundResource(mode ? R.drawable.shape_for_joke_edittext_input_dark : R.drawable.shape_for_joke_edittext_input);
    likeImage.setImageResource(mode ? R.drawable.like_night : R.drawable.like);
    if (joke.hasLiked) {
      likeImage.setImageResource(R.drawable.liked);
    }
    collectImage.setImageResource(mode ? R.drawable.collect_night : R.drawable.collect);
    if (joke.hasCollected) {
      collectImage.setImageResource(R.drawable.collected);
    }
    commentCountImage.setImageResource(mode ? R.drawable.comment_night : R.drawable.comment);
    findViewById(R.id.line_view).setBackgroundResource(mode ? R.color.dark_line_color : R.color.color_eeeeee);
    shareButton.setImageResource(mode ? R.drawable.share_night : R.drawable.share_icon);
    if (noCompanyImage != null)
      noCompanyImage.setImageResource(mode ? R.drawable.joke_detail_no_news_night : R.drawable.joke_detail_no_news);
    if (noCompanyText != null)
      noCompanyText.setTextColor(mainTextColor);
  }

  private void setupVideoPlayer(MyStandardVideoPlayer videoPlayer, JokeListResponse joke) {
    if (joke != null) {
      // Setup happens only when the first video entry exists and has a non-empty URL; otherwise
      // the player is left unconfigured.
      if (joke.videoInfoList != null && !joke.videoInfoList.isEmpty() && joke.videoInfoList.get(0) != null) {
        if (!TextUtils.isEmpty(joke.videoInfoList.get(0).videoUrl)) {
          //增加封面
          ImageView imageView = new ImageView(videoPlayer.getContext());
          imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
          try {
            // The cover loads with a placeholder for both loading and error and is cached on disk.
            // Any exception from Glide is printed, and player setup still goes on.
            Glide.with(videoPlayer.getContext()).load(joke.videoInfoList.get(0).thumbnailUrl)
              .apply(new RequestOptions().placeholder(R.drawable.joke_load_video_default).error(R.drawable.joke_load_video_default)
              .diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate()).into(imageView);
          } catch (Exception e) {
            e.printStackTrace();
          }
          if (imageView.getParent() != null) {
            ((ViewGroup) imageView.getParent()).removeView(imageView);
          }
          // The first video URL is played with caching on and an empty title.
          videoPlayer.setUp(joke.videoInfoList.get(0).videoUrl, true/*use cache*/, "");
          videoPlayer.setIsTouchWiget(true);
          videoPlayer.setThumbImageView(imageView);
          videoPlayer.setRotateViewAuto(true);
          videoPlayer.setRotateWithSystem(false);
          videoPlayer.setAutoFullWithSize(true);
          videoPlayer.setNeedLockFull(true);
          videoPlayer.setLockLand(true);
          videoPlayer.setShowFullAnimation(false);
          videoPlayer.setShowPauseCover(true);
          // The lifecycle methods compare against this tag before they pause, resume or release
          // the shared player.
          videoPlayer.setPlayTag(TAG);
          videoPlayer.setPlayPosition(0);
          videoPlayer.getBackButton().setVisibility(View.GONE);
          // A non-zero seek passed to launch makes playback resume from that position.
          if (videoSeek != 0L) {
            videoPlayer.setSeekOnStart(videoSeek);
          }
          // With autoPlay, playback starts right away instead of waiting for a tap.
          if (autoPlay) {
            videoPlayer.startPlayLogic();
          }
          // The full-screen button and the playback callbacks are handled by separate classes that
          // receive this activity.
          videoPlayer.getFullscreenButton().setOnClickListener(new FullscreenClickListener(this, videoPlayer));
          videoPlayer.setVideoAllCallBack(new JokeShareListener(JokeDetailsActivity.this, joke));
        }
      }
    }
  }

  private void submitComment(String content) {
    // The token joins the user id, the timestamp and a fixed suffix, then SignUtils signs it; the
    // same timestamp string is sent along with the signature. DetailFollowObserver receives the
    // reply.
    String userUid = AccountHelper.getInstance(this).getUserInfo().userUid;
    String timestamp = String.valueOf(System.currentTimeMillis());
    String token = userUid + timestamp + "SIGN_SALT_PLACEHOLDER";
    String joke_token = SignUtils.sign(token);
    DataManagerImpl.SingletonHolder.INSTANCE.addComment(String.valueOf(joke.id), userUid, content, joke_token, timestamp)
      .subscribeOn(SchedulerProvider.getInstance().io())
      .observeOn(SchedulerProvider.getInstance().ui())
      .subscribe(new DetailFollowObserver(this));
  }

  /**
   * Collect action.
   */
  private void submitCollect(String state) {
    // Same signing scheme as submitComment; state is "1" to collect and "2" to uncollect.
    String userUid = AccountHelper.getInstance(this).getUserInfo().userUid;
    String timestamp = String.valueOf(System.currentTimeMillis());
    String token = userUid + timestamp + "SIGN_SALT_PLACEHOLDER";
    String joke_token = SignUtils.sign(token);
    DataManagerImpl.SingletonHolder.INSTANCE.setCollect(String.valueOf(joke.id), userUid, state, joke_token, timestamp)
      .subscribeOn(SchedulerProvider.getInstance().io())
      .observeOn(SchedulerProvider.getInstance().ui())
      .subscribe(new DetailReportObserver(this));
  }

  /**
   * Like action.
   */
  private void submitLike(String state) {
    // Same signing scheme; state is "1" to like and "2" to unlike.
    String userUid = AccountHelper.getInstance(this).getUserInfo().userUid;
    String timestamp = String.valueOf(System.currentTimeMillis());
    String token = userUid + timestamp + "SIGN_SALT_PLACEHOLDER";
    String joke_token = SignUtils.sign(token);
    DataManagerImpl.SingletonHolder.INSTANCE.setLike(String.valueOf(joke.id), userUid, state, joke_token, timestamp)
      .subscribeOn(SchedulerProvider.getInstance().io())
      .observeOn(SchedulerProvider.getInstance().ui())
      .subscribe(new DetailActionObserver(this));
  }

  private void finishRefreshing() {
    refreshLayout.finishRefresh(1000);
  }

  private void applyEmptyView() {
    adapter.setEmptyView(emptyView);
  }
  public void configureItemAnimator() {
    // With zero durations and change animations off, items are inserted, changed, moved or removed
    // without animation. The cast relies on RecyclerView's default animator being a
    // SimpleItemAnimator.
    recyclerView.getItemAnimator().setAddDuration(0L);
    recyclerView.getItemAnimator().setChangeDuration(0L);
    recyclerView.getItemAnimator().setMoveDuration(0L);
    recyclerView.getItemAnimator().setRemoveDuration(0L);
    ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
  }
  /**
   * Add the footer only when the comment list is empty.
   */
  private void addFooterIfEmpty() {
    // A data size of 1 means only the placeholder is present, so the footer is added only when
    // there are no real comments and all needed views exist.
    if (adapter == null || adapter.getData().size() > 1 || refreshLayout == null || footerView == null)
      return;
    adapter.addFooterView(footerView);
  }
  /**
   * Remove the no-comment footer.
   */
  public void removeFooterIfPresent() {
    // Returns quietly when the adapter or footer has not been created yet.
    if (adapter == null || footerView == null)
      return;
    adapter.removeFooterView(footerView);
  }
  private View createDividerView() {
    View divider = new View(JokeDetailsActivity.this);
    divider.setBackgroundColor(JokeView.isNightMode ? getResources().getColor(R.color.dark_line_color) :
      getResources().getColor(R.color.joke_divider_color));
    // Full-width bar 6dp tall, colored by night mode; the static createDividerView exposes it.
    divider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(6f)));
    return divider;
  }
  private void initView() {
    // Every view used elsewhere is bound here, so this must run before any other setup. Back,
    // share, send and the three count layouts send their clicks to onClick.
    recyclerView = (RecyclerView) findViewById(R.id.rl_joke_details_list);
    videoPlayer = (MyStandardVideoPlayer) findViewById(R.id.video_player);
    footer = (ClassicsFooter) findViewById(R.id.footer);
    header = (ClassicsHeader) findViewById(R.id.header);
    backButton = (TextView) findViewById(R.id.back);
    backButton.setOnClickListener(this);
    backButton.setBackgroundResource(R.drawable.setting_back_night);
    titleView = (TextView) findViewById(R.id.title);
    refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
    inHeader = (RelativeLayout) findViewById(R.id.in_header);
    titleLeftLine = findViewById(R.id.title_left_button_line);
    supportView = findViewById(R.id.support_view);
    shareButton = (ImageView) findViewById(R.id.iv_title_right_button);
    shareButton.setOnClickListener(this);
    inputLayout = (LinearLayout) findViewById(R.id.input_layout);
    countLayout = (LinearLayout) findViewById(R.id.count_layout);
    sendButton = (TextView) findViewById(R.id.btn_send);
    sendButton.setOnClickListener(this);
    commentEdit = (EditText) findViewById(R.id.et_comment);
    likeCountText = (TextView) findViewById(R.id.tv_like_count);
    likeImage = (ImageView) findViewById(R.id.image_like_count);
    findViewById(R.id.like_count_layout).setOnClickListener(this);
    commentCountText = (TextView) findViewById(R.id.tv_comment_count);
    commentCountImage = (ImageView) findViewById(R.id.image_comment_count);
    findViewById(R.id.comment_count_layout).setOnClickListener(this);
    collectImage = (ImageView) findViewById(R.id.image_collect);
    findViewById(R.id.collect_layout).setOnClickListener(this);
  }

  // Entry points for the listener classes in joke.ui
  public static JokeDetailsAdapter getAdapter(JokeDetailsActivity activity) {
    return activity.adapter;
  }

  public static JokeListResponse getJoke(JokeDetailsActivity activity) {
    return activity.joke;
  }

  public static LinearLayout getHeaderAdParent(JokeDetailsActivity activity) {
    return activity.headerAdParent;
  }

  public static BcNative getHeaderAd(JokeDetailsActivity activity) {
    return activity.headerAd;
  }

  public static BcNative getCommentAd(JokeDetailsActivity activity) {
    return activity.commentAd;
  }

  public static int getCommentAdPosition(JokeDetailsActivity activity) {
    return activity.commentAdPosition;
  }

  public static boolean isPlayAllowed(JokeDetailsActivity activity) {
    return activity.playAllowed;
  }

  public static void setPlayAllowed(JokeDetailsActivity activity, boolean playAllowed) {
    activity.playAllowed = playAllowed;
  }

  /**
   * Starts the comment ad request, which onCreate does not make itself.
   */
  public static void loadCommentAdFor(JokeDetailsActivity activity) {
    activity.loadCommentAd();
  }

  /**
   * Fetches the next comment page and advances commentPage.
   */
  public static void loadComments(JokeDetailsActivity activity) {
    activity.loadMoreComments();
  }

  /**
   * These pass-throughs read userUid from the account helper's user info, so that info must be
   * present when they are called.
   */
  public static void sendComment(JokeDetailsActivity activity, String content) {
    activity.submitComment(content);
  }

  public static void sendLike(JokeDetailsActivity activity, String state) {
    activity.submitLike(state);
  }

  public static void addFooterIfEmpty(JokeDetailsActivity activity) {
    activity.addFooterIfEmpty();
  }

  public static View createDividerView(JokeDetailsActivity activity) {
    return activity.createDividerView();
  }
}
