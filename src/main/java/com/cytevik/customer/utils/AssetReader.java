package com.cytevik.customer.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import app.logging.AppLogger;

/**
 * Reads the app's bundled asset files (home.json, drawer_items.json, config.json, countries.json,
 * currency.json).
 */
public class AssetReader {

    /**
     * The whole file as UTF-8 text, or null when it cannot be read.
     */
    public static String readAsset(String fileName) {
        try (InputStream in = CmaApplication.getInstance().getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            AppLogger.error("readAsset " + fileName + ": " + e.getMessage());
            return null;
        }
    }
}
