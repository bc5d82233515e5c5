// Stand-in for ImagePicker's FileUriUtils (not served by any registry here): written from the app's calls.
package com.github.dhaval2404.imagepicker.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileUriUtils {

    public static final FileUriUtils INSTANCE = new FileUriUtils();

    private static final String TAG = "FileUriUtils";

    private FileUriUtils() {
    }

    /**
     * A file path for the image at uri: the path of a file: Uri, the MediaStore DATA path of a content: Uri
     * when that file exists, else a copy of the content in the cache dir. Null when it can't be read.
     */
    public String getRealPath(Context context, Uri uri) {
        if (uri == null) return null;
        if ("file".equals(uri.getScheme())) return uri.getPath();
        String name = null;
        // Document-provider Uris get no special lookup here, unlike ImagePicker, which resolves
        // them to a file path; here they fall back to the cache copy.
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int dataColumn = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (dataColumn >= 0 && cursor.getString(dataColumn) != null
                        && new File(cursor.getString(dataColumn)).canRead()) {
                    return cursor.getString(dataColumn);
                }
                int nameColumn = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (nameColumn >= 0) name = cursor.getString(nameColumn);
            }
        } catch (Exception e) {
            Log.w(TAG, "getRealPath: query failed for " + uri, e);
        }
        if (name == null || name.isEmpty()) name = "IMG_" + System.currentTimeMillis() + ".jpg";
        File file = new File(context.getCacheDir(), new File(name).getName());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) throw new FileNotFoundException("no stream for " + uri);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
            return file.getAbsolutePath();
        } catch (Exception e) {
            Log.e(TAG, "getRealPath: copy failed for " + uri, e);
            file.delete();
            return null;
        }
    }
}
