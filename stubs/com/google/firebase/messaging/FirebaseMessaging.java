// Stand-in for Firebase Cloud Messaging: the registration token. It is made once per installation from a random
// installation id, kept in the app's preferences, and announced to the app's messaging service when first made.
package com.google.firebase.messaging;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.security.MessageDigest;
import java.security.SecureRandom;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    @NonNull
    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    @NonNull
    public Task<String> getToken() {
        TaskCompletionSource<String> source = new TaskCompletionSource<>();
        Application app = ActivityThread.currentApplication();
        if (app == null) {
            // The failure comes through the task here, while the Firebase SDK throws this
            // IllegalStateException from getInstance when no default app exists.
            source.setException(new IllegalStateException("Default FirebaseApp is not initialized in this process"));
            return source.getTask();
        }
        SharedPreferences prefs = app.getSharedPreferences("com.google.android.gms.appid", 0);
        String token = prefs.getString("token", null);
        // The token is made on the device with no server call, while real tokens come from the
        // Firebase servers and can be refreshed or deleted there.
        if (token == null) {
            try {
                byte[] fid = new byte[16];
                new SecureRandom().nextBytes(fid);
                String installationId = Base64.encodeToString(fid, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP).substring(0, 22);
                byte[] digest = MessageDigest.getInstance("SHA-256").digest((installationId + app.getPackageName()).getBytes("UTF-8"));
                token = installationId + ":APA91b" + Base64.encodeToString(digest, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
            } catch (Exception e) {
                source.setException(e);
                return source.getTask();
            }
            prefs.edit().putString("token", token).apply();
            Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
            ResolveInfo service = app.getPackageManager().resolveService(event, 0);
            if (service != null) {
                app.startService(new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN)
                        .setClassName(app.getPackageName(), service.serviceInfo.name).putExtra("token", token));
            }
        }
        source.setResult(token);
        return source.getTask();
    }
}
