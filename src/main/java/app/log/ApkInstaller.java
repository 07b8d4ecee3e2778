package app.log;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.telrovik.mmbc.grop.App;

import java.io.File;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public class ApkInstaller {
    public String apkPath;
    public Activity activity;

    public ApkInstaller(Activity activity, String apkPath) {
        this.activity = activity;
        this.apkPath = apkPath;
    }

    public void install() {
        try {
            launchInstaller();
        } catch (Exception e) {
            e.printStackTrace();
            // 安装失败
            App app = App.instance;
            // With no application instance there is no context for the toast, so the Kotlin
            // uninitialized-property error is thrown instead.
            if (app == null) {
                Intrinsics.throwUninitializedPropertyAccessException("app");
                throw null;
            }
            Toast.makeText(app, "安装失败", Toast.LENGTH_SHORT).show();
        }
    }

    public final void launchInstaller() {
            File apkFile = new File(apkPath);
            if (!apkFile.exists()) {
                return;
            }
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // setFlags replaces all existing flags. That is why FLAG_ACTIVITY_NEW_TASK is added
            // afterwards with addFlags.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);// 读取uri所包含路径的资源
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must match a provider declared by the app. Otherwise getUriForFile
            // throws, and install reports that failure as a toast.
            Uri uri = FileProvider.getUriForFile(
                    activity, "com.telrovik.mmbc.droicatpad" + ".fileProvider", apkFile);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //是否有安装位置来源的权限
                boolean haveInstallPermission = activity.getPackageManager().
                        canRequestPackageInstalls();
                if (!haveInstallPermission) {
                    // The outcome arrives later in the activity's permission callback under
                    // request code 6666. This method does not wait for it.
                    activity.requestPermissions(new String[]{
                            Manifest.permission.REQUEST_INSTALL_PACKAGES}, 6666);
                }
            }
        } else {
            Uri uri = Uri.parse(new StringBuilder().append("file://").append(apkFile.toString()).toString());
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        }
        List<ResolveInfo> resInfoList = activity.getPackageManager()
                .queryIntentActivities(intent, 0);
        // The intent is started only if an activity resolves it, which avoids an
        // ActivityNotFoundException.
        if (resInfoList.size() > 0) {
            activity.startActivity(intent);
        }
    }
}
