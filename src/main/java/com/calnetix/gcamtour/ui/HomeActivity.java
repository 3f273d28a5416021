/*
 * Runs the app's main WebView screen. A master roster request supplies the main league and the
 * start page. After that, every finished page is queried with evaluateJavascript for hidden field
 * values, which drive the header buttons, the sign-in menu item, the bottom action bar focus and
 * the extras passed to the menu and check-in activities. Button, section and page requests fill
 * static lists that the bar and the menu read, and the menu is finalized only after each section's
 * pages have answered. Package-name checks switch header art, sign-in wording and a check-in flow,
 * and onResume consumes static flags set before a resume.
 */
package com.calnetix.gcamtour.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calnetix.gcamtour.R;
import com.calnetix.gcamtour.client.GCatApi;
import com.calnetix.gcamtour.client.MasterRosterRegistration;
import com.calnetix.gcamtour.client.Section;
import com.calnetix.gcamtour.client.SectionPages;
import com.calnetix.gcamtour.interfaces.RetrofitApi;
import com.calnetix.gcamtour.interfaces.WebAppInterface;
import com.calnetix.gcamtour.model.ButtonModel;
import com.calnetix.gcamtour.model.MenuModel;
import com.calnetix.gcamtour.service.NetworkChangeReceiver;
import com.calnetix.gcamtour.service.RetrofitClientInstance;
import com.google.gson.JsonArray;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Pattern;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeActivity extends AppCompatActivity {

    /**
     * Static, so any code in the app can reach it. It is reassigned in every onCreate, so once a
     * second instance is created it points to that instance's view.
     */
    public static WebView webView;
    private ImageView backArrow, forwardArrow, refreshImage;
    private GifImageView mProgressBar;
    private LinearLayout mBottomActionBar;

    /**
     * Whenever this list is non-empty, the synthetic More button is its last entry. For the isNSW
     * package, the synthetic Check In button sits just before it. The index arithmetic in the bar
     * code relies on this order, which callBottomActionButtons builds.
     */
    public static ArrayList<ButtonModel> actionBarButtons = new ArrayList<>();
    /**
     * prepareMenuData replaces this list and fills it from page responses as they arrive.
     * orderHeader then rebuilds it in section order with the sign-in or sign-out item last, and
     * the is_user_present callback rewrites that item in place.
     */
    public static ArrayList<MenuModel> headerList = new ArrayList<>();
    /**
     * Holds the children of each multi-page header, keyed by the header MenuModel instance itself.
     * It is replaced together with headerList, so children from an older round cannot mix in.
     */
    public static HashMap<MenuModel, ArrayList<MenuModel>> childList = new HashMap<>();
    /**
     * focusonElement is the index of a bottom bar child to highlight after returning from the
     * menu. -1 means none, and onResume resets it to -1 once it has been used.
     */
    public static int focus_group_position = -1, focusonElement = -1;
    /**
     * These values are scraped from the current page, and each becomes "ul" when the page lacks
     * the field. is_user_present starts empty so that orderHeader's equals check works before any
     * page has loaded.
     */
    private String is_user_present = "", website_id, current_user_id = "", current_user_member_id = "",registration_page_id, registration_page_link, user_photo = "", league_logo = "", page_url;
    /**
     * Link to load on the next resume; an empty string means none, and onResume clears it after
     * every resume.
     */
    public static String returnedUrl = "";
    private SectionPages pages = new SectionPages("", "", null);

    private TextView mFirstButton, mSecondButton, mBorder;
    private ImageView mHeaderIcon;
    private GifImageView mLoadingPages;
    private String mLeagueId, mPageId, current_user_name, current_user_photo, current_league_logo, current_league_name ="", current_league_id;
    private String first_button_path, second_button_path;
    /**
     * The next onResume reads these flags. comesFromPopUp and comesFromMenu are cleared there,
     * while backToDirectoryPressed stays set until the next page finishes. isTablet is set from
     * the screen layout in onCreate.
     */
    public static boolean comesFromPopUp, comesFromMenu, backToDirectoryPressed, isTablet;

    private String page_id = "";
    /**
     * goBack_pressed marks that an arrow moved through history, which lets getCurrentLeagueId
     * reload sections when the league changes; loadUrl clears it. The request interceptor sets
     * after_login so the spinner stays up across the sign-in reload.
     */
    private boolean goBack_pressed = false, isNetworkAvailable = false, after_login = false;
    /**
     * first_interaction keeps the spinner over the first page until the isNSW-only block clears
     * it. login_data_received becomes true once the member id script has answered at least once.
     */
    private boolean first_interaction = true, login_data_received = false;
    /**
     * Registered for connectivity broadcasts in onCreate and unregistered in onDestroy. This class
     * learns availability only through the local broadcast handled in onCreate.
     */
    private final NetworkChangeReceiver networkChangeReceiver = new NetworkChangeReceiver();
    private BroadcastReceiver networkAvailableReceiver;


    /**
     * Restores the bottom bar when the activity comes back. Every item is grayed first, then one
     * of three exclusive paths runs, chosen by whether the menu, a popup or neither led here. The
     * one-shot flags are reset at the end, so a later ordinary resume only refocuses the bar from
     * the current URL.
     */
    @Override
    protected void onResume() {
        super.onResume();

        //populate bottom action bar buttons and remove focus from them
        if (actionBarButtons.size() > 0 && mBottomActionBar == null)
            populateBottomActionBarButtons();

        // mBottomActionBar is built by the check above whenever actionBarButtons has entries, so
        // it is non-null here; with an empty list this loop does nothing.
        for (int i = 0; i < actionBarButtons.size(); i++)
            focusBottomLayout((LinearLayout) mBottomActionBar.getChildAt(i), R.color.darkgray);

        if (comesFromMenu) {
            //when coming from menu focus on selected icon
            if (focusonElement != -1) {
                // A menu selection highlights one item; resetting the index to -1 keeps a later
                // resume from repeating the highlight.
                focusBottomLayout((LinearLayout) mBottomActionBar.getChildAt(focusonElement), R.color.focus_color);
                focusonElement = -1;
            }
            //reload page after coming back from pdf
            if (!returnedUrl.equals("")) {
                // The spinner covers the WebView until the reloaded page's onPageFinished hides it
                // again.
                mProgressBar.setVisibility(View.VISIBLE);
                webView.setVisibility(View.INVISIBLE);
                loadUrl(returnedUrl);
            }
            //load directory
            if (backToDirectoryPressed)
                callSections(mLeagueId);
        }
        //coming from popup load link
        else if (comesFromPopUp) {
            mProgressBar.setVisibility(View.VISIBLE);
            webView.setVisibility(View.INVISIBLE);
            loadUrl(returnedUrl);
        } else if (webView.getUrl() != null)
            focusBottomActionBar(webView.getUrl());

        // Clearing all three here makes each setting apply to exactly one resume;
        // backToDirectoryPressed is cleared later, in onPageFinished.
        comesFromPopUp = false;
        comesFromMenu = false;
        returnedUrl = "";
    }

    /**
     * Sets up the layout, permissions, network watchdog, WebView settings and header controls
     * synchronously, then starts the master roster request. That request's callback loads the
     * first page and installs the client that scrapes each finished page, so nothing that needs
     * mLeagueId runs before it.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @RequiresApi(api = Build.VERSION_CODES.ECLAIR_MR1)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the roster call below, which reads GCatApi.CUSTOMER_ID.
        GCatApi.setCustomerId(getPackageName());
        //check if tablet
        int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        // Masking screenLayout leaves only the size class. LARGE and XLARGE both count as tablet,
        // while NORMAL and SMALL count as phone.
        isTablet = screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE;

        //set layout depending on device size
        setContentView(isTablet ? R.layout.activity_home_t : R.layout.activity_home);

        //check if we have access to camera
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and above, if storage or camera permission is missing, one request asks
            // for storage, camera and fine location together.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(HomeActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(HomeActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            }
        }

        //handle on no-internet
        final Handler handler = new Handler();
        // Switches to the no-internet screen only if the network is still unavailable when this
        // delayed check runs; finish then removes this screen.
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (!isNetworkAvailable) {
                    Intent noInternet = new Intent(HomeActivity.this, NoInternetConnection.class);
                    noInternet.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(noInternet);
                    finish();
                }
            }
        };

        // Availability arrives as a local broadcast carrying a boolean extra. The receiver is kept
        // in a field so onDestroy can unregister it.
        IntentFilter intentFilter = new IntentFilter("com.ajit.singh.NetworkAvailable");
        LocalBroadcastManager.getInstance(this).registerReceiver(networkAvailableReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing extra counts as no network, because the default is false.
                isNetworkAvailable = intent.getBooleanExtra("isNetworkAvailable", false);
                // Each broadcast cancels the pending check, so the no-internet screen appears only
                // after 5000 ms pass without a broadcast reporting the network back. A loss
                // followed by a recovery 2 seconds later never triggers it.
                handler.removeCallbacks(runnable);

                if (!isNetworkAvailable)
                    handler.postDelayed(runnable, 5000);
            }

        }, intentFilter);
        // Unregistered in onDestroy together with the local receiver.
        registerReceiver(networkChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));


        // JavaScript must stay enabled, because every evaluateJavascript scraping call and the
        // "Android" interface below depend on it.
        webView = findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(true);
        webView.getSettings().setBuiltInZoomControls(true);


        backArrow = findViewById(R.id.back_arrow);
        forwardArrow = findViewById(R.id.forward_arrow);
        refreshImage = findViewById(R.id.refresh);
        mProgressBar = findViewById(R.id.progressBar);
        mFirstButton = findViewById(R.id.first_button);
        mSecondButton = findViewById(R.id.second_button);
        mBorder = findViewById(R.id.border);

        // view reference for the header icon
        mHeaderIcon = findViewById(R.id.header_icon);
        // Header icons for the tours excluding the default tour
        if(isPhillyJr(getPackageName())){
            mHeaderIcon.setImageResource(R.drawable.header_jr);
        } else if(isPhillySection(getPackageName())){
            mHeaderIcon.setImageResource(R.drawable.header_section);
        } else if(isNSW(getPackageName())){
            mHeaderIcon.setImageResource(R.drawable.header_nsw);
        } else if(getPackageName().equals("com.calnetix.middle_atlantic_section_pga")){
            mHeaderIcon.setImageResource(R.drawable.header_middle_atlantic_section_pga);
        } else if(getPackageName().equals("com.calnetix.north_florida_pga_section")){
            mHeaderIcon.setImageResource(R.drawable.header_north_florida_pga_section);
        }

        // Both arrows set goBack_pressed after history navigation, so that getCurrentLeagueId
        // reloads sections on the next finished page if the league changed. The canGoBack and
        // canGoForward guards make a tap with no history do nothing.
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                    goBack_pressed = true;
                }
            }
        });

        forwardArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoForward()) {
                    webView.goForward();
                    goBack_pressed = true;
                }
            }
        });

        refreshImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.reload();
            }
        });

        // first_button_path is a site-relative path scraped from the page, so the host is prefixed
        // here. It is set by whichever header-button getter claimed the first slot.
        mFirstButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadUrl("https://www.calnetix.com" + first_button_path);
            }
        });


        mSecondButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadUrl("https://www.calnetix.com" + second_button_path);
            }
        });


        // Exposes WebAppInterface to page scripts as window.Android.
        webView.addJavascriptInterface(new WebAppInterface(HomeActivity.this),
                "Android");

        // Client handles links and the loading dialog until the roster callback replaces it with
        // the scraping client.
        webView.setWebViewClient(new Client());
        webView.setWebChromeClient(new ChromeClient());

        // Downloads are handed to whatever app handles ACTION_VIEW for the URL, instead of being
        // saved by the WebView.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });

        // Geolocation data is stored under the app's private files directory.
        webView.getSettings().setGeolocationDatabasePath(getFilesDir().getPath());

        // The roster answer carries the main league id and the start page id, and everything
        // league-specific below waits for it.
        RetrofitApi apiService = RetrofitClientInstance.getRetrofitInstance().create(RetrofitApi.class);
        Call<MasterRosterRegistration> call = apiService.getMasterRoster(GCatApi.CUSTOMER_ID);

        call.enqueue(new Callback<MasterRosterRegistration>() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onResponse(Call<MasterRosterRegistration> call, Response<MasterRosterRegistration> response) {
                MasterRosterRegistration data = response.body();
                // an error status has no body: shown like a failed call
                if (data == null) {
                    onFailure(call, new Exception("HTTP " + response.code()));
                    return;
                }
                // mLeagueId is the main league. getCurrentLeagueId, goToMenu and goToCheckIns
                // compare the league shown on each page against it to detect that the user left
                // the directory.
                mLeagueId = data.getLeague_id();
                mPageId = data.getPage_id();

                //save page id and league id to check if webview is on directory
                SharedPreferences.Editor editor = getSharedPreferences("page_id", MODE_PRIVATE).edit();
                editor.putString("page_id", mPageId);
                editor.putString("league_id", mLeagueId);
                editor.apply();

                //get bottom action bar buttons
                callBottomActionButtons();

                //call sections
                callSections(mLeagueId);

                // Exactly one start page is loaded. A non-empty page_id extra from the launching
                // intent wins, then a saved redirect page, then the roster's start page. When
                // extras exist but hold no page_id, the saved redirect is not consulted.
                boolean redirect = false;

                //if bundle does not have data continue with normal webview, otherwise redirect to page_id url
                if (getIntent().getExtras() != null) {
                    // Scanning the key set makes the page_id lookup run only when that key exists.
                    for (String key : getIntent().getExtras().keySet()) {
                        if (key.equals("page_id")) {
                            String notification_page_id = getIntent().getExtras().getString("page_id");
                            //skip redirect when page_id is empty
                            if (!notification_page_id.equals("")) {
                                loadUrl("https://www.calnetix.com/pages/" + notification_page_id + "?gcat_mobile_app=true");
                                redirect = true;
                            }
                        }
                    }
                } else {
                    //else check if redirect value is set
                    final SharedPreferences redirectPage = getSharedPreferences("redirect_after_notification", MODE_PRIVATE);
                    if (redirectPage.getString("redirect_after_notification", null) != null) {
                        String notification_redirect_page_id = redirectPage.getString("redirect_after_notification", "");
                        if (!notification_redirect_page_id.equals("")) {
                            loadUrl("https://www.calnetix.com/pages/" + notification_redirect_page_id + "?gcat_mobile_app=true");
                            redirect = true;
                        }
                    }
                }

                // Example: roster page id 42, with no extras and no saved redirect, loads the
                // pages path for 42 with the mobile-app query flag.
                if (!redirect)
                    loadUrl("https://www.calnetix.com/pages/" + mPageId + "?gcat_mobile_app=true");

                // Replaces Client for the rest of the activity's life. From here on, link handling
                // goes only through openOutside, and every finished page runs the scraping
                // sequence below.
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        return openOutside(view, url);
                    }

                    // WebView calls this off the UI thread for each resource request. It only sets
                    // after_login when the isNSW package requests the sign-in endpoint, and it
                    // returns the default response so loading is not altered.
                    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                        //handle indicator when user inputs login credentials for GCAT-NSW
                        if (getPackageName().equals("com.calnetix.gcamtour_australia_whales") && request.getUrl().toString().equals("https://www.calnetix.com/master_roster_registration_sign_in"))
                            after_login = true;
                        return super.shouldInterceptRequest(view, request);
                    }

                    // Runs after each page load, and the order matters. The bottom bar and arrows
                    // reflect the new URL first, then the league check may start a sections
                    // request. hideHeaderButtons clears both header buttons before the getters may
                    // show them again, and the remaining calls each issue an asynchronous script
                    // whose callback updates one field.
                    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        //disable back to directory button
                        backToDirectoryPressed = false;

                        //if not reloading pages
                        if (!after_login) {
                            // While after_login is set, the spinner is left up for the isNSW block
                            // below to release.
                            mProgressBar.setVisibility(View.GONE);
                            webView.setVisibility(View.VISIBLE);
                        }

                        //when app first opens show spinner
                        if (first_interaction) {
                            // Until first_interaction is cleared, the page stays hidden behind the
                            // spinner at this point. Only the isNSW branch clears the flag; for
                            // other packages the else branch at the end of this method shows the
                            // page again in the same call.
                            mProgressBar.setVisibility(View.VISIBLE);
                            webView.setVisibility(View.INVISIBLE);
                        }

                        //focus on links when clicked
                        focusBottomActionBar(url);
                        arrowsColor();
                        getCurrentLeagueId();
                        hideHeaderButtons();
                        getTeeSheetButton();
                        getResultsButton();
                        getEditRegistration();
                        getAddToWaitlist();
                        getRegister();

                        // get current user name
                        webView.evaluateJavascript("document.getElementById('current_user_name').value;", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {
                                // evaluateJavascript returns the value as JSON, so a string
                                // arrives wrapped in double quotes that this substring strips.
                                // When the script's result is null, the callback gets the four
                                // characters null, and the same substring leaves "ul". Every
                                // scraped value in this class uses "ul" as its not-on-this-page
                                // marker.
                                s = s.substring(1, s.length() - 1);
                                current_user_name = s;

                            }
                        });

                        //get current league logo
                        getCurrentLeagueLogo();

                        //get current user id and saves it
                        getCurrentUserId();

                        // get current user photo
                        webView.evaluateJavascript("document.getElementById('current_user_photo').value;", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {

                                s = s.substring(1, s.length() - 1);
                                current_user_photo = s;

                                //if we don't have a user photo or if we have and it does not match save new photo user photo
                                if (!current_user_photo.equals("ul")) {
                                    // user_photo tracks the last photo value: an empty or changed
                                    // value replaces it, while "ul" leaves the previous photo in
                                    // place.
                                    if (current_user_photo.equals(""))
                                        user_photo = current_user_photo;
                                    else if (!current_user_photo.equals(user_photo)) {
                                        user_photo = current_user_photo;
                                    }
                                }
                            }
                        });

                        // get registration page id
                        webView.evaluateJavascript("document.getElementById('registration_page_id').value;", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {
                                s = s.substring(1, s.length() - 1);
                                registration_page_id = s;
                            }
                        });

                        // get registration page link for website;
                        webView.evaluateJavascript("document.getElementById('registration_page_link').value;", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {
                                s = s.substring(1, s.length() - 1);
                                registration_page_link = s;
                            }
                        });

                        //get website id
                        webView.evaluateJavascript("document.getElementById('website_id').value;", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {
                                s = s.substring(1, s.length() - 1);
                                website_id = s;
                            }
                        });

                        //get 'homeIcon' attribute is_user_present
                        webView.evaluateJavascript("document.getElementById('is_user_present').value;", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {
                                is_user_present = s.substring(1, s.length() - 1);

                                //if is logged in update sign in
                                if (is_user_present.equals("true")) {
                                    // The sign-in item is the last header, because orderHeader
                                    // appends it last. It is rewritten in place, and only when the
                                    // list has at least that one item.
                                    if (headerList.size() >= 1) {
                                        headerList.get(headerList.size() - 1).menuName = "Sign Out";
                                        headerList.get(headerList.size() - 1).pageId = website_id;
                                        populateExpandableList();
                                    }
                                }

                                //got from login to log out
                                else {
                                    //got from log out to sign in
                                    if (headerList.size() >= 1) {
                                        //update sign in text and link
                                        if (getPackageName().equals("com.calnetix.gcamtour_australia") || getPackageName().equals("com.calnetix.gcamtour_philly_section") || getPackageName().equals("com.calnetix.middle_atlantic_section_pga") || getPackageName().equals("com.calnetix.north_florida_pga_section")) {
                                            // These four packages sign in through the registration
                                            // page link with Sign In wording. The others use the
                                            // registration page id and the Sign In / Register
                                            // wording.
                                            headerList.get(headerList.size() - 1).pageId = registration_page_link;
                                            headerList.get(headerList.size() - 1).menuName = "Sign In";
                                        } else {
                                            headerList.get(headerList.size() - 1).menuName = "Sign In / Register";
                                            headerList.get(headerList.size() - 1).pageId = registration_page_id;
                                        }
                                        populateExpandableList();
                                    }
                                }
                            }
                        });

                        //get active league name
                        getCurrentLeagueName();

                        //handle spinner for NSW tour
                        if ((after_login || first_interaction) && getPackageName().equals("com.calnetix.gcamtour_australia_whales")) {
                            // Both flags are cleared before the poll starts. Later page finishes
                            // for this package then take the else branch and hide the spinner at
                            // once, unless the interceptor sets after_login again.
                            after_login = false;
                            first_interaction = false;
                            // Polls once a second. While the member id reads "ul" and its script
                            // has not yet answered, the runnable reposts itself. A member id other
                            // than "ul" opens check-in and lifts the spinner 2000 ms later, while
                            // an answered "ul" lifts it at once.
                            final Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    //handle spinner until data for user is received from javascript injection (unblocks ui when data is received)
                                    if (!current_user_member_id.equals("ul")) {
                                        goToCheckIns();
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                mProgressBar.setVisibility(View.GONE);
                                                webView.setVisibility(View.VISIBLE);
                                            }
                                        }, 2000);
                                    } else if (!login_data_received) {
                                        handler.postDelayed(this, 1000);
                                    } else {
                                        mProgressBar.setVisibility(View.GONE);
                                        webView.setVisibility(View.VISIBLE);
                                    }
                                }
                            }, 1000);
                        }
                        //if not on check in page hide spinner
                        else {
                            mProgressBar.setVisibility(View.GONE);
                            webView.setVisibility(View.VISIBLE);
                        }
                    }
                });

            }

            // Also reached from onResponse when the body is null; t.getMessage() then reads "HTTP"
            // plus the status code.
            @Override
            public void onFailure(Call<MasterRosterRegistration> call, Throwable t) {
                Toast.makeText(HomeActivity.this, "Get master roster registration data" + t.getMessage(), Toast.LENGTH_LONG).show();
                Log.d("error MasterRoaster", t.getMessage());
            }
        });
    }

    /**
     * Sends the same scraped page state that goToMenu sends, so both screens receive identical
     * values. It is started without a result request, so nothing comes back to this activity.
     */
    private void goToCheckIns() {
        Intent checkInActivity = new Intent(HomeActivity.this, CheckInActivity.class);
        checkInActivity.putExtra("registration_page_id", registration_page_id);
        checkInActivity.putExtra("registration_page_link", registration_page_link);
        checkInActivity.putExtra("website_id", website_id);
        checkInActivity.putExtra("page_url", page_url);
        checkInActivity.putExtra("current_league_logo", current_league_logo);
        checkInActivity.putExtra("current_user_photo", current_user_photo);
        checkInActivity.putExtra("current_user_name", current_user_name);
        checkInActivity.putExtra("current_user_member_id", current_user_member_id);
        checkInActivity.putExtra("is_user_present", is_user_present);
        checkInActivity.putExtra("page_id", page_id);


        // back_to_directory is sent only when a real league id was scraped, it differs from the
        // main league, and no return to the directory is pending. Example: main league 5 with page
        // league 7 sends it, while page league "ul" or 5 does not. The league name is added only
        // when it is not "ul".
        if(!backToDirectoryPressed && (current_league_id != null && !current_league_id.equals("ul") && mLeagueId != null && !current_league_id.equals(mLeagueId))){

            checkInActivity.putExtra("back_to_directory", true);

            if (!current_league_name.equals("ul"))
                checkInActivity.putExtra("current_league_name", current_league_name);
        }

        startActivity(checkInActivity);
        // Passing 0 for both animations switches screens without a transition.
        overridePendingTransition(0,0);
    }

    /* called when a page finishes loading; colors arrow indicators depending on whether navigation is available */
    private void arrowsColor() {
        // An arrow is highlighted when history exists in that direction, and gray means a tap on
        // it does nothing.
        if (webView.canGoBack())
            backArrow.setColorFilter(getResources().getColor(R.color.focus_color));
        else
            backArrow.setColorFilter(getResources().getColor(R.color.darkgray));
        if (webView.canGoForward())
            forwardArrow.setColorFilter(getResources().getColor(R.color.focus_color));
        else
            forwardArrow.setColorFilter(getResources().getColor(R.color.darkgray));
    }

    // Opens camera
    private String mCameraPhotoPath;
    private Uri mCapturedImageURI = null;


    /**
     * createTempFile adds a unique part between the timestamp prefix and the .jpg suffix, so two
     * calls in the same second still get different files. It throws IOException when the public
     * Pictures directory cannot be written.
     */
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File imageFile = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        return imageFile;
    }

    private static final String TAG = "HomeActivity";
    /**
     * API level decides which of the two callbacks is used. mUploadMessage serves the legacy
     * openFileChooser path, and mFilePathCallback serves onShowFileChooser on Lollipop and above.
     * Each is set to null once answered.
     */
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mFilePathCallback;
    /**
     * Both request codes equal 1, so onActivityResult tells the two chooser flows apart only by
     * API level.
     */
    private final static int FILECHOOSER_RESULTCODE = 1;
    private final static int INPUT_FILE_REQUEST_CODE = 1;

    /*
    * Called when returning from the file chooser.
    * */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Once past the guard, the pending callback is always answered, with null when the user
        // cancelled or nothing usable came back. The WebView expects that answer before it can run
        // another chooser.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (requestCode != INPUT_FILE_REQUEST_CODE || mFilePathCallback == null) {
                super.onActivityResult(requestCode, resultCode, data);
                return;
            }
            Uri[] results = null;

            // Check that the response is a good one
            if (resultCode == Activity.RESULT_OK) {
                // A camera capture that wrote to EXTRA_OUTPUT may return no data intent, so the
                // photo path saved when the chooser opened is used instead.
                if (data == null) {
                    // If there is not data, then we may have taken a photo
                    if (mCameraPhotoPath != null) {
                        results = new Uri[]{Uri.parse(mCameraPhotoPath)};
                    }
                } else {
                    String dataString = data.getDataString();
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
            }

            mFilePathCallback.onReceiveValue(results);
            mFilePathCallback = null;
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            // Legacy path for API 19 and below. When the camera returns without data, it falls
            // back to mCapturedImageURI, which openFileChooser set.
            if (requestCode != FILECHOOSER_RESULTCODE || mUploadMessage == null) {
                super.onActivityResult(requestCode, resultCode, data);
                return;
            }
            if (requestCode == FILECHOOSER_RESULTCODE) {

                if (null == this.mUploadMessage) {
                    return;

                }
                Uri result = null;
                try {
                    if (resultCode != RESULT_OK) {
                        result = null;

                    } else {
                        // retrieve from the private variable if the intent is null
                        result = data == null ? mCapturedImageURI : data.getData();
                    }
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "activity :" + e,
                            Toast.LENGTH_LONG).show();
                }
                // Cleared after answering, so a later result with the same code goes to super
                // instead.
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;

            }
        }
    }

    // navigate back in the webView when the back key is pressed and history is available
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps back inside the page while history exists. Without history the key goes to
        // super, which ends in onBackPressed.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /*
 * Returns section List for rendering directory
 * */
    private ArrayList<Section> getSections(Response<ArrayList<HashMap<String, Section>>> sectionResult) {
        // Each body element is a map holding one "section" entry. A null body yields an empty
        // list, which prepareMenuData turns into a menu holding only the sign-in item.
        ArrayList<Section> sections = new ArrayList<>();
        if (sectionResult.body() != null)
            for (int i = 0; i < sectionResult.body().size(); i++)
                sections.add(new Section(sectionResult.body().get(i).get("section").getId(),
                        sectionResult.body().get(i).get("section").getName(),
                        sectionResult.body().get(i).get("section").getExternalLink()));
        return sections;
    }

    /*
* Gets all sections and pages and adds them to static variables used to render menu
* */
    private void prepareMenuData(final ArrayList<Section> sections) {
        // answers to an earlier request of the sections are dropped once this list replaces theirs
        final ArrayList<MenuModel> headers = headerList = new ArrayList<>();
        // childList is replaced together with headerList. The headers reference captured above is
        // what each response compares against to know it belongs to the current round.
        childList = new HashMap<>();
        // A one-element array lets the anonymous callbacks increment one shared count of answered
        // sections.
        final int[] answered = {0};
        // With no sections, no page request is made, so the menu is finalized here. Without this,
        // the completion check in the callbacks would never run.
        if (sections.isEmpty()) {
            headerList = orderHeader(sections);
            showHeader(false);
            populateExpandableList();
        }
        // Makes one page request per section. Answers may arrive in any order, so headerList is
        // filled in arrival order and reordered by orderHeader at the end.
        for (int index = 0; index < sections.size(); index++) {
            final ArrayList<MenuModel> childModelsList = new ArrayList<>();
            final int sectionIndex = index;
            RetrofitApi pageService = RetrofitClientInstance.getRetrofitInstance().create(RetrofitApi.class);
            Call<HashMap<String, SectionPages>> pageCallback = pageService.getPages(sections.get(index).getId());
            pageCallback.enqueue(new Callback<HashMap<String, SectionPages>>() {
                @Override
                public void onResponse(Call<HashMap<String, SectionPages>> call, Response<HashMap<String, SectionPages>> response) {
                    if (headers != headerList)
                        return;
                    // Counted before the null checks, so an empty or failed answer still moves the
                    // round toward completion.
                    answered[0]++;
                    if (response != null) {
                        if (response.body() != null) {
                            pages = response.body().get("section");
                            // A section takes one of three shapes. More than one page gives an
                            // expandable header with one child per page, no pages with a non-empty
                            // external link gives a header that opens that link, and exactly one
                            // page gives a header linking straight to it. No pages and no link
                            // adds nothing; for example, 3 pages give one header and 3 children.
                            if (pages.getPages().size() > 1) {
                                MenuModel menuModel = new MenuModel(sections.get(sectionIndex).getName(), true, true, "", sections.get(sectionIndex).getId(), "");
                                for (int i = 0; i < pages.getPages().size(); i++) {
                                    MenuModel childModel = new MenuModel(pages.getPages().get(i).getTitle(), false, false, pages.getPages().get(i).getLogoUrl(), pages.getPages().get(i).getId(), pages.getPages().get(i).getExternalLink());
                                    childModelsList.add(childModel);
                                }
                                headerList.add(menuModel);
                                childList.put(menuModel, childModelsList);
                            } else if (pages.getPages().size() == 0 && sections.get(sectionIndex).getExternalLink() != null && !sections.get(sectionIndex).getExternalLink().equals("")) {
                                MenuModel menuModel = new MenuModel(sections.get(sectionIndex).getName(), true, false, null, null, sections.get(sectionIndex).getExternalLink());
                                headerList.add(menuModel);
                            } else if (pages.getPages().size() > 0) {
                                MenuModel menuModelPage = new MenuModel(sections.get(sectionIndex).getName(), true, false, pages.getPages().get(0).getLogoUrl(), pages.getPages().get(0).getId(), pages.getPages().get(0).getExternalLink());
                                headerList.add(menuModelPage);
                            }
                        }
                    }
                    // the menu is ready once each section's pages have answered, failed calls included
                    if (answered[0] == sections.size()) {
                        // Example: 4 sections answering in the order 2, 0, 3, 1 complete on the
                        // fourth answer. orderHeader then puts them back as 0, 1, 2, 3, followed
                        // by the sign-in item.
                        headerList = orderHeader(sections);
                        showHeader(false);
                        populateExpandableList();
                    }
                }

                @Override
                public void onFailure(Call<HashMap<String, SectionPages>> call, Throwable t) {
                    Toast.makeText(HomeActivity.this, "Get pages" + t.getMessage(), Toast.LENGTH_LONG).show();
                    Log.d("error Pages " + sectionIndex, t.getMessage());
                    // A null response counts the section as answered and adds nothing for it.
                    onResponse(call, null);
                }
            });
        }
    }

    /* class handles loading dialog and link handling for the webview */
    public class Client extends WebViewClient {
        /**
         * Non-null only while a dialog is showing. onPageStarted creates one only when none
         * exists, so redirects within one load do not stack dialogs.
         */
        ProgressDialog progressDialog;

        /**
         * Returns true in every case, so the WebView never loads the URL on its own. mailto goes
         * to a mail app, other off-site URLs go to openOutside, and site URLs are loaded here.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // If url contains mailto link will open mail app
            if (url.contains("mailto:")) {
                view.getContext().startActivity(
                        new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } else if (!openOutside(view, url)) {
                view.loadUrl(url);
            }
            return true;
        }

        // Show loader on url load
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(HomeActivity.this);
                progressDialog.setMessage("Loading...");
                progressDialog.show();
            }
        }

        public void onPageFinished(WebView view, String url) {
            // If onPageFinished arrives with no dialog created, progressDialog is null, and the
            // catch absorbs the resulting exception.
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Drives the spinner for the sign-in flow and serves both the modern and the legacy
     * file-chooser calls.
     */
    public class ChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int progress) {
            super.onProgressChanged(view, progress);

            //handle indicator when user logs in through check in page NSW
            if (progress == 10 && (after_login || first_interaction)) {
                // Progress is reported from 0 to 100. Only a report of exactly 10, while
                // after_login or first_interaction is set, shows the spinner here.
                mProgressBar.setVisibility(View.VISIBLE);
                webView.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * Modern chooser path. It offers camera capture, when a camera app exists and a file can
         * be made, alongside picking any image, and the callback is answered from
         * onActivityResult.
         */
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // An earlier chooser that is still pending is answered with null before being
            // replaced, so no callback handed out by the WebView is left unanswered.
            if (mFilePathCallback != null) {
                mFilePathCallback.onReceiveValue(null);
            }
            mFilePathCallback = filePathCallback;

            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (takePictureIntent.resolveActivity(HomeActivity.this.getPackageManager()) != null) {
                // Create the File where the photo should go
                File photoFile = null;
                try {
                    photoFile = createImageFile();
                    takePictureIntent.putExtra("PhotoPath", mCameraPhotoPath);
                } catch (IOException ex) {
                    // Error occurred while creating the File
                    Log.e(TAG, "Unable to create Image File", ex);
                }
                // Continue only if the File was successfully created
                if (photoFile != null) {
                    // The file: prefix turns the path into a URI string that onActivityResult can
                    // parse directly.
                    mCameraPhotoPath = "file:" + photoFile.getAbsolutePath();
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(photoFile));
                } else {
                    // Without a target file, the camera is left out of the chooser.
                    takePictureIntent = null;
                }
            }
            // The image picker is the chooser's main intent, and the camera, if any, is offered as
            // an extra initial option.
            Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
            contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
            contentSelectionIntent.setType("image/*");

            Intent[] intentArray;
            if (takePictureIntent != null) {
                intentArray = new Intent[]{takePictureIntent};
            } else {
                intentArray = new Intent[0];
            }

            Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
            chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
            chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

            startActivityForResult(chooserIntent, INPUT_FILE_REQUEST_CODE);
            return true;
        }

        // openFileChooser with accept type
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            // Legacy path. It stores the callback, prepares a fixed subfolder of public Pictures
            // and a capture file named by the current millisecond, then opens a chooser with the
            // camera as an extra option. acceptType is not used.
            mUploadMessage = uploadMsg;

            // Create AndroidExampleFolder at sdcard
            File imageStorageDir = new File(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                    , "AndroidExampleFolder");

            if (!imageStorageDir.exists()) {
                // Create AndroidExampleFolder at sdcard
                imageStorageDir.mkdirs();
            }

            // Create camera captured image file path and name
            File file = new File(
                    imageStorageDir + File.separator + "IMG_"
                            + String.valueOf(System.currentTimeMillis())
                            + ".jpg");

            // Kept because the camera may return without a data intent, in which case
            // onActivityResult falls back to this URI.
            mCapturedImageURI = Uri.fromFile(file);

            // Camera capture image intent
            final Intent captureIntent = new Intent(
                    android.provider.MediaStore.ACTION_IMAGE_CAPTURE);

            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCapturedImageURI);

            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");

            // Create file chooser intent
            Intent chooserIntent = Intent.createChooser(i, "Image Chooser");

            // Set camera intent to file chooser
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS
                    , new Parcelable[]{captureIntent});

            // On select image call onActivityResult method of activity
            startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE);
        }

        // openFileChooser without accept type, requests permissions first when needed
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            // On API 23 and above with storage or camera permission missing, it only requests both
            // and returns. The chooser opens from here only when both are granted or the device is
            // below API 23.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(HomeActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(HomeActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(HomeActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 1);
                } else
                    openFileChooser(uploadMsg, "");
            } else
                openFileChooser(uploadMsg, "");
        }

        //openFileChooser with accept type and capture
        public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                    String acceptType,
                                    String capture) {
            // The capture hint is not used; the call delegates to the two-argument version.
            openFileChooser(uploadMsg, acceptType);
        }
    }

    /* returns true if the url points to the calnetix site */
    private static boolean isAppUrl(Uri uri) {
        // Accepts only https URLs whose lowercased host is the site's own domain or a subdomain of
        // it. A host that ends with the same letters but has no dot before them fails the endsWith
        // check, and a null host, as in a mailto URI, fails at once.
        String host = uri.getHost();
        if (host == null || !"https".equalsIgnoreCase(uri.getScheme()))
            return false;
        host = host.toLowerCase(Locale.US);
        return host.equals("calnetix.com") || host.endsWith(".calnetix.com");
    }

    /* opens urls outside the calnetix site in an external app; returns false when the webview should load the url */
    private boolean openOutside(WebView view, String url) {
        // Returns true when the URL was handed to another app, even if none could open it, so the
        // WebView stays on its page. False means the caller should load the URL in the WebView.
        Uri uri = Uri.parse(url);
        if (isAppUrl(uri))
            return false;
        try {
            view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "No activity to open url", e);
        }
        return true;
    }

    /**
     * isNSW, isPhillySection and isPhillyJr each compare against one fixed package name, which
     * lets differently packaged builds share this class.
     */
    public static boolean isNSW(String packageName){
        return  packageName
                .equals("com.calnetix.gcamtour_australia_whales");
    }

    public static boolean isPhillySection(String packageName){
        return packageName
                .equals("com.calnetix.gcamtour_philly_section");
    }

    public static boolean isPhillyJr(String packageName){
        return packageName
                .equals("com.calnetix.gcamtour_philly_jr_tour");
    }


    /**
     * sorts headerList in the order of sectionResults and appends the sign in/out item
     */

    public ArrayList<MenuModel> orderHeader(ArrayList<Section> sectionResults) {
        // Rebuilds the header list in section order: for each section, every header whose name
        // matches is kept, so headers that match no section drop out. The sign-in item is appended
        // last, chosen by package and by the scraped is_user_present.
        ArrayList<MenuModel> orderedList = new ArrayList<>(); // ordered version of 'headerList'

        for (int i = 0; i < sectionResults.size(); i++) {
            for (int j = 0; j < headerList.size(); j++) {
                if (sectionResults.get(i).getName() == headerList.get(j).menuName)
                    orderedList.add(headerList.get(j));
            }
        }
        // Default item. For the four packages below, the wording becomes Sign In and the target
        // the registration page link; a signed-in user overrides both with Sign Out and the
        // website id.
        String menuItemText = "Sign In / Register";
        String menuItemId = registration_page_id;
        if (getPackageName().equals("com.calnetix.gcamtour_australia") || isPhillySection(getPackageName()) || getPackageName().equals("com.calnetix.middle_atlantic_section_pga") || getPackageName().equals("com.calnetix.north_florida_pga_section")) {
            menuItemText = "Sign In";
            menuItemId = registration_page_link;
        }
        if (is_user_present.equals("true")){
            menuItemText = "Sign Out";
            menuItemId = website_id;
        }
        orderedList.add(new MenuModel(menuItemText, true, false, "", menuItemId, ""));
        // Reveals the burger on More only when buttons exist, because showBurger reads bottom bar
        // children.
        if (actionBarButtons.size() > 0)
        showBurger(true);
        return orderedList;
    }

    /* colors icon and text of a bottom action bar item */
    private void focusBottomLayout(LinearLayout bottomAction, int focusColor) {
        // Each item inflated from bottom_action_bar must have its icon at child 1 and its label at
        // child 2; any other layout fails these casts.
        ImageView image = (ImageView) bottomAction.getChildAt(1);
        TextView text = (TextView) bottomAction.getChildAt(2);

        image.setColorFilter(getResources().getColor(focusColor));
        text.setTextColor(getResources().getColor(focusColor));
    }

    /* shows header views when true, hides them otherwise */
    private void showHeader(boolean setList) {
        // The header icon and the first header button share the header, so the icon shows only
        // while that button is hidden.
        if (setList) {
            if (mFirstButton.getVisibility() != View.VISIBLE)
                mHeaderIcon.setVisibility(View.VISIBLE);
            else
                mHeaderIcon.setVisibility(View.GONE);
            backArrow.setVisibility(View.VISIBLE);
            forwardArrow.setVisibility(View.VISIBLE);
            refreshImage.setVisibility(View.VISIBLE);
            mBorder.setVisibility(View.VISIBLE);
        } else {
            mHeaderIcon.setVisibility(View.GONE);
            backArrow.setVisibility(View.GONE);
            forwardArrow.setVisibility(View.GONE);
            refreshImage.setVisibility(View.GONE);
            mBorder.setVisibility(View.GONE);
        }
    }


    /* populate bottom action bar with its buttons, the last one being the more button */
    private void populateBottomActionBarButtons() {
        // Rebuilds the whole bar from actionBarButtons; removeAllViews keeps repeated calls from
        // appending a second set.
        mBottomActionBar = findViewById(R.id.navigation_bottom);
        mBottomActionBar.setVisibility(View.VISIBLE);
        mBottomActionBar.removeAllViews();

        for (int i = 0; i < actionBarButtons.size(); i++) {
            View bottomActionBar = getLayoutInflater().inflate(R.layout.bottom_action_bar, null);
            // Weight 1 on every item splits the bar's width equally among the buttons.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            bottomActionBar.setLayoutParams(layoutParams);
            populateBottomActionBarItem(bottomActionBar, i);
            mBottomActionBar.addView(bottomActionBar);
        }

        // replace check in actionbar button with marker for NSW tournament
        if (getPackageName().equals("com.calnetix.gcamtour_australia_whales")) {
            // For the isNSW package, the Check In slot, second to last, gets the marker image. Its
            // bottom_item stays hidden until showBurger(true) shows it again once the menu is
            // ready.
            LinearLayout check_in_layout = mBottomActionBar.getChildAt(actionBarButtons.size() - 2).findViewById(R.id.bottom_item);
            ImageView image = mBottomActionBar.getChildAt(actionBarButtons.size() - 2).findViewById(R.id.image);
            image.setImageResource(R.drawable.nsw_marker);
            check_in_layout.setVisibility(View.GONE);
        }

        // sets animation to 'more' button
        ImageView buttonMoreImage = mBottomActionBar.getChildAt(actionBarButtons.size() - 1).findViewById(R.id.image);
        // More starts as the loading animation. Its clicks are ignored until showBurger(true)
        // brings the burger icon back.
        buttonMoreImage.setVisibility(View.GONE);
        mLoadingPages = mBottomActionBar.getChildAt(actionBarButtons.size() - 1).findViewById(R.id.loading_pages);
        mLoadingPages.setVisibility(View.VISIBLE);
    }

    /* focuses active link on the buttom action bar */
    private void focusBottomActionBar(String urlPage) {
        // The page id is the last path segment with the query removed. Example: a URL whose path
        // ends in 123 followed by a query string gives 123. It is also stored in page_id for the
        // extras sent to other screens.
        urlPage = urlPage.split(Pattern.quote("?"))[0];
        String[] arrayLink = urlPage.split("/");
        page_id = arrayLink[arrayLink.length - 1];
        //if refresh on any page focus on 'more' option
        boolean focusOnMore = true;

        // A button is highlighted when any of its links equals the page id. The inner break stops
        // at the match, after earlier non-matching links have already grayed it, and buttons with
        // no links are not touched by this loop.
        for (int i = 0; i < actionBarButtons.size(); i++) {
            for (int j = 0; j < actionBarButtons.get(i).getLink().size(); j++) {
                LinearLayout bottomActionBar = (LinearLayout) mBottomActionBar.getChildAt(i);
                //if page was found then give style to icon bottom bar
                if (page_id.equals(actionBarButtons.get(i).getLink().get(j))) {
                    focusBottomLayout(bottomActionBar, R.color.focus_color);
                    focusOnMore = false;
                    break;
                }
                focusBottomLayout(bottomActionBar, R.color.darkgray);
            }
        }

        // No match means the page is not one of the bar's targets, so More is highlighted instead.
        if (focusOnMore && actionBarButtons.size() > 0) {
            LinearLayout bottomActionBar = (LinearLayout) mBottomActionBar.getChildAt(actionBarButtons.size() - 1);
            focusBottomLayout(bottomActionBar, R.color.focus_color);
        }
    }

    /* populate bottom action bar item and add listener */
    private void populateBottomActionBarItem(View bottomActionBar, final int position) {
        // The label is limited to one line and cut with an ellipsis at the end. An empty icon
        // string skips the image load and keeps the layout's own image.
        TextView name = bottomActionBar.findViewById(R.id.name);
        ImageView image = bottomActionBar.findViewById(R.id.image);
        name.setSingleLine(true);
        name.setEllipsize(TextUtils.TruncateAt.END);
        name.setText(actionBarButtons.get(position).getName());

        if (!actionBarButtons.get(position).getIcon().equals("")) {
            Picasso.with(getApplicationContext()).load(actionBarButtons.get(position).getIcon()).into(image);
        }

        // The click branches are tested in order, so More and the isNSW Check In slot are decided
        // by position before any link-based rule applies.
        bottomActionBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinearLayout bottomAction = (LinearLayout) mBottomActionBar.getChildAt(position);
                //when clicking more or burger make load based on loading_pages visibility
                if (actionBarButtons.size() - 1 == position) {
                    // mLoadingPages is gone only after showBurger(true), so More opens the menu
                    // only once the sections menu has been built.
                    if (mLoadingPages.getVisibility() == View.GONE)
                        goToMenu(bottomAction);
                }
                //handle on/click actions for check in
                else if (getPackageName().equals("com.calnetix.gcamtour_australia_whales") && actionBarButtons.size() - 2 == position) {
                    //user is signed in and data has been retrieved
                    if (is_user_present.equals("true")) {
                        // A signed-in user goes straight to check-in. Otherwise the sign-in page
                        // is loaded unless it is already showing. registration_page_id stays null
                        // until a finished page's script has answered, and until then the tap does
                        // nothing.
                        goToCheckIns();
                    }
                    //user not signed in
                    else if (registration_page_id != null) {
                        //load sign in if we are not on sign page
                        if (!webView.getUrl().equals("https://www.calnetix.com/pages/" + registration_page_id + "?gcat_mobile_app=true"))
                            loadUrl("https://www.calnetix.com/pages/" + registration_page_id + "?gcat_mobile_app=true");
                        Toast.makeText(HomeActivity.this, "Please Login", Toast.LENGTH_SHORT).show();
                    }
                }
                // Open pop up when there is more than 1 url
                else if (actionBarButtons.get(position).getLink().size() > 1) {
                    // Several links open the PopUp screen with the button's link list and
                    // link-name list, and the item is highlighted now. onResume handles the return
                    // when comesFromPopUp is set.
                    focusBottomLayout(bottomAction, R.color.focus_color);
                    Intent popUp = new Intent(HomeActivity.this, PopUp.class);
                    popUp.putStringArrayListExtra("links", actionBarButtons.get(position).getLink());
                    popUp.putStringArrayListExtra("links_name", actionBarButtons.get(position).getLink_name());
                    startActivity(popUp);
                }
                // Open url if link is internal
                else if (!actionBarButtons.get(position).isExternalLink()) {
                    //Go to menu/more if size is 0, mean there are no links
                    if (actionBarButtons.get(position).getLink().size() == 0) {
                        goToMenu(bottomAction);
                    } else {
                        // Highlights this item, grays More and loads the item's first link as a
                        // site page; loadUrl then refocuses the bar from that URL.
                        focusBottomLayout(bottomAction, R.color.focus_color);
                        LinearLayout burgerMenu = (LinearLayout) mBottomActionBar.getChildAt(actionBarButtons.size() - 1);
                        focusBottomLayout(burgerMenu, R.color.darkgray);
                        loadUrl("https://www.calnetix.com/pages/" + actionBarButtons.get(position).getLink().get(0) + "?gcat_mobile_app=true");
                    }
                }
                //load external link
                else {
                    // An external button's first link is opened by another app, and the bar focus
                    // is left as it is.
                    Intent launchNewIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(actionBarButtons.get(position).getLink().get(0)));
                    startActivity(launchNewIntent);

                }
            }
        });
    }

    /* Intent to menu activity */
    private void goToMenu(LinearLayout bottomAction) {
        // Recomputes page_id from the WebView's current URL the same way focusBottomActionBar
        // does, then sends the scraped page state to the menu. The split needs a non-null URL.
        focusBottomLayout(bottomAction, R.color.focus_color);
        String urlPage = webView.getUrl();
        urlPage = urlPage.split(Pattern.quote("?"))[0];
        String[] arrayLink = urlPage.split("/");
        page_id = arrayLink[arrayLink.length - 1];

        Intent menuActivity = new Intent(HomeActivity.this, MenuActivity.class);
        menuActivity.putExtra("registration_page_id", registration_page_id);
        menuActivity.putExtra("registration_page_link", registration_page_link);
        menuActivity.putExtra("website_id", website_id);
        menuActivity.putExtra("page_url", page_url);
        menuActivity.putExtra("current_league_logo", current_league_logo);
        menuActivity.putExtra("current_user_photo", current_user_photo);
        menuActivity.putExtra("current_user_name", current_user_name);
        menuActivity.putExtra("current_user_member_id", current_user_member_id);
        menuActivity.putExtra("is_user_present", is_user_present);
        menuActivity.putExtra("page_id", page_id);
        menuActivity.putExtra("package_name", getPackageName());

        //check if we are in directory and if not send variable to enable directory
        if(!backToDirectoryPressed && (current_league_id != null && !current_league_id.equals("ul") && mLeagueId != null && !current_league_id.equals(mLeagueId))){

            // Applies the same directory rule as goToCheckIns: the page must show a real league
            // other than the main one, with no return to the directory pending.
            menuActivity.putExtra("back_to_directory", true);

            if (!current_league_name.equals("ul"))
                menuActivity.putExtra("current_league_name", current_league_name);
        }
        startActivity(menuActivity);
    }

    /* list is set when webview is not on directory */
    private void populateExpandableList() {
        // Only the header is shown here; the menu lists themselves live in the static headerList
        // and childList.
        showHeader(true);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back without history sends the task to the background instead of finishing, so the
        // loaded page and its state survive.
        moveTaskToBack(true);
    }

    @Override
    protected void onDestroy() {
        // Both receivers registered in onCreate are released here, each through the manager it was
        // registered with.
        unregisterReceiver(networkChangeReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(networkAvailableReceiver);
        super.onDestroy();
    }

    /* loads url in the webview and focuses the matching bottom action bar item */
    public void loadUrl(String url) {
        // A load started in code is not history navigation, so goBack_pressed is cleared before
        // getCurrentLeagueId sees the next finished page.
        goBack_pressed = false;
        webView.loadUrl(url);
        // The bar is focused from the requested URL at once, without waiting for onPageFinished.
        focusBottomActionBar(url);
    }

    /* Get current league ID */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void getCurrentLeagueId() {
        webView.evaluateJavascript("document.getElementById('current_league_id').value;", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {

                s = s.substring(1, s.length() - 1);

                //call sections if in directory and send current clicked league id
                if (!mLeagueId.equals(s) && current_league_id != null && !current_league_id.equals(s)) {
                    // Entering another league from the directory: the new id differs from both the
                    // main league and the last one seen, so that league's sections are fetched. On
                    // the first page current_league_id is still null, so nothing is fetched.
                    // Example: main 5, last 5, page 7 loads sections for 7.
                    callSections(s);
                }
                //if league is updated and back button is pressed load sections for the directory
                else if (current_league_id != null && !current_league_id.equals(s) && goBack_pressed) {
                    // Returning through history: a changed id after an arrow tap refetches
                    // sections. Example: last 7, then page 5 after a back tap, loads sections for
                    // 5. The flag is cleared so the next page does not repeat the fetch.
                    callSections(s);
                    goBack_pressed = false;
                }


                current_league_id = s;

                //save page_url to webview url when a league id is found and it is the main league
                if ((current_league_id.equals("ul") || mLeagueId == null || current_league_id.equals(mLeagueId)) && !current_league_id.equals("ul")) {
                    // Records the URL of pages on the main league, or on any real league while
                    // mLeagueId is null. goToMenu and goToCheckIns send it as page_url, and "ul"
                    // pages never overwrite it.
                    page_url = webView.getUrl();
                }
            }
        });
    }

    /* hides header buttons */
    public void hideHeaderButtons() {
        // Runs before the button getters, so buttons from the previous page never carry over.
        mFirstButton.setVisibility(View.GONE);
        mSecondButton.setVisibility(View.GONE);
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void getTeeSheetButton() {
        webView.evaluateJavascript("document.getElementById('tee_sheet_button').value;", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                s = s.substring(1, s.length() - 1);

                // Tee Sheet always takes the first header button, replacing whatever text and path
                // it had. The other getters take the first slot only when it is free, and the
                // second otherwise.
                if (!s.equals("") && !s.equals("ul")) {
                    mFirstButton.setVisibility(View.VISIBLE);
                    mFirstButton.setText("Tee Sheet");
                    first_button_path = s;
                }
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void getEditRegistration() {
        webView.evaluateJavascript("document.getElementById('edit_registration').value;", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                s = s.substring(1, s.length() - 1);

                if (!s.equals("") && !s.equals("ul")) {
                    // The button a value lands in depends on which scripts answered earlier with a
                    // value.
                    if (mFirstButton.getVisibility() != View.VISIBLE) {
                        mFirstButton.setVisibility(View.VISIBLE);
                        mFirstButton.setText("Edit Registration");
                        first_button_path = s;
                    } else {
                        mSecondButton.setVisibility(View.VISIBLE);
                        mSecondButton.setText("Edit Registration");
                        second_button_path = s;
                    }
                }
            }
        });
    }


    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void getAddToWaitlist() {
        webView.evaluateJavascript("document.getElementById('add_to_waitlist').value;", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                s = s.substring(1, s.length() - 1);

                if (!s.equals("") && !s.equals("ul")) {
                    if (mFirstButton.getVisibility() != View.VISIBLE) {
                        mFirstButton.setVisibility(View.VISIBLE);
                        mFirstButton.setText("Add To Waitlist");
                        first_button_path = s;
                    } else {
                        mSecondButton.setVisibility(View.VISIBLE);
                        mSecondButton.setText("Add To Waitlist");
                        second_button_path = s;
                    }
                }
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void getRegister() {
        webView.evaluateJavascript("document.getElementById('register').value;", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                s = s.substring(1, s.length() - 1);

                if (!s.equals("") && !s.equals("ul")) {
                    if (mFirstButton.getVisibility() != View.VISIBLE) {
                        mFirstButton.setVisibility(View.VISIBLE);
                        mFirstButton.setText("Register Now");
                        first_button_path = s;
                    } else {
                        mSecondButton.setVisibility(View.VISIBLE);
                        mSecondButton.setText("Register Now");
                        second_button_path = s;
                    }
                }
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void getResultsButton() {
        webView.evaluateJavascript("document.getElementById('results_button').value;", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                s = s.substring(1, s.length() - 1);

                if (!s.equals("") && !s.equals("ul")) {
                    if (mFirstButton.getVisibility() != View.VISIBLE) {
                        mFirstButton.setVisibility(View.VISIBLE);
                        mFirstButton.setText("Results");
                        first_button_path = s;
                    } else {
                        mSecondButton.setVisibility(View.VISIBLE);
                        mSecondButton.setText("Results");
                        second_button_path = s;
                    }
                }
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void getCurrentLeagueLogo() {
        webView.evaluateJavascript("document.getElementById('current_league_logo').value", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                s = s.substring(1, s.length() - 1);
                current_league_logo = s;

                // save the logo when a league logo is found and it differs from the saved one
                if (!(current_league_logo.equals("ul") || current_league_logo.equals(league_logo))) {
                    // league_logo keeps the last real logo, so a page without the field leaves it
                    // unchanged.
                    league_logo = current_league_logo;
                }
            }
        });
    }

    /*
     * returns current league name viewed
     * */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void getCurrentLeagueName() {
        // current_league_name becomes "ul" on pages without the field, and goToMenu and
        // goToCheckIns check for that before sending it.
        webView.evaluateJavascript("document.getElementById('current_league_name').value", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                s = s.substring(1, s.length() - 1);
                current_league_name = s;
            }
        });
    }

    /* Get bottom action bar buttons */
    private void callBottomActionButtons() {
        RetrofitApi apiService = RetrofitClientInstance.getRetrofitInstance().create(RetrofitApi.class);
        Call<JsonArray> call = apiService.getActionBarButtonsUS(GCatApi.CUSTOMER_ID, mLeagueId);

        call.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                // The list is replaced, not cleared, so a failed request leaves the previous
                // buttons. A null body empties it and skips building the bar.
                actionBarButtons = new ArrayList<>();

                if (response != null) {
                    if (response.body() != null) {
                        for (int i = 0; i < response.body().size(); i++) {
                            // Each body element is itself a JSON array, which ButtonModel reads.
                            ButtonModel buttonModel = new ButtonModel(response.body().get(i).getAsJsonArray());
                            actionBarButtons.add(buttonModel);
                        }

                        // Synthetic entries go last in a fixed order, Check In and then More,
                        // which keeps More at the last index and Check In second to last.
                        if(getPackageName().equals("com.calnetix.gcamtour_australia_whales")){
                            ArrayList<String> listEmpty = new ArrayList<>();
                            ButtonModel buttonModelEmpty = new ButtonModel("Check In", listEmpty, "");
                            actionBarButtons.add(buttonModelEmpty);
                        }
                        ArrayList<String> listEmpty = new ArrayList<>();
                        ButtonModel buttonModelEmpty = new ButtonModel("More", listEmpty, "");
                        actionBarButtons.add(buttonModelEmpty);
                        // The bar is built only after the list is complete, because one item is
                        // inflated per entry and each click listener captures its position.
                        populateBottomActionBarButtons();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                Toast.makeText(HomeActivity.this, "Get customer Buttons" + t.getMessage(), Toast.LENGTH_LONG).show();
                Log.d("error CustomerButtons", t.getMessage());
            }
        });
    }

    /*
  * Makes a call to sections depending on the league id
  * */
    public void callSections(String leagueId) {
        // "ul" means the page had no league id, so no request is made.
        if (!leagueId.equals("ul")) {
            // While the request runs, header controls are hidden and More shows the loading
            // animation. Both come back when prepareMenuData finishes through orderHeader and
            // populateExpandableList.
            showHeader(false);
            if (actionBarButtons.size() > 0)
            showBurger(false);
            RetrofitApi apiService = RetrofitClientInstance.getRetrofitInstance().create(RetrofitApi.class);
            Call<ArrayList<HashMap<String, Section>>> call = apiService.getAllSections(leagueId);
            call.enqueue(new Callback<ArrayList<HashMap<String, Section>>>() {
                @Override
                public void onResponse(Call<ArrayList<HashMap<String, Section>>> call, Response<ArrayList<HashMap<String, Section>>> response) {
                    // getSections tolerates a null body, so an error status still completes with a
                    // menu holding only the sign-in item.
                    prepareMenuData(getSections(response));
                }

                // On failure, the loading animation stays on More and the previous menu lists
                // remain.
                @Override
                public void onFailure(Call<ArrayList<HashMap<String, Section>>> call, Throwable t) {
                    Toast.makeText(HomeActivity.this, "Get sections" + t.getMessage(), Toast.LENGTH_LONG).show();
                    Log.d("error Sections", t.getMessage());
                }
            });
        }
    }

    /* shows burger icon on the 'more' button when true, otherwise shows the loading gif */
    private void showBurger(boolean drawBurger) {

        // Requires the bar to be built and actionBarButtons to be non-empty, because it reads the
        // last child.
        ImageView buttonMoreImage = mBottomActionBar.getChildAt(actionBarButtons.size() - 1).findViewById(R.id.image);

        // With at least two buttons, drawing the burger also shows the second-to-last item's
        // bottom_item, which populateBottomActionBarButtons hides for the isNSW package.
        if (actionBarButtons.size() != 1 && drawBurger){
            LinearLayout check_in_layout = mBottomActionBar.getChildAt(actionBarButtons.size() - 2).findViewById(R.id.bottom_item);
            check_in_layout.setVisibility(View.VISIBLE);
        }

        if (drawBurger) {
            mLoadingPages.setVisibility(View.GONE);
            buttonMoreImage.setVisibility(View.VISIBLE);
        } else {
            mLoadingPages.setVisibility(View.VISIBLE);
            buttonMoreImage.setVisibility(View.GONE);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void getCurrentUserId() {
        webView.evaluateJavascript("document.getElementById('current_user_id').value", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                s = s.substring(1, s.length() - 1);
                current_user_id = s;
                // Chained inside this callback, so the member id check below sees this page's user
                // id rather than the previous one.
                getCurrentUserMemberId();
            }
        });
    }

    /*
     * returns current user member id, this is called after getCurrentUserId()
     * if member id was found and current user id was found save it to send it to server for notifications
     * */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void getCurrentUserMemberId() {
        webView.evaluateJavascript("document.getElementById('current_user_member_id').value", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                s = s.substring(1, s.length() - 1);
                current_user_member_id = s;
                // Set on the first answer and never reset. The isNSW spinner poll uses it to tell
                // "not yet answered" apart from "answered, not signed in".
                login_data_received = true;


                //to enable user notifications we need both member id and user id
                if (!current_user_id.equals("") && !current_user_member_id.equals("") && !current_user_id.equals("ul") && !current_user_member_id.equals("ul")) {

                    // The device token is sent only when both ids are real. The token comes from
                    // shared preferences and is null if none was saved.
                    SharedPreferences token = getSharedPreferences("device_token", MODE_PRIVATE);
                    String device_token = token.getString("device_token", null);

                    //send user id and member id to server
                    RetrofitApi apiService = RetrofitClientInstance.getRetrofitInstance().create(RetrofitApi.class);
                    Call<String> call = apiService.updateUserId(device_token, current_user_id, current_user_member_id);
                    call.enqueue(new Callback<String>() {
                        // The response is ignored in both outcomes. The upload runs again on every
                        // page finish that meets the condition.
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                        }
                    });
                }
            }
        });
    }

}
