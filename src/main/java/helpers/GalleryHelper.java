package helpers;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.util.Locale;

public final class GalleryHelper {
    public static final String relativePath = Environment.DIRECTORY_PICTURES + "/Zaltavex";

    // The media entry whose file is at path, or null.
    public static Uri queryUri(ContentResolver resolver, String path) {
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        try (Cursor cursor = resolver.query(images, new String[]{"_id"}, "_data=?", new String[]{path}, null)) {
            return cursor != null && cursor.moveToFirst() ? ContentUris.withAppendedId(images, cursor.getLong(0)) : null;
        }
    }

    public static Bitmap.CompressFormat compressFormat(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        return lower.endsWith(".png") ? Bitmap.CompressFormat.PNG
                : lower.endsWith(".webp") ? Bitmap.CompressFormat.WEBP : Bitmap.CompressFormat.JPEG;
    }

    // API 29+: the entry stops being pending; before: the media scanner learns of the file.
    public static void finish(Uri uri, Context context, ContentResolver resolver, File file) {
        if (Build.VERSION.SDK_INT >= 29) {
            ContentValues values = new ContentValues();
            values.put("is_pending", 0);
            resolver.update(uri, values, null, null);
        } else {
            MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
        }
    }
}
