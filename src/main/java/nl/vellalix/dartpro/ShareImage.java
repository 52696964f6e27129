/*
 * saveToGallery hands the work to save and turns its boolean result or exception into one of three
 * toast messages. From API 29, save inserts the image through the MediaStore under Pictures.
 * Before that, it checks the write permission, writes straight into the public Pictures directory,
 * and passes the file to the media scanner. On the MediaStore path, a failed compression deletes
 * the entry that was inserted.
 */
package nl.vellalix.dartpro;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Saves a bitmap as a PNG in the device's Pictures, where the gallery finds it, and tells the
 * user whether that worked. The toast uses the application context, so the calling activity may
 * finish right away.
 */
public class ShareImage {

    /**
     * quality goes to Bitmap.compress, which ignores it for lossless PNG.
     */
    public void saveToGallery(Bitmap bitmap, String fileName, int quality, Activity activity) {
        Context app = activity.getApplicationContext();
        int result;
        try {
            result = save(app, bitmap, fileName, quality) ? R.string.SISaved : R.string.SISaveFailed;
        } catch (SecurityException e) {
            result = R.string.SHSharePermission;
        } catch (IOException e) {
            result = R.string.SISaveFailed;
        }
        Toast.makeText(app, result, Toast.LENGTH_LONG).show();
    }

    private static boolean save(Context app, Bitmap bitmap, String fileName, int quality) throws IOException {
        if (Build.VERSION.SDK_INT >= 29) {
            // The MediaStore needs no storage permission for the app's own new images.
            ContentResolver resolver = app.getContentResolver();
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // insert answers null when the provider creates no row; that is reported as a failure.
            if (uri == null) return false;
            OutputStream out = resolver.openOutputStream(uri);
            if (out == null) return false;
            boolean ok;
            try {
                ok = bitmap.compress(Bitmap.CompressFormat.PNG, quality, out);
            } finally {
                // Closing in finally releases the stream even if compress throws. An IOException
                // from close reaches saveToGallery as a failed save.
                out.close();
            }
            // Deleting the row keeps a failed write from leaving an empty entry in the gallery.
            if (!ok) resolver.delete(uri, null, null);
            return ok;
        }

        // Before API 29, writing to public storage needs WRITE_EXTERNAL_STORAGE. The exception
        // thrown here is caught by saveToGallery.
        if (ContextCompat.checkSelfPermission(app, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException();
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // When the directory is missing and cannot be created, save answers false without writing.
        if (!dir.isDirectory() && !dir.mkdirs()) return false;
        File file = new File(dir, fileName);
        // FileOutputStream truncates an existing file, so a second save with the same name
        // replaces the first.
        OutputStream out = new FileOutputStream(file);
        boolean ok;
        try {
            ok = bitmap.compress(Bitmap.CompressFormat.PNG, quality, out);
        } finally {
            out.close();
        }
        if (ok) {
            // Lets the gallery apps see the new file.
            MediaScannerConnection.scanFile(app, new String[]{file.getAbsolutePath()}, new String[]{"image/png"}, null);
        }
        return ok;
    }
}
