/*
 * WebViewClient for WebActivity that decides where each link goes and reacts to load results.
 * Intent URLs and non-http schemes are handed to other apps, while http and https links are loaded
 * in the same WebView. Both a finished page and a load error call removeNonWebViews, and errors
 * also set the activity's loaded flag.
 */
package app.web.listener;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telrovik.mmbc.grop.ui.about.web.WebActivity;

import java.net.URISyntaxException;
import java.util.List;

import app.log.LogUtils;

public class WebViewHandler extends WebViewClient{
    public final WebActivity activity;
    public WebViewHandler(WebActivity activity){
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Each finished page removes the non-WebView views whatever the loaded flag holds.
        if (activity.loaded){
            activity.removeNonWebViews();
        } else {
            activity.removeNonWebViews();
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        activity.loaded = true;
        activity.removeNonWebViews();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        LogUtils.logWarning("WebActivity","shouldOverrideUrlLoading->" + url);
        try {
            if (url.startsWith("intent://")) {
               try {
                   Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                   intent.addCategory("android.intent.category.BROWSABLE");
                   intent.setComponent(null);
                   intent.setSelector(null);
                   List resolves = activity.getPackageManager().queryIntentActivities(intent, 0);
                   if (resolves.size() > 0) {
                       // A request code of -1 asks for no result.
                       activity.startActivityIfNeeded(intent, -1);
                   }
                   return true;
               } catch (URISyntaxException e){
                   e.printStackTrace();
               }
            }
            // Any other scheme, such as tel:, becomes a VIEW intent for an outside app; a launch
            // failure is logged and the link is still consumed.
            if (!url.startsWith("http")) {
                try {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    intent.addCategory("android.intent.category.BROWSABLE");
                    intent.setComponent(null);
                    intent.setSelector(null);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    activity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        } catch (Exception e){
            e.printStackTrace();
        }

        // Every path returns true, so the WebView never loads a URL on its own; http and https
        // pages are loaded here through loadUrl.
        if (url.startsWith("https") || url.startsWith("http")) {
            view.loadUrl(url);
            return true;
        } else {
            return true;
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        activity.loaded = true;
        activity.removeNonWebViews();
    }
}
