package com.calnetix.gcamtour;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.calnetix.gcamtour.model.ButtonModel;
import com.calnetix.gcamtour.model.MenuModel;
import com.calnetix.gcamtour.service.RetrofitClientInstance;
import com.calnetix.gcamtour.ui.HomeActivity;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.ApiStub;

/**
 * Test helpers: the API's stand-in, HomeActivity's shared state, and a page whose values answer
 * HomeActivity's scripts.
 */
public class TestApp {

    /**
     * Points the app at the API's stand-in, grants the app's permissions, lets the calls of an
     * earlier test end and clears what they left in HomeActivity.
     */
    public static void start() throws Exception {
        System.setProperty("gcat.api.url", ApiStub.start());
        Dispatcher calls = ((OkHttpClient) RetrofitClientInstance.getRetrofitInstance().callFactory()).dispatcher();
        do {
            while (calls.runningCallsCount() > 0)
                Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        } while (calls.runningCallsCount() > 0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        HomeActivity.actionBarButtons = new ArrayList<ButtonModel>();
        HomeActivity.headerList = new ArrayList<MenuModel>();
        HomeActivity.childList = new HashMap<MenuModel, ArrayList<MenuModel>>();
        HomeActivity.returnedUrl = "";
        HomeActivity.comesFromMenu = HomeActivity.comesFromPopUp = HomeActivity.backToDirectoryPressed = false;
        HomeActivity.focusonElement = -1;
        Scripts.pending.clear();
    }

    /** Runs the main looper until the condition holds, while the API's answers come in. */
    public static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call())
                return;
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /** Finishes the page at url in HomeActivity's WebView; the page holds the given element values. */
    public static void finishPage(String url, Map<String, String> values) {
        WebView webView = HomeActivity.webView;
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
        Pattern id = Pattern.compile("getElementById\\('([a-z_]+)'\\)");
        while (!Scripts.pending.isEmpty()) {
            Map.Entry<String, ValueCallback<String>> script = Scripts.pending.remove(0);
            Matcher m = id.matcher(script.getKey());
            m.find();
            String value = values.get(m.group(1));
            script.getValue().onReceiveValue(value == null ? "null" : "\"" + value + "\"");
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A WebView that keeps every script that it is asked to run, not only the last one. */
    @Implements(WebView.class)
    public static class Scripts extends ShadowWebView {
        static final ArrayList<Map.Entry<String, ValueCallback<String>>> pending = new ArrayList<>();

        @Implementation
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            pending.add(new java.util.AbstractMap.SimpleEntry<>(script, callback));
        }
    }
}
