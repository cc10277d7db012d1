/*
 * Runs identity-provider sign-in inside a WebView and hands the result to IDPLoginPresenter.
 * onCreate wires the views, cookies, presenter and a connectivity receiver. Loads start either
 * from that receiver, from a presenter network check, or from a retry, and all of them end in
 * loadLoginUrl. The WebViewClient inspects every navigation for a redirect under REDIRECT_URL_TAG
 * that carries access_token and expires_in, then calls the presenter. Shared flags
 * (mbErrorOccured, pagefinishedloading, isLoginUrlLoadCompleted, bRetainProgress) and the static
 * refreshDate decide when to reload. They also decide whether the page or the refresh panel is
 * shown.
 */
package com.evtanor.vbc.app.views;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.ClientCertRequest;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;
import com.evtanor.vbc.R;
import com.evtanor.vbc.app.presenters.IDPLoginPresenter;
import com.evtanor.vbc.app.views.interfaces.IIDPLoginActivity;
import com.evtanor.vbc.receiver.NetworkStateReceiver;
import com.evtanor.vbc.utils.DateUtils;
import com.evtanor.vbc.utils.Logger;
import com.evtanor.vbc.utils.Utils;

import java.util.Date;
import java.util.List;
import java.util.Locale;

public class IDPLoginActivity extends MainActivity implements IIDPLoginActivity , NetworkStateReceiver.NetworkStateReceiverListener {

    /**
     * Parameter prefix that counts against a redirect in validateRedirectionURL; because matching
     * uses startsWith on the lowercased parameter, "error_description" also matches and counts
     * down too.
     */
    public static final String TAG_LOGIN_ERROR = "error";
    private final String TAG = IDPLoginActivity.class.getSimpleName();

    private RelativeLayout login_refreshcontainer_relativelayout;
    /**
     * Milliseconds between starting a load and running timeoutValidator: 30000 ms is 30 seconds.
     */
    final int requestTimeout = 30000;
    /**
     * When true, startDashboardActivity returns without navigating.
     */
    private boolean eulaInProgress=false;
    private WebView loginWebView;
    private RelativeLayout login_logincontainer_relativelayout;
    /**
     * Set by onReceivedError and cleared before every network check; onPageFinished reads it to
     * choose between hiding the WebView and clearing URL_TO_LOAD.
     */
    private boolean mbErrorOccured=false;
    private ProgressBar login_indicator_progressbar;
    private TextView networkErrorDescription;
    /**
     * Starts true so the first online broadcast starts a load; the receiver clears it and
     * onPageFinished sets it again, so repeated broadcasts during one load don't restart it.
     */
    private boolean pagefinishedloading=true;
    private BroadcastReceiver networkStateReceiver;
    private boolean authValidated=false;
    private boolean logoutDone=false;
    /**
     * Raw text after '=' in the redirect parameters, stored without URL decoding.
     */
    private String ACCESS_TOKEN;
    private String EXPIRES_IN;
    private RelativeLayout login_view;
    private IDPLoginPresenter mPresenter;
    private String registrationToken;
    private Intent onCreateIntent;
    /**
     * Last URL seen by shouldOverrideUrlLoading.
     */
    String currentUrl;
    public static final String TAG_LOGIN_ACCESTOKEN = "access_token";
    public static final String TAG_LOGIN_EXPIRSIN = "expires_in";

    private Handler mHandler;
    /**
     * Posted by onLoginRetryClick and removed in onPause, so a pending retry does not run while
     * paused.
     */
    private final Runnable onRunnable = new Runnable() {
        @Override
        public void run() {
            checkNetwork();
        }
    };

    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A tap retries unless the text is the login_error_network string; errorType only sets
            // error_* strings, so a tap after a page error always retries.
            if (v.getId() == R.id.login_networkerrordescription_textview) {
                if ((networkErrorDescription != null) && (networkErrorDescription.getText().toString().
                        equals(getResources().getString(R.string.login_error_network)))) {

                } else {
                    mbErrorOccured = false;
                    checkNetwork();
                }
            }
        }
    };

    /**
     * Static, so it is shared by all instances; onCreate resets it to null so a new activity
     * always loads on its first resume.
     */
    private static Date refreshDate;
    /**
     * True after a successful token redirect, so the following onPageFinished does not restamp
     * refreshDate; onResume clears it.
     */
    private boolean bRetainProgress = false;
    /**
     * An empty value means the default sign-in URL; a logout intent can preset it, and it is
     * cleared after a page finishes without error.
     */
    private String URL_TO_LOAD = "";
    /**
     * Prefixes that mark the sign-in redirect; load errors on URLs starting with the first entry
     * are not kept as errors.
     */
    public static final String[] REDIRECT_URL_TAG = {"https://auth.example"};
    /**
     * Fires requestTimeout ms after a load starts; if onPageFinished has not set
     * isLoginUrlLoadCompleted by then, the load is stopped and a snackbar is shown.
     */
    private Runnable timeoutValidator = new Runnable() {
        @Override
        public void run() {
            try {
                if (!isLoginUrlLoadCompleted) {
                    onIdleTimeout();
                }
            } catch (Exception e) {
            }
        }
    };
    private boolean isLoginUrlLoadCompleted;
    /**
     * Extras read by updateCookieSettings: TAG_LOGOUT_INFO equal to VALUE_LOGOUT, ignoring case,
     * makes the TAG_LOGIN_URL extra the first URL loaded.
     */
    public static final String TAG_LOGOUT_INFO = "TAG_LOGOUT_INFO";
    public static final String VALUE_LOGOUT = "loggedout";
    public static final String TAG_LOGIN_URL = "TAG_LOGIN_URL";

    private void onIdleTimeout() {
        loginWebView.stopLoading();
        Utils.showSnackBarMessage(login_view, getResources().getString(R.string.error_timeout_internal_check));
    }

    private void logout() {
        // The load runs 5 s later, but the timeout is armed now, so the page gets about 25 s of
        // its 30 s window.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    disableWebView(false);
                    loginWebView.loadUrl(URL_TO_LOAD);
                    isLoginUrlLoadCompleted = false;
                } catch (Exception e) {
                }
            }
        }, 5000);
        // Removing first keeps only one pending timeout.
        mHandler.removeCallbacks(timeoutValidator);
        mHandler.postDelayed(timeoutValidator, requestTimeout);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate runs, so the superclass already sees these
        // views.
        setContentView(R.layout.activity_login_idp);

        super.onCreate(savedInstanceState);

        // Created on the main thread, so every posted runnable touches the WebView on the UI
        // thread.
        mHandler = new Handler();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Only a debuggable build lets a debugger inspect the sign-in page.
            WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }

        // Reads the logout extras into URL_TO_LOAD; this must happen before any load is posted.
        updateCookieSettings();

        mPresenter = new IDPLoginPresenter(this,this);
        login_logincontainer_relativelayout = findViewById(R.id.login_logincontainer_relativelayout);
        login_refreshcontainer_relativelayout = findViewById(R.id.login_refreshcontainer_relativelayout);
        loginWebView = findViewById(R.id.login_webview);
        networkErrorDescription = findViewById(R.id.login_networkerrordescription_textview);
        login_indicator_progressbar = findViewById(R.id.login_indicator_progressbar);
        networkErrorDescription.setOnClickListener(onClickListener);

        loginWebView.setWebViewClient(webViewClient);

        CookieManager.setAcceptFileSchemeCookies(true);

        // Cookies are accepted so the provider's session cookies persist across its redirects.
        CookieManager.getInstance().setAcceptCookie(true);
        loginWebView.getSettings().setJavaScriptEnabled(true);
        loginWebView.getSettings().setDomStorageEnabled(true);

        mPresenter.onCreate();
        mbErrorOccured = false;
        refreshDate = null;
        logoutDone=false;

        // Online: a load starts only if the previous one finished. Offline: the refresh panel
        // replaces the page.
        networkStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (Utils.isinternetActive(IDPLoginActivity.this)) {
                    if (pagefinishedloading) {
                        mbErrorOccured = false;
                        startWebLoginActivity(true);
                    }
                    pagefinishedloading = false;
                } else {
                    login_refreshcontainer_relativelayout.setVisibility(View.VISIBLE);
                    login_logincontainer_relativelayout.setVisibility(View.GONE);
                    loginWebView.setVisibility(View.GONE);
                }
            }
        };

        // CONNECTIVITY_ACTION is a sticky broadcast, so the receiver also runs once on
        // registration with the current state.
        registerReceiver(networkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // Kept so loadLoginUrl can open a notification URL in place of the sign-in page; it is
        // nulled once that URL is loaded.
        onCreateIntent = getIntent();
    }

    private void updateCookieSettings() {
        try {
            // Any exception while reading the extras leaves URL_TO_LOAD empty, which means the
            // default URL.
            String error = getIntent().getStringExtra(TAG_LOGOUT_INFO);
            if (error != null) {
                if (error.equalsIgnoreCase(VALUE_LOGOUT)) {
                    URL_TO_LOAD = getIntent().getStringExtra(TAG_LOGIN_URL);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        // After logoutDone the back key leaves the activity; otherwise it walks back through the
        // WebView history first.
        if (logoutDone) {
            super.onBackPressed();
        } else if (loginWebView.canGoBack()) {
            loginWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onResume() {
        try {
            super.onResume();
            mPresenter.onResume();
            bRetainProgress = false;
            // Reloads only when visible and enough time has passed since the last finished page,
            // so a quick pause and resume keeps the current page.
            if (isActivityVisible()) {
                if (isReadyToRefresh()) {
                    checkNetwork();
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mPresenter.onPause();
        mHandler.removeCallbacks(onRunnable);
    }

    @Override
    public void onStart() {
        super.onStart();
        mPresenter.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        mPresenter.onStop();
        IsTopActivityDashboard();
    }

    @Override
    protected void onDestroy() {
        // Unregistering throws IllegalArgumentException if the receiver is not registered; it is
        // caught so onDestroy completes.
        super.onDestroy();

        mPresenter.onDestroy();

        if (null != networkStateReceiver) {
            try {
                unregisterReceiver(networkStateReceiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Integer division truncates, so diffMinutes must reach 4. A difference of 3.9 units of
     * DateUtils.ONE_MINUTE gives 3 and returns false; 4.0 gives 4 and returns true.
     */
    private boolean isReadyToRefresh() {
        if (refreshDate == null) {
            return true;
        }
        long diff = (new Date()).getTime() - refreshDate.getTime();
        long diffMinutes = diff / DateUtils.ONE_MINUTE;
        if (diffMinutes > 3) {
            return true;
        }
        return false;
    }

    private void SetResumeTime() {
        refreshDate = new Date();
    }

    /**
     * Clears the error flag first so the load that follows is judged on its own outcome.
     */
    private void checkNetwork() {
        mbErrorOccured = false;
        if (null != mPresenter) {
            mPresenter.checkNetworkConnectivity();
        }
    }

    @Override
    public void startWebLoginActivity(boolean isAuthRefresh) {
        // isAuthRefresh is not used: every call shows the WebView and posts the same load.
        disableWebView(false);
        loadLoginUrl();
    }

    @Override
    public void showLoading() {
        Logger.i("show loading progress dialog");
    }

    @Override
    public void hideLoading() {
        Logger.i("show hiding progress dialog");
    }

    public void onLoginRetryClick(View view) {
        showLoading();
        mHandler.post(onRunnable);
    }

    @Override
    public void onLoginSuccess() {
        // The dashboard needs a scope token: the user picks his organisation first.
        startActivity(new Intent(getApplicationContext(), ScopeLoginNewActivity.class));
        finish();
    }


    @Override
    public void onLoginFailed() {

    }

    @Override
    public void startEulaActivity() {

    }

    @Override
    public void onSubmitSuccess(String token) {

    }

    @Override
    public void showAlertBox(String title, String message, String button1Text, String button2Text) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void startDashboardActivity() {
        // Skips navigation while eulaInProgress is set, and finish() removes this activity from
        // the back stack.
        if (eulaInProgress) {
            return;
        }
        startActivity(new Intent(getApplicationContext(), VBCDashboardActivity.class));
        finish();
    }

    // Drops query and fragment so tokens passed in the URL do not reach the log.
    private static String stripUrlParameters(String url) {
        if (url == null) {
            return null;
        }
        return url.split("[?#]")[0];
    }

    private WebViewClient webViewClient = new WebViewClient(){
        @Override
        public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
            Logger.i(TAG , "onReceivedClientCertRequest .... ");
            super.onReceivedClientCertRequest(view, request);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Certificate errors are never bypassed; the load is cancelled and an error is shown.
            handler.cancel();
            // The generic error shows the connection-error title and message with an empty third
            // argument.
            showGenericError(getResources().getString(R.string.error_title_conection_error),getResources().getString(R.string.error_server_connection_msg),"");
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The result of the redirect check is ignored; returning the superclass value lets the
            // WebView load the URL as usual.
            validateRedirectionURL(url);
            validateLogoutUrl(url);
            // Marks the new navigation as not yet finished so timeoutValidator can still stop it.
            isLoginUrlLoadCompleted = false;
            currentUrl = url;
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Blank pages end here without marking completion or cancelling the timeout.
            if (url.toLowerCase().contains("about:blank")) {
                return;
            }
            Logger.i("onPageFinished URL" + stripUrlParameters(url));
            isLoginUrlLoadCompleted = true;
            mHandler.removeCallbacks(timeoutValidator);
            // After an error the page stays hidden; otherwise URL_TO_LOAD is cleared so the next
            // load uses the default.
            if (mbErrorOccured) {
                disableWebView(true);
            } else {
                URL_TO_LOAD = "";
            }
            if (!bRetainProgress) {
                SetResumeTime();
            }
            pagefinishedloading = true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Logger.i("error URL" + stripUrlParameters(failingUrl));
            // errorType hides the WebView and shows the message, even for the redirect URL.
            errorType(errorCode);
            mbErrorOccured = true;

            // Tokens on the redirect URL were already read in shouldOverrideUrlLoading, so a
            // failure loading that URL does not set the error flag.
            if (failingUrl.startsWith(REDIRECT_URL_TAG[0])) {
                mbErrorOccured = false;
            }
        }

        // Counts access_token and expires_in parameters up and error parameters down;
        // both tokens present means a successful login redirect.
        private boolean validateRedirectionURL(String url) {
            for (String redirect : REDIRECT_URL_TAG) {
                if (url.startsWith(redirect) && url.contains("access_token=")) {
                    String keyValuePair = "";
                    // The fragment is preferred over the query, and only the text between the
                    // first and second '#' is used.
                    if (url.contains("#")) {
                        keyValuePair = url.split("#")[1];
                    } else if (url.contains("?")) {
                        keyValuePair = url.split("\\?")[1];
                    }
                    // Fewer than 4 characters cannot hold a usable key=value pair, so the URL is
                    // treated as no match.
                    if (keyValuePair.length() < 4) {
                        return false;
                    }
                    String[] seperated = keyValuePair.split("&");
                    int validatedCount = 0;
                    // Example: "#access_token=a&expires_in=60" counts 2 and signs in;
                    // "#access_token=a&error=e&error_description=d" counts 1-1-1 = -1.
                    for (String criteria : seperated) {
                        if (criteria.toLowerCase(Locale.getDefault()).startsWith(TAG_LOGIN_ACCESTOKEN)) {
                            ACCESS_TOKEN = criteria.split("=")[1];
                            FirebaseInstanceId.getInstance().getToken();
                            validatedCount++;
                        } else if (criteria.toLowerCase(Locale.getDefault()).startsWith(TAG_LOGIN_EXPIRSIN)) {
                            EXPIRES_IN = criteria.split("=")[1];
                            validatedCount++;
                        } else if (criteria.toLowerCase(Locale.getDefault()).startsWith(TAG_LOGIN_ERROR)) {
                            validatedCount--;
                        }
                    }
                    if (validatedCount == 2) {
                        // Keeps refreshDate unchanged for the redirect's page finish and hands
                        // control to the presenter.
                        bRetainProgress = true;
                        authValidated = true;
                        mPresenter.onLoginButtonPressed("USERNAME_PLACEHOLDER","PASSWORD_PLACEHOLDER");
                        return true;
                    }
                    // A negative count means an error redirect: it returns true but nothing is
                    // sent to the presenter.
                    if (validatedCount < 0) {
                        bRetainProgress = false;
                        return true;
                    }
                }
            }

            return false;
        }

        private void validateLogoutUrl(String url) {
        }
    };

    private void deleteCookies() {
        CookieManager cookieManager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later cookies are removed asynchronously and the callback ignores
            // the result; older releases use the synchronous call.
            cookieManager.removeAllCookies(new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean value) {

                }
            });
        } else {
            cookieManager.removeAllCookie();
        }
    }

    private void disableWebView(boolean bDisable) {
        if (bDisable) {
            login_refreshcontainer_relativelayout.setVisibility(View.VISIBLE);
            login_logincontainer_relativelayout.setVisibility(View.GONE);
            loginWebView.setVisibility(View.GONE);
            // Replaces the current page with a static blank document while the refresh panel is
            // shown.
            loginWebView.loadDataWithBaseURL("", "<HTML><BODY bgcolor=\"#111\"><H3></H3></BODY></HTML>", "text/html", "utf-8", "");
        } else {
            login_refreshcontainer_relativelayout.setVisibility(View.GONE);
            login_logincontainer_relativelayout.setVisibility(View.VISIBLE);
            loginWebView.setVisibility(View.VISIBLE);
        }
    }

    private void ShowToast(String Message) {
        Toast.makeText(this, Message, Toast.LENGTH_LONG).show();
    }

    private void loadLoginUrl() {
        // Posted so the WebView is touched on the handler's thread; the timeout below is armed
        // right away.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    disableWebView(false);

                    if (URL_TO_LOAD.isEmpty()) {
                        URL_TO_LOAD = "https://auth.example";
                    }
                    // A notification URL from the launch intent wins over the sign-in URL; the log
                    // line shows a fixed text, not the URL loaded.
                    if(isInNotificationIntentWithUrl(onCreateIntent))
                    {
                        redirectToUrlInNotificationIntent(onCreateIntent);
                    }
                    else {
                        loginWebView.loadUrl(URL_TO_LOAD);
                        Logger.i("URL : https://auth.example");
                    }

                    isLoginUrlLoadCompleted = false;
                } catch (Exception e) {
                }
            }
        });
        mHandler.removeCallbacks(timeoutValidator);
        // Duplicate removals are harmless; after them exactly one timeout is pending.
        mHandler.removeCallbacks(timeoutValidator);
        mHandler.postDelayed(timeoutValidator, requestTimeout);
    }

    private void IsTopActivityDashboard() {
        ActivityManager am = (ActivityManager) this.getApplicationContext().getSystemService(ACTIVITY_SERVICE);
        // Reads the top activity of the current task through getRunningTasks(1).
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);

        if (taskInfo != null && taskInfo.size() > 0) {
            ComponentName topActivity = taskInfo.get(0).topActivity;
        }
    }

    /**
     * Maps a WebViewClient error code to a message, and unlisted codes fall back to error_unknown;
     * for example ERROR_HOST_LOOKUP shows error_host_lookup.
     */
    public void errorType(int errorCode) {

        String errorMessage = getResources().getString(R.string.error_unknown);
        if (errorCode == WebViewClient.ERROR_UNKNOWN) {
            errorMessage = getResources().getString(R.string.error_unknown);

        } else if (errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
            errorMessage = getResources().getString(R.string.error_host_lookup);

        } else if (errorCode == WebViewClient.ERROR_UNSUPPORTED_AUTH_SCHEME) {
            errorMessage = getResources().getString(R.string.error_unsupported_auth_scheme);

        } else if (errorCode == WebViewClient.ERROR_AUTHENTICATION) {
            errorMessage = getResources().getString(R.string.error_authentication);

        } else if (errorCode == WebViewClient.ERROR_PROXY_AUTHENTICATION) {
            errorMessage = getResources().getString(R.string.error_proxy_authentication);

        } else if (errorCode == WebViewClient.ERROR_CONNECT) {
            errorMessage = getResources().getString(R.string.error_connect);

        } else if (errorCode == WebViewClient.ERROR_IO) {
            errorMessage = getResources().getString(R.string.error_io);

        } else if (errorCode == WebViewClient.ERROR_TIMEOUT) {
            errorMessage = getResources().getString(R.string.error_timeout);

        } else if (errorCode == WebViewClient.ERROR_REDIRECT_LOOP) {
            errorMessage = getResources().getString(R.string.error_redirect_loop);

        } else if (errorCode == WebViewClient.ERROR_UNSUPPORTED_SCHEME) {
            errorMessage = getResources().getString(R.string.error_unsupported_scheme);

        } else if (errorCode == WebViewClient.ERROR_FAILED_SSL_HANDSHAKE) {
            errorMessage = getResources().getString(R.string.error_failed_ssl);

        } else if (errorCode == WebViewClient.ERROR_BAD_URL) {
            errorMessage = getResources().getString(R.string.error_bad_url);

        } else if (errorCode == WebViewClient.ERROR_FILE) {
            errorMessage = getResources().getString(R.string.error_file);

        } else if (errorCode == WebViewClient.ERROR_FILE_NOT_FOUND) {
            errorMessage = getResources().getString(R.string.error_file_not_found);

        } else if (errorCode == WebViewClient.ERROR_TOO_MANY_REQUESTS) {
            errorMessage = getResources().getString(R.string.error_too_many_requests);

        } else {
            errorMessage = getResources().getString(R.string.error_unknown);
        }

        // Without the error text view, neither the panel nor the message changes.
        if (networkErrorDescription != null) {

            disableWebView(true);
            networkErrorDescription.setText(errorMessage);
        }


    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Loads the new intent's URL into the existing WebView; this path does not arm the
        // timeout.
        redirectToUrlInNotificationIntent(intent);
    }

    public void redirectToUrlInNotificationIntent(Intent intent)
    {
        if(intent!=null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                String urlToLoad = extras.getString("urlToLoad");
                if (urlToLoad != null && !urlToLoad.isEmpty()) {
                    if (loginWebView != null) {
                        loginWebView.loadUrl(urlToLoad);
                        // Clearing the stored launch intent stops later loadLoginUrl calls from
                        // opening the same notification URL again.
                        onCreateIntent = null;
                    }
                }
            }
        }
    }

    /**
     * Same test as redirectToUrlInNotificationIntent: a non-empty "urlToLoad" extra.
     */
    public boolean isInNotificationIntentWithUrl(Intent intent){
        if(intent!=null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                String urlToLoad = extras.getString("urlToLoad");
                if(urlToLoad!=null && !urlToLoad.isEmpty())
                {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void networkAvailable() {
        // A network callback from the listener interface runs the same check as a retry.
        mbErrorOccured = false;
        checkNetwork();
    }

    @Override
    public void networkUnavailable() {

    }
}
