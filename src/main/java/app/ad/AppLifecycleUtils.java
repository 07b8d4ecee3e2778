package app.ad;

public final class AppLifecycleUtils {

    public static void registerObserver(AppLifecycleObserver observer) {
    }

    public static void unregisterObserver(AppLifecycleObserver observer) {
    }
}
