/*
 * A single lifecycle observer that logs each pause, start, stop and resume event and passes it on
 * to every registered AppLifecycleObserver. Start is passed on as onAppCreate and stop as
 * onAppDestroy.
 */
package com.telrovik.mmbc.grop.init;

import androidx.annotation.NonNull;

import app.ad.AppLifecycleObserver;
import app.log.LogUtils;

import java.util.HashSet;
import java.util.Set;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public class ApplicationObserver implements DefaultLifecycleObserver {

    /**
     * The instance is built when Holder is first touched, and JVM class initialization makes that
     * happen exactly once.
     */
    public static class Holder {
        public static final ApplicationObserver instance = new ApplicationObserver();
    }

    /**
     * Because this is a HashSet, an observer added twice is notified once and the order is
     * unspecified. Changing the set during a callback throws ConcurrentModificationException.
     */
    public final Set<AppLifecycleObserver> observers = new HashSet<>();

    private ApplicationObserver() {
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        LogUtils.logMessage("ApplicationObserver", "ON_PAUSE");
        for (AppLifecycleObserver observer : observers) {
            observer.onAppPause();
        }
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        LogUtils.logMessage("ApplicationObserver", "ON_START");
        for (AppLifecycleObserver observer : observers) {
            observer.onAppCreate();
        }
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        LogUtils.logMessage("ApplicationObserver", "ON_STOP");
        for (AppLifecycleObserver observer : observers) {
            observer.onAppDestroy();
        }
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        LogUtils.logMessage("ApplicationObserver", "ON_RESUME");
        for (AppLifecycleObserver observer : observers) {
            observer.onAppResume();
        }
    }

}
