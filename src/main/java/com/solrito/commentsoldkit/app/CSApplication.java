package com.solrito.commentsoldkit.app;

import android.app.Application;

import com.solrito.commentsoldkit.R;
import com.solrito.commentsoldkit.dagger.AppComponent;
import com.solrito.commentsoldkit.dagger.AppModule;
import com.solrito.commentsoldkit.dagger.DaggerAppComponent;
import com.solrito.commentsoldkit.dagger.NetworkModule;

/**
 * The application. It builds the one AppComponent every screen, presenter and service injects
 * from, and is the context CSPreferencesSingleton reads its store through.
 */
public class CSApplication extends Application {
    private static CSApplication instance;

    private AppComponent csAppComponent;

    public static CSApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        // The backend's base URL is a setting, so it can point at any server.
        csAppComponent = DaggerAppComponent.builder()
                .appModule(new AppModule(this))
                .networkModule(new NetworkModule(getString(R.string.base_url)))
                .build();
    }

    public AppComponent getCSAppComponent() {
        return csAppComponent;
    }
}
