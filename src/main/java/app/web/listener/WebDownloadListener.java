package app.web.listener;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.telrovik.mmbc.grop.ui.about.web.WebActivity;

public final class WebDownloadListener implements DownloadListener {

    public final WebActivity activity;
    public WebDownloadListener(WebActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onDownloadStart(
            String url,
            String userAgent,
            String contentDisposition,
            String mimetype,
            long contentLength
    ) {
        // Downloads are handed to an outside app instead of the WebView, and only the URL is used.
        // Clearing component and selector leaves resolution to the action, the data and BROWSABLE.
        // A URL that no installed app opens starts nothing.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        intent.addCategory("android.intent.category.BROWSABLE");
        intent.setComponent(null);
        intent.setSelector(null);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
