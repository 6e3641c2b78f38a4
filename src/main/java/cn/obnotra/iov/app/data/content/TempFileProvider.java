/*
 * Serves the two temporary picture files through content URIs. init builds both URIs from the
 * authority, getTempFilePath maps a type number to a JPEG file in the cache dir, and openFile
 * resolves an incoming URI to that same file. It opens the file read-write and creates it when
 * missing, so a caller can write into it. The query, insert, delete and update methods are no-ops,
 * so file access is the only thing the provider offers.
 */
package cn.obnotra.iov.app.data.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Hands the camera and the crop screen a file to write to: content://<authority>/101 (captured
 * picture) and /102 (cropped picture), backed by files in the app's cache dir.
 */
public class TempFileProvider extends ContentProvider {

    /**
     * These numbers are both the last URI path segment and part of the cache file name, so
     * openFile can go from URI to file by parsing the segment.
     */
    public static final int TYPE_CAPTURE_IMAGE = 101;
    public static final int TYPE_CROP_IMAGE = 102;

    /**
     * Both URIs stay null until init runs; reading them earlier yields null.
     */
    public static Uri CONTENT_URI_CAPTURE_IMAGE;
    public static Uri CONTENT_URI_CROP_IMAGE;

    private static String sAuthority;

    public static void init(String authority) {
        sAuthority = authority;
        CONTENT_URI_CAPTURE_IMAGE = Uri.parse("content://" + authority + "/" + TYPE_CAPTURE_IMAGE);
        CONTENT_URI_CROP_IMAGE = Uri.parse("content://" + authority + "/" + TYPE_CROP_IMAGE);
    }

    /** Path of the temp file of type 101 or 102. */
    public static String getTempFilePath(Context context, int type) {
        // For type 101 this is <cacheDir>/temp_image_101.jpg, which is the file openFile opens for
        // that URI.
        return new File(context.getCacheDir(), "temp_image_" + type + ".jpg").getAbsolutePath();
    }

    /** Path of the scaled copy of the picture for upload slot index. */
    public static String getTempFilePathForUploadImage(Context context, int index) {
        // The "upload_image_" prefix keeps these files apart from the "temp_image_" files in the
        // same cache dir, even for index 101.
        return new File(context.getCacheDir(), "upload_image_" + index + ".jpg").getAbsolutePath();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        int type;
        try {
            // A segment such as "abc", or a null segment for a URI without a path, makes parseInt
            // throw, and that is reported as a missing file.
            type = Integer.parseInt(uri.getLastPathSegment());
        } catch (NumberFormatException e) {
            throw new FileNotFoundException(uri.toString());
        }
        // Numeric segments other than 101 and 102, such as "103", are refused as well, so only the
        // two known files can be opened.
        if (type != TYPE_CAPTURE_IMAGE && type != TYPE_CROP_IMAGE) {
            throw new FileNotFoundException(uri.toString());
        }
        File file = new File(getTempFilePath(getContext(), type));
        // MODE_CREATE makes the first open create an empty file, and the requested mode string is
        // not consulted.
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_CREATE);
    }

    @Override
    public String getType(Uri uri) {
        // Every URI reports JPEG, matching the ".jpg" files behind both types.
        return "image/jpeg";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // No rows are served; only openFile gives access to data.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
