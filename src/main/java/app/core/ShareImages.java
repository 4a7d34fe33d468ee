/*
 * Writes a bitmap as a PNG into a share folder under the app cache, and builds a FileProvider
 * content URI for that same file. Both methods derive the path from the same two string resources,
 * so saveShareImage must run before the URI from getShareImageUri points at existing data.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.core.content.FileProvider;

import hu.spar.mobile.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import si.garratia.inuit.android.io.FileUtil;

public class ShareImages {

    public static String getFileProviderAuthority(Context context) {
        return context.getPackageName() + ".fileprovider";
    }

    private static String buildShareFilePath(File shareDir, Context context, String filename) {
        return shareDir + "/" + context.getString(R.string.share_img_file_name, filename);
    }

    public static Uri getShareImageUri(Context context, String filename) {
        File cacheDir = new File(context.getCacheDir(),
                context.getString(R.string.share_img_file_path));
        File shareFile = new File(cacheDir,
                context.getString(R.string.share_img_file_name, filename));

        return FileProvider.getUriForFile(context,
                ShareImages.getFileProviderAuthority(context), shareFile);
    }

    public static void saveShareImage(Context context, Bitmap bitmap, String filename) throws IOException {
        File shareDir = new File(context.getCacheDir(), context.getString(R.string.share_img_file_path));
        // Purging first clears earlier share images; mkdirs then ensures the folder exists before
        // the stream opens.
        FileUtil.purge(shareDir);
        shareDir.mkdirs();
        FileOutputStream out = new FileOutputStream(buildShareFilePath(shareDir, context, filename));
        // Quality 100 is given, though the PNG format ignores the quality setting.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}
