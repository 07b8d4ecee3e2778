/*
 * Callbacks for app create, resume, pause and destroy lifecycle events.
 */
package app.ad;

public interface AppLifecycleObserver {
    void onAppCreate();
    void onAppResume();
    void onAppPause();
    void onAppDestroy();
}
