package com.mellato.realcom.handler.image;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Resolves a document Uri to a file system path through MediaStore, or returns null when none can
 * be found.
 */
public class FilePath {

    /**
     * @param context The context.
     * @param uri The Uri to query.
     */
    public static String getPath(final Context context, final Uri uri) {

        // Throws if the Uri is not a document Uri.
        String wholeID = DocumentsContract.getDocumentId(uri);

        // Split at colon, use second item in the array
        String[] split = wholeID.split(":");
        if (split.length < 2) {
            return null;
        }
        String id = split[1];
        Uri contentUri = null;
        // The part before the colon picks the MediaStore table, and anything other than image,
        // video or audio falls back to the general files table. For example "image:42" queries
        // images with id 42. An id without a colon returns null.
        switch (wholeID.split(":")[0]) {
            case "image":
                contentUri = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                break;
            case "video":
                contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                break;
            case "audio":
                contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                break;
            default:
                contentUri = MediaStore.Files.getContentUri("external");
        }
        // Images _ID is the same "_id" column in every MediaStore table, so this selection works
        // for each case.
        String selection = MediaStore.Images.Media._ID + "=?";
        String path = getDataColumn(context, contentUri, selection, new String[]{id});

        return path;
    }

    /**
     * Get the value of the data column for this Uri. This is useful for
     * MediaStore Uris, and other file-based ContentProviders.
     *
     * @param context       The context.
     * @param uri           The Uri to query.
     * @param selection     (Optional) Filter used in the query.
     * @param selectionArgs (Optional) Selection arguments used in the query.
     * @return The value of the _data column, which is typically a file path.
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {

        Cursor cursor = null;
        // The _data column may be empty or inaccessible on newer Android versions, and then null
        // is returned.
        final String column = MediaStore.Images.Media.DATA;
        final String[] projection = {column};

        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);

            // Only the first matching row is read.
            if (cursor != null && cursor.moveToFirst()) {
                int pathColIndex = cursor.getColumnIndexOrThrow(column);
                final String path = cursor.getString(pathColIndex);
                // Only plain file paths are returned, content Uris are rejected
                if (path.startsWith("content://")) {
                    return null;
                }
                // Values that are neither absolute paths nor file Uris also fall through to null.
                if (path.startsWith("/") || path.startsWith("file://")) {
                    return path;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * @param uri The Uri to check.
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        // Each of these helpers identifies a provider only by comparing the Uri authority.
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    /**
     * @param uri The Uri to check.
     */
    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    /**
     * @param uri The Uri to check.
     */
    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * @param uri The Uri to check.
     */
    public static boolean isGooglePhotosUri(Uri uri) {
        return "com.google.android.apps.photos.content".equals(uri.getAuthority());
    }
}
