/*
 * Loads one quality level's thresholds from a JSON asset into a single shared instance.
 * readQualityFile must run before getConfig, which returns what the last read produced. That is
 * null when the asset has no key for that level, or when the asset cannot be read or parsed.
 */
package com.dorrerex.face.tool.manager;

import android.content.Context;
import android.util.Log;

import com.dorrerex.face.tool.model.QualityConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/**
 * Reads a quality level's thresholds from assets/quality_config.json. getConfig() is null when
 * the file has no such level.
 */
public class QualityConfigManager {
    private static final String FILE_NAME = "quality_config.json";
    private static QualityConfigManager mInstance;
    private QualityConfig config;

    /**
     * The instance is made lazily on first use, and every caller shares it, along with the last
     * config read.
     */
    public static QualityConfigManager getInstance() {
        if (mInstance == null) {
            mInstance = new QualityConfigManager();
        }
        return mInstance;
    }

    public void readQualityFile(Context context, int level) {
        // This is cleared first, so a missing level or a failed read leaves null rather than the
        // previous level's thresholds.
        config = null;
        try (InputStream in = context.getAssets().open(FILE_NAME)) {
            // The \A delimiter matches only the start of input, so next() returns the whole file
            // as one token.
            String text = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            // Levels are top-level keys written as strings, so level 1 reads the object under "1".
            // optJSONObject gives null for an absent key or a value that is not an object.
            JSONObject values = new JSONObject(text).optJSONObject(String.valueOf(level));
            if (values != null) {
                config = new QualityConfig(values);
            }
        } catch (IOException | JSONException e) {
            Log.e("QualityConfigManager", "cannot read " + FILE_NAME, e);
        }
    }

    public QualityConfig getConfig() {
        return config;
    }
}
