/*
 * Saves a Base64 image string, which may be a data URL, to the shared image gallery as a PNG and
 * returns whether it was written. The bitmap is decoded first. A MediaStore row is then inserted:
 * on API 29 and above it is placed by relative path with a pending flag, and below that by an
 * absolute file path under a unique name. The bitmap is then compressed into the row's output
 * stream, and GalleryHelper.finish completes the row. create copies the captured activity, data
 * and context into a new instance for a completion, and invoke runs that instance at once with an
 * empty result.
 */
package app.bridge;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;

import base.Empty;

import com.zaltavex.app.ui.MainActivity;

import continuations.Resumable;

import coroutine.SuspendBlock;

import functions.BinaryFunction;

import helpers.GalleryHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.OutputStream;
import java.util.Locale;

import results.ResultUtils;

import text.StringUtils;

public final class ImageSaver extends SuspendBlock implements BinaryFunction {
    public final MainActivity activity;
    public final String data;
    public final Context context;

    public ImageSaver(MainActivity mainActivity, String data, Context context, Resumable completion) {
        super(2, completion);
        this.activity = mainActivity;
        this.data = data;
        this.context = context;
    }

    @Override
    public final Object resume(Object result) {
        // A failed incoming result is rethrown here, before any decoding starts.
        ResultUtils.throwOnFailure(result);
        // a data URL carries the Base64 payload after the comma
        byte[] bytes = Base64.decode(StringUtils.contains(data, ",", false) ? StringUtils.split(data, new String[]{","}).get(1) : data, Base64.DEFAULT);
        // Base64.decode above throws IllegalArgumentException on malformed input, which escapes
        // this method. decodeByteArray returns null for bytes that are not an image, which leads
        // straight to false.
        Bitmap decodedBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        boolean saved;
        if (decodedBitmap != null) {
            Uri uri;
            if (context != null) {
                // The name is the current time in milliseconds plus .png, for example 12345.png.
                String imageName = System.currentTimeMillis() + ".png";
                ContentResolver contentResolver = context.getContentResolver();
                File savedFile = null;
                ContentValues values = new ContentValues();
                // Because the name always ends in .png, this chain picks image/png here; the other
                // branches serve only other extensions.
                String lowerName = imageName.toLowerCase(Locale.ROOT);
                String mimeType;
                if (StringUtils.endsWith(lowerName, ".png")) {
                    mimeType = "image/png";
                } else if (!StringUtils.endsWith(lowerName, ".jpg") && !StringUtils.endsWith(lowerName, ".jpeg")) {
                    if (StringUtils.endsWith(lowerName, ".webp")) {
                        mimeType = "image/webp";
                    } else if (StringUtils.endsWith(lowerName, ".gif")) {
                        mimeType = "image/gif";
                    } else {
                        mimeType = null;
                    }
                } else {
                    mimeType = "image/jpeg";
                }
                if (mimeType != null) {
                    values.put("mime_type", mimeType);
                }
                // MediaStore date columns hold seconds, so 12345678 ms is stored as 12345.
                long seconds = System.currentTimeMillis() / 1000;
                values.put("date_added", Long.valueOf(seconds));
                values.put("date_modified", Long.valueOf(seconds));
                int sdkInt = Build.VERSION.SDK_INT;
                String relativePath = GalleryHelper.relativePath;
                Uri contentUri;
                // On API 29 and up the row is placed by relative_path and marked pending while
                // data is written. No file path is used, so savedFile stays null.
                if (sdkInt >= 29) {
                    values.put("_display_name", imageName);
                    values.put("relative_path", relativePath);
                    values.put("is_pending", Integer.valueOf(1));
                    contentUri = MediaStore.Images.Media.getContentUri("external_primary");
                    uri = contentResolver.insert(contentUri, values);
                } else {
                    // Older versions write a real file under the public directory named by
                    // relativePath, creating that directory if it is absent. If it cannot be
                    // created, the uri is null and the result is false.
                    File picturesDirectory = Environment.getExternalStoragePublicDirectory(relativePath);
                    if (!picturesDirectory.exists() && !picturesDirectory.mkdirs()) {
                        Log.e("SV_LOG", "save: error: can't create Pictures directory");
                        uri = null;
                    } else {
                        File file = new File(picturesDirectory, imageName);
                        String baseName = file.getName();
                        int dotIndex = StringUtils.lastIndexOf(baseName, ".", 6);
                        if (dotIndex != -1) {
                            // baseName loses its extension, so 12345.png becomes 12345 for
                            // building copy names.
                            baseName = baseName.substring(0, dotIndex);
                        }
                        String fileName = file.getName();
                        String extension = StringUtils.extensionOf(fileName, "");
                        String absolutePath = file.getAbsolutePath();
                        Uri existing = GalleryHelper.queryUri(contentResolver, absolutePath);
                        // pick "name(n).ext" until no media entry uses the path
                        int copyIndex = 1;
                        // Example: if 12345.png is already indexed, candidates run 12345(1).png,
                        // 12345(2).png and so on, until a query returns null.
                        while (existing != null) {
                            String candidate = baseName + "(" + copyIndex + ")." + extension;
                            file = new File(picturesDirectory, candidate);
                            String candidatePath = file.getAbsolutePath();
                            existing = GalleryHelper.queryUri(contentResolver, candidatePath);
                            copyIndex++;
                        }
                        values.put("_display_name", file.getName());
                        String filePath = file.getAbsolutePath();
                        Log.v("SV_LOG", "save file: " + filePath);
                        // _data gives the absolute path of the file for the older MediaStore
                        // insert.
                        values.put("_data", filePath);
                        savedFile = file;
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        uri = contentResolver.insert(contentUri, values);
                    }
                }
                // A null insert result, or a stream that cannot be opened, ends with false.
                if (uri == null) {
                    Log.w("SV_LOG", "insert: error: uri == null");
                } else {
                    OutputStream stream;
                    try {
                        stream = contentResolver.openOutputStream(uri);
                    } catch (FileNotFoundException e) {
                        Log.e("SV_LOG", "save: open stream error: " + e);
                        stream = null;
                    }
                    if (stream != null) {
                        try {
                            // PNG compression ignores the quality value of 75.
                            // GalleryHelper.finish runs only after compress returns.
                            decodedBitmap.compress(GalleryHelper.compressFormat(imageName), 75, stream);
                            GalleryHelper.finish(uri, context, contentResolver, savedFile);
                        } catch (Throwable e) {
                            // On any throwable the stream is closed with that error attached, and
                            // the error then propagates. The close after this block therefore runs
                            // only on success.
                            try {
                                throw e;
                            } finally {
                                ResultUtils.closeFinally(stream, e);
                            }
                        }
                        ResultUtils.closeFinally(stream, null);
                    } else {
                        uri = null;
                    }
                }
            } else {
                uri = null;
            }
            // saved is true only when a row was inserted and its stream was opened.
            saved = uri != null;
            Log.i("SV_LOG_Img", "done");
        } else {
            saved = false;
        }
        return saved;
    }

    @Override
    public final Resumable create(Object value, Resumable completion) {
        return new ImageSaver(this.activity, this.data, this.context, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ImageSaver) create(scope, (Resumable) completion)).resume(Empty.INSTANCE);
    }
}
