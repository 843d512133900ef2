/*
 * A pull-to-refresh container around an X5 web view that adds a progress bar, an error panel with
 * a retry button, and load-time reporting. createView inflates the layout and wires the retry
 * button; setupWebView then configures the web view, attaches the clients, syncs cookies and
 * starts the first load. onRefresh either hands off to a RefreshListener, with a 20-second
 * fallback that stops the spinner, or reloads the page itself. onInterceptTouchEvent lets mostly
 * sideways drags at the top of the page go to the page. reportTiming measures elapsed time from
 * construction and sends it to EventReporter in non-debug builds.
 */
package com.jaltelio.QDReader.webview.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.xs8.app.R;

import com.jaltelio.QDReader.components.api.Urls;
import com.jaltelio.QDReader.core.UserCenterHelper;
import com.jaltelio.QDReader.core.config.AppConfig;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.network.NetworkUtil;
import com.jaltelio.QDReader.core.network.WebCookieSynchronizer;
import com.jaltelio.QDReader.core.report.EventReporter;
import com.jaltelio.QDReader.core.report.TrackArg;
import com.jaltelio.QDReader.view.QDRefreshRecyclerView;
import com.jaltelio.QDReader.webview.QDWebViewProgressBar;
import com.jaltelio.QDReader.webview.WebCallback;
import com.jaltelio.QDReader.webview.engine.WebViewSchemes;
import com.jaltelio.QDReader.webview.engine.webview.X5WebView;
import com.jaltelio.QDReader.webview.engine.webview.jsbridge.AuthorizeConfig;
import com.jaltelio.QDReader.webview.engine.webview.jsbridge.PluginInfo;
import com.jaltelio.QDReader.webview.engine.webview.offline.loader.callback.LoadCallback;
import com.jaltelio.QDReader.webview.other.ProgressListener;
import com.jaltelio.QDReader.webview.other.QDAuthorizeConfig;
import com.jaltelio.QDReader.webview.other.QDWebChromeClient;
import com.jaltelio.QDReader.webview.plugins.QDAppApiPlugin;
import com.jaltelio.QDReader.webview.plugins.QDDeviceApiPlugin;
import com.jaltelio.QDReader.webview.plugins.QDEventApiPlugin;
import com.jaltelio.QDReader.webview.plugins.QDUiApiPlugin;
import com.jaltelio.QDReader.widget.QDToast;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;
import java.util.Map;

public class QDWebView extends QDRefreshRecyclerView implements Handler.Callback {
    /**
     * Each plugin gets a namespace name, a label and a version; the fragment's PluginDispatcher
     * registers this array as a whole.
     */
    public static final PluginInfo[] PLUGINS = {
            new PluginInfo(QDEventApiPlugin.class, "event", "qdsdk.event.* API", "1.0"),
            new PluginInfo(QDUiApiPlugin.class, "ui", "qdsdk.ui.* API", "1.0"),
            new PluginInfo(QDAppApiPlugin.class, "app", "qdsdk.app.* API", "1.0"),
            new PluginInfo(QDDeviceApiPlugin.class, "device", "qdsdk.device.* API", "1.0"),
    };

    private Context context;
    private View rootView;
    X5WebView webView;
    private LoadCallback offlineCallback;
    private View.OnClickListener titleClickListener;

    private RefreshListener refreshListener;
    private VisibleListener visibleListener;

    private LinearLayout errorView;
    private TextView retryButton;
    private String url;
    /**
     * Set once in init, so every timing reported by reportTiming is measured from when this view
     * was constructed.
     */
    private long startTime;
    private boolean pullRefreshEnabled = true;
    /**
     * Fixed threshold, in the same units as MotionEvent coordinates, that onInterceptTouchEvent
     * compares horizontal movement against.
     */
    private int touchSlop = 20;

    QDWebViewProgressBar progressBar;
    private boolean progressEnabled = false;
    /**
     * Built with this view as its Handler.Callback, so the delayed message that onRefresh sends
     * comes back to handleMessage.
     */
    private UserCenterHelper handler;
    /**
     * Tracks which of the web view and the error panel is shown, so that setErrorState does
     * nothing when asked for the state it is already in.
     */
    private boolean errorState;

    boolean hasLoaded = false;
    boolean pendingReload = false;
    int pendingStep = -1;
    boolean loadFinished = false;

    public QDWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public QDWebView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public QDWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        startTime = System.currentTimeMillis();
        handler = new UserCenterHelper(this);
    }

    public long getStarHybirdTime() {
        return startTime;
    }

    /**
     * Inflates the layout only while webView is null, so later calls return the same rootView and
     * do not rebind the listeners.
     */
    @Override
    protected View createView(Context context) {
        if (webView == null) {
            rootView = LayoutInflater.from(context).inflate(R.layout.qdwebview, null);
            webView = (X5WebView) rootView.findViewById(R.id.webView);
            progressBar = (QDWebViewProgressBar) rootView.findViewById(R.id.browser_progress);
            errorView = (LinearLayout) rootView.findViewById(R.id.qd_loading_view_error);
            retryButton = (TextView) rootView.findViewById(R.id.qd_loading_view_retry_btn);
            // The error state is cleared first so the web view is visible again; otherwise the
            // reload branch in onRefresh, which needs a visible web view, would skip the reload.
            retryButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setErrorState(false);
                    setRefreshing(true);
                    onRefresh();
                }
            });
            setOnRefreshListener(new RefreshAdapter(this));
        }
        return rootView;
    }

    /**
     * Swaps the web view and the error panel and turns pull-to-refresh off while the error panel
     * is shown. Each visibility change is made only when the view is not already in the target
     * state.
     */
    public void setErrorState(boolean show) {
        if (errorState != show) {
            if (!show) {
                if (null != webView && webView.getVisibility() != View.VISIBLE) {
                    webView.setVisibility(View.VISIBLE);
                    setRefreshEnable(true);
                }
                if (null != errorView && View.GONE != errorView.getVisibility()) {
                    errorView.setVisibility(View.GONE);
                }
            } else  {
                if (null != webView && View.GONE != webView.getVisibility()) {
                    webView.setVisibility(View.GONE);
                    setRefreshEnable(false);
                }
                if (null != errorView && errorView.getVisibility() != View.VISIBLE) {
                    errorView.setVisibility(View.VISIBLE);
                }
            }
            errorState = show;
        }
    }

    /**
     * Can only switch progress on; passing false leaves the current value unchanged. It must run
     * before setupWebView, which reads it to decide whether to attach the progress bar.
     */
    public void setProgressEnabled(boolean enabled) {
        if (enabled) {
            this.progressEnabled = enabled;
        }
    }

    public X5WebView getWebView() {
        return webView;
    }

    public void onRefresh() {
        // With no network, the spinner is stopped and error code -10004's message is shown, so the
        // listener and the reload are never reached.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            if (isRefreshing()) {
                setRefreshing(false);
            }
            QDToast.Show(context, ErrorCode.getResultMessage(-10004), false);
            return;
        }

        if (refreshListener != null) {
            refreshListener.onRefresh();
            // If the listener's load is still running, what -1 is posted for 20000 ms;
            // handleMessage then stops the spinner if loading has not finished by then.
            if (getIsLoading()) {
                handler.sendEmptyMessageDelayed(-1, 20000);
            }
        } else {
            // The page is reloaded only while the web view is visible, so nothing reloads while
            // the error panel is shown.
            if (null != webView && webView.getVisibility() == VISIBLE) {
                webView.reload();
            }
        }
    }

    public void setUrl(String url) {
        this.url = url;
        if (webView != null) {
            loadUrlWithInfo(webView, url);
        }
    }

    /**
     * Adds a QDInfo header only when AppConfig returns a non-empty value; otherwise the URL loads
     * with an empty header map.
     */
    private void loadUrlWithInfo(X5WebView view, String url) {
        Map<String, String> extraHeaders = new HashMap<>();
        String info = AppConfig.getInstance().getQDInfo();
        if (info != null && info.length() > 0) {
            extraHeaders.put("QDInfo", info);
        }
        view.loadUrl(url, extraHeaders);
    }

    /**
     * Only what -1 is handled. Returning false means the message is not marked as consumed.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case -1:
                if (getIsLoading()) {
                    setRefreshing(false);
                }
                break;
        }
        return false;
    }

    public void setPullRefresh(boolean enable) {
        pullRefreshEnabled = enable;
    }

    /**
     * With pull refresh turned off this always returns true. Otherwise the result follows the
     * page's vertical scroll: any scroll offset above 0 gives true, and offset 0 gives false. The
     * superclass answer is used only before the web view exists.
     */
    @Override
    public boolean isReadyForPull() {
        if (pullRefreshEnabled) {
            if (null == webView) {
                return super.isReadyForPull();
            }
            return webView.getWebScrollY() > 0;
        }
        return true;
    }

    public String getCurrentUrl() {
        return url;
    }

    /**
     * A 300 ms fade from full opacity to none, used by fadeOutProgress on the progress bar.
     */
    private AnimationSet createFadeOut(Context context) {
        AnimationSet animationSet = new AnimationSet(context, null);
        AlphaAnimation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(300);
        animationSet.addAnimation(animation);
        return animationSet;
    }

    private float downX;
    private float downY;

    /**
     * The touch points are tracked only while the page is scrolled to the very top. At any other
     * scroll position the superclass decides.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (null != webView && webView.getWebScrollY() == 0) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float moveX = event.getX();
                    float moveY = event.getY();
                    float differX = Math.abs(moveX - downX);
                    float differY = Math.abs(moveY - downY);
                    QDLog.d("QDWebView", "x5 move----" + moveX + "   " + downX + "   " + touchSlop);
                    // In effect the event is left to the page whenever dx > dy or dx > 20. For
                    // example, dx 10 and dy 8 is not intercepted because 10 > 8, while dx 5 and dy
                    // 30 falls through to the superclass.
                    if ((differX > differY * 1.5) || (differX) > touchSlop || ((differX <= touchSlop) && differX > differY)) {
                        return false;
                    }
                    break;
                default:
                    break;
            }
        }
        return super.onInterceptTouchEvent(event);
    }

    /**
     * this.webView must already exist, and createView is where it is assigned in this file. Call
     * setProgressEnabled first if the progress bar should follow page loads.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void setupWebView(String url, QDWebChromeClient webChromeClient, WebViewClient webViewClient, LoadCallback callback) {
        offlineCallback = callback;
        this.webView.setWebChromeClient(webChromeClient);
        this.webView.setWebViewClient(webViewClient);
        this.webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        this.webView.requestFocusFromTouch();
        if (progressEnabled) {
            webChromeClient.setProgressBar(progressBar, progressListener);
        }
        try {
            WebSettings webSettings = this.webView.getSettings();
            if (webSettings != null) {
                webSettings.setJavaScriptEnabled(true);
                webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                // The app's suffix is added to the engine's default user agent instead of
                // replacing it.
                webSettings.setUserAgentString(webSettings.getUserAgentString() + AppConfig.getInstance().getUserAgentSuffix());
                webSettings.setDomStorageEnabled(true);
                webSettings.setDatabaseEnabled(true);
                webSettings.setAppCacheEnabled(true);
                webSettings.setAllowFileAccess(true);
                webSettings.setUseWideViewPort(true); //将图片调整到适合webview的大小
                webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小

                // The guard keeps this setter from being called below API 16.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    webSettings.setAllowUniversalAccessFromFileURLs(false);
                }
            }
            this.webView.setClickable(true);
            this.webView.setOnTouchListener(new WebTouchListener(this));
            registerWebView();
            // Installs QDAuthorizeConfig globally for the JS bridge, so it affects every web view
            // that uses AuthorizeConfig.
            AuthorizeConfig.setClass(QDAuthorizeConfig.class);
            // An empty URL leaves this.url unchanged and starts no load; the fragment passes null
            // in offline mode.
            if (!TextUtils.isEmpty(url)) {
                this.url = url;
                if (Urls.containsPkgId(url)) {
                    reportTiming("DEV_initWebContainerDidLoad", 1, System.currentTimeMillis());
                }
                // In offline mode the page is not requested here. This load also goes without the
                // QDInfo header that setUrl adds. Any exception above is only logged, and the
                // settings after the failing call are skipped.
                if (!WebViewSchemes.offlineMode) {
                    this.webView.loadUrl(url);
                }
            }
        } catch (Exception e) {
            QDLog.exception(e);
        }
    }


    /**
     * Copies cookies into webView through WebCookieSynchronizer; setupWebView calls it before the
     * first load.
     */
    public void registerWebView() {
        WebCookieSynchronizer.getInstance().sync(webView);
    }

    /**
     * Returns true only when there was history to go back to, so the caller can handle the key
     * itself when it gets false.
     */
    public boolean goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public void setRefreshListener(RefreshListener listener) {
        this.refreshListener = listener;
    }

    /**
     * A null listener is ignored, so once a listener has been set it cannot be cleared through
     * this method; setTitleClickListener works the same way.
     */
    public void setWebViewVisibleChangeListener(VisibleListener visibleListener) {
        if (visibleListener != null) {
            this.visibleListener = visibleListener;
        }
    }

    public void setTitleClickListener(OnClickListener titleClickListener) {
        if (titleClickListener != null) {
            this.titleClickListener = titleClickListener;
        }
    }

    public void performTitleClick(View titleView) {
        if (titleClickListener != null) {
            titleClickListener.onClick(titleView);
        }
    }

    public void onWebViewShown() {
        if (visibleListener != null) {
            visibleListener.onVisibleChanged(true);
        }
    }

    /**
     * Besides telling the listener, this stops any pull-refresh spinner that is still running.
     */
    protected void onWebViewHidden() {
        if (visibleListener != null) {
            visibleListener.onVisibleChanged(false);
        }
        if (getIsLoading()) {
            setRefreshing(false);
        }
    }

    public void onDestroyWebView() {
    }

    WebCallback webCallback = new WebCallbackAdapter(this);

    ProgressListener progressListener = new ProgressListenerAdapter(this);

    public void resumeProgress() {
        if (progressListener != null && progressEnabled) {
            progressListener.onStateChanged(true);
        }
    }

    /**
     * What happens once the fade ends is left to FadeOutListener.
     */
    final void fadeOutProgress() {
        AnimationSet animationSet = createFadeOut(context);
        animationSet.setAnimationListener(new FadeOutListener(this));
        progressBar.startAnimation(animationSet);
    }

    /**
     * The elapsed time is endTime minus the construction time; for example, a start of 1000 and an
     * end of 1450 give 450.
     */
    public void reportTiming(String eventId, int step, long endTime) {
        long time = endTime - startTime;
        QDLog.d("[hybird] id:" + eventId + " ,step " + step + " ,time " + time);
        // Steps 5 and 6 replace the caller's event id with fixed ids. Step 6 also shows a toast in
        // debug builds.
        if (step == 5) {
            eventId = "DEV_JS_DOMComplete";
        } else if (step == 6) {
            eventId = "DEV_JS_AJAXFinish";
            if (AppConfig.getInstance().isDebug()) {
                Toast.makeText(context, "[hybird] id: DEV_JS_AJAXFinish ,step " + step + " ,time " + time, Toast.LENGTH_LONG).show();
            }
        }
        // Reports go out only outside debug builds, with the page path and the elapsed
        // milliseconds as the two tracking arguments.
        if (!AppConfig.getInstance().isDebug()) {
            TrackArg track = new TrackArg(20161022, getUrlPath());
            TrackArg perform = new TrackArg(20162011, String.valueOf(time));
            EventReporter.report(eventId, false, perform, track);
        }
    }

    /**
     * Only URLs containing "pkgid=", in any letter case, produce a path; every other URL gives "".
     */
    private String getUrlPath() {
        if (!TextUtils.isEmpty(url) && url.toLowerCase().contains("pkgid=")) {
            String param = "?";
            String path = getCurrentUrl().substring(0, getCurrentUrl().indexOf(param, 1));
            int viewsIndex = getCurrentUrl().indexOf("/views/", 1);
            // viewsIndex is found in the full URL but applied to the cut path; both agree because
            // "/views/" comes before the '?'.
            if (viewsIndex > 0) {
                return path.substring(viewsIndex);
            }
        }
        return "";
    }
}
