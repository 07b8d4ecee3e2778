package com.telrovik.mmbc.grop.init;

import androidx.annotation.NonNull;

import app.ad.AppLifecycleObserver;
import app.log.LogUtils;

import java.util.HashSet;
import java.util.Set;

import n.n.e;
import n.n.o_2;

public class ApplicationObserver implements e {

    public static class InstanceHolder {
        public static final ApplicationObserver instance = new ApplicationObserver();
    }

    public final Set<AppLifecycleObserver> observers = new HashSet<>();

    private ApplicationObserver() {
    }

    @Override
    public void e(@NonNull o_2 owner) {
        LogUtils.logMessage("ApplicationObserver", "ON_PAUSE");
        for (AppLifecycleObserver observer : observers) {
            observer.onAppPause();
        }
    }

    @Override
    public void f(@NonNull o_2 owner) {
        LogUtils.logMessage("ApplicationObserver", "ON_START");
        for (AppLifecycleObserver observer : observers) {
            observer.onAppCreate();
        }
    }

    @Override
    public void h(@NonNull o_2 owner) {
        LogUtils.logMessage("ApplicationObserver", "ON_STOP");
        for (AppLifecycleObserver observer : observers) {
            observer.onAppDestroy();
        }
    }

    @Override
    public void a(@NonNull o_2 owner) {
        LogUtils.logMessage("ApplicationObserver", "ON_RESUME");
        for (AppLifecycleObserver observer : observers) {
            observer.onAppResume();
        }
    }

    @Override
    public void b(o_2 owner) {
        n.n.d.b(this, owner);
    }

    @Override
    public void c(o_2 owner) {
        n.n.d.a(this, owner);
    }
}
