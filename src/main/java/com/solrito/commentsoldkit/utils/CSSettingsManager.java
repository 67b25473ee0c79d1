package com.solrito.commentsoldkit.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.solrito.commentsoldkit.R;
import com.solrito.commentsoldkit.models.CSSettings;

import java.io.InputStreamReader;
import java.nio.charset.Charset;

/**
 * Holds the shop's settings, read once from res/raw/shop_settings.json.
 */
public class CSSettingsManager {
    private static CSSettingsManager instance;

    public CSSettings settings;

    public static CSSettingsManager getInstance(Context context) {
        if (instance == null) {
            instance = new CSSettingsManager(context);
        }

        return instance;
    }

    private CSSettingsManager(Context context) {
        InputStreamReader reader = new InputStreamReader(
                context.getResources().openRawResource(R.raw.shop_settings), Charset.forName("UTF-8"));
        settings = new Gson().fromJson(reader, CSSettings.class);
    }
}
