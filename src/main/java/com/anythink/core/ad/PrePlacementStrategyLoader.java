/*
 * Loads a placement strategy bundled in the app's assets, from a file named after the placement id
 * inside the folder set by setFolder. readAssetStrategy reads the whole file, decodes it with
 * ActionNameCodec and parses it as JSON. It rejects the file if an optional minimum version
 * exceeds the current one or an optional placement id differs; otherwise it returns the nested
 * strategy object as text. loadStrategy parses that text into a PlacementConfig2 tagged with level
 * 1. Every failure ends as an empty string and then null, never as a thrown exception.
 */
package com.anythink.core.ad;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.anythink.core.common.config.SdkManager;
import com.anythink.core.common.device.ActionNameCodec;
import com.anythink.core.common.device.CommonUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

import decoder.StringDecoder;

public final class PrePlacementStrategyLoader {
    /**
     * Unset until setFolder is called; while it is null or empty, every load returns nothing.
     */
    private String folder;
    private static final String logTag = StringDecoder.decode("", "");

    private String readAssetStrategy(String placementId) {
        Context context = SdkManager.getInstance().getAppContext();
        // A missing app context, id or folder yields an empty string.
        if (context == null || TextUtils.isEmpty(placementId) || TextUtils.isEmpty(this.folder)) {
            return "";
        }
        AssetManager manager = context.getResources().getAssets();
        BufferedReader br = null;
        try {
            String filePath = this.folder + File.separator + placementId + StringDecoder.decode("", "");

            InputStream in;
            // A missing asset is the normal case of no bundled strategy and returns empty. The
            // finally block still runs, with br still null.
            try {
                in = manager.open(filePath);
            } catch (IOException exception) {
                return "";
            }
            br = new BufferedReader(new InputStreamReader(in));
            StringBuilder builder = new StringBuilder();

            // Lines are joined without separators before decoding.
            while (true) {
                String line = br.readLine();
                if (line == null) {
                    break;
                }
                builder.append(line);
            }
            String assetJson = builder.toString();
            JSONObject json = new JSONObject(ActionNameCodec.decode(assetJson));
            if (!json.isNull(StringDecoder.decode("", ""))) {
                String minVersion = json.getString(StringDecoder.decode("", ""));
                if (!TextUtils.isEmpty(minVersion)) {
                    // Both versions are stripped of separator characters and compared as integers.
                    // For example, stripped values of 510 for current and 520 for required reject
                    // the file. A non-numeric value throws NumberFormatException, which is caught
                    // below and gives an empty result.
                    int required = Integer.parseInt(minVersion.replace(StringDecoder.decode("", ""), ""));

                    String currentV = CommonUtils.getDefaultValue().replace(StringDecoder.decode("", ""), "").replace(StringDecoder.decode("", ""), "");
                    int current = Integer.parseInt(currentV);
                    if (current < required) {
                        String.format(StringDecoder.decode("", ""), Integer.valueOf(current), Integer.valueOf(required));
                        return "";
                    }
                }
            }

            if (!json.isNull(StringDecoder.decode("", ""))) {
                String assetPlacement = json.getString(StringDecoder.decode("", ""));
                // A file naming another placement is ignored, but an empty or absent id accepts
                // any placement.
                if (!TextUtils.isEmpty(assetPlacement) && !placementId.equals(assetPlacement)) {
                    return "";
                }
            }

            // Without the nested strategy object nothing is returned, and a value that is not an
            // object throws and is caught.
            if (!json.isNull(StringDecoder.decode("", ""))) {
                JSONObject strategyJson = json.getJSONObject(StringDecoder.decode("", ""));
                return strategyJson.toString();
            }
            return "";
        } catch (Exception exception) {
            StringDecoder.decode("", "");
            exception.getMessage();
        } finally {
            // Closing the reader also closes the asset stream; close errors are ignored.
            if (br != null) {
                try {
                    br.close();
                } catch (IOException exception) {
                }
            }
        }

        return "";
    }

    public final PlacementConfig2 loadStrategy(String placementId) {
        String strategyStr = readAssetStrategy(placementId);
        if (TextUtils.isEmpty(strategyStr)) {
            return null;
        }
        PlacementConfig2 config = null;
        try {
            JSONObject strategyJson = new JSONObject(strategyStr);
            config = PlacementConfig2.parse(placementId, strategyJson);
            // A null parse result makes setLevel throw, which is caught and gives null like any
            // other failure.
            config.setLevel(1);
            return config;
        } catch (Throwable exception) {
            return null;
        }
    }

    public final void setFolder(String folder) {
        this.folder = folder;
    }
}
