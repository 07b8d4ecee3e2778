/*
 * Static helpers that add or remove an AppLifecycleObserver in the observers collection of the
 * shared ApplicationObserver.Holder instance.
 */
package app.ad;

import com.telrovik.mmbc.grop.init.ApplicationObserver;

public final class AppLifecycleUtils {

    public static void registerObserver(AppLifecycleObserver observer) {
        ApplicationObserver.Holder.instance.observers.add(observer);
    }

    public static void unregisterObserver(AppLifecycleObserver observer) {
        ApplicationObserver.Holder.instance.observers.remove(observer);
    }
}
