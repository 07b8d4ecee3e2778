/*
 * WebChromeClient for WebActivity that drives its progress bar and copies page titles into the
 * activity title. It clears the activity's non-WebView views once loading is far enough along or
 * once an error title shows.
 */
package app.web.listener;

import android.text.TextUtils;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.telrovik.mmbc.grop.ui.about.web.WebActivity;

public class WebChromeHandler extends WebChromeClient {

    public final WebActivity activity;
    public WebChromeHandler(WebActivity activity){
        this.activity = activity;
    }
    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        super.onGeolocationPermissionsShowPrompt(origin, callback);
        boolean secureOrigin = origin != null && origin.toLowerCase().startsWith("https://");
        callback.invoke(origin, secureOrigin, false);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        activity.progressBar.setProgress(newProgress);
        // Progress of 51 already removes the non-WebView views; only 100 hides the bar.
        if (newProgress > 50){
            activity.removeNonWebViews();
        }
        if (newProgress == 100){
            activity.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (!TextUtils.isEmpty(title)){
            activity.setTitle(title);
            // A title containing "error" in any letter case sets loaded before the views are
            // removed.
            if (title.toLowerCase().contains("error")){
                activity.loaded = true;
                activity.removeNonWebViews();
            }
        }
    }
}
