/*
 * Helpers for saving images to shared storage: finding an existing MediaStore row by file path,
 * choosing PNG or JPEG from the file name, and making a finished file visible to other apps.
 * relativePath is the folder they are saved under.
 */
package helpers;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import java.io.File;

public final class GalleryHelper {
    public static final String relativePath = "Pictures/Zaltavex";

    public static Uri queryUri(ContentResolver resolver, String path) {
        var images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Matches the _data column, which holds the absolute file path. Try-with-resources closes
        // the cursor and also accepts a null one.
        try (var cursor = resolver.query(images, new String[]{"_id"}, "_data=?", new String[]{path}, null)) {
            // Returns null when nothing matches; otherwise the images Uri with the row id
            // appended, such as .../images/media/42.
            return cursor != null && cursor.moveToFirst() ? ContentUris.withAppendedId(images, cursor.getLong(0)) : null;
        }
    }

    public static Bitmap.CompressFormat compressFormat(String name) {
        // Only a lowercase .png ending gives PNG; "a.PNG" and "a.webp" both become JPEG.
        return name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
    }

    public static void finish(Uri uri, Context context, ContentResolver resolver, File file) {
        // From API 29, a row inserted as pending stays hidden until is_pending is cleared; older
        // versions ask the media scanner to index the file instead.
        if (Build.VERSION.SDK_INT >= 29) {
            var values = new ContentValues();
            values.put("is_pending", 0);
            resolver.update(uri, values, null, null);
        } else {
            MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, null, null);
        }
    }
}
