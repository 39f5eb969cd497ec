/*
 * Asks for external-storage write and phone-state permissions, and checks whether storage writing
 * is granted. Requests go only through an Activity and only for permissions still missing, so a
 * call when all are granted shows nothing.
 */
package com.obvadex.zkad.core.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

    private static final String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    /**
     * Asks an Activity for the permissions not granted yet; other contexts are left alone.
     */
    public static void requestPermissions(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        List<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            // The outcome arrives in the Activity's permission result callback under request code
            // 1001; this class does not read it.
            ActivityCompat.requestPermissions((Activity) context, missing.toArray(new String[0]), 1001);
        }
    }

    public static boolean hasStoragePermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }
}
