/*
 * Helpers for picked files and images: they find a file's extension, upload a file with Retrofit,
 * turn bitmaps into Base64 or back from bytes, rotate them, and format byte sizes.
 * uploadToGlobalDirectory posts the file as the multipart part "uploaded_file". When the server
 * answers or the call fails, it first hides the caller's loading indicator. It then passes the
 * stored name to the callback or toasts a failure, so the callback fires only on success and the
 * indicator should already be showing.
 */
package com.mellato.realcom.handler.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.Base64;
import android.webkit.MimeTypeMap;

import com.mellato.realcom.handler.retrofit.RetroClient;
import com.mellato.realcom.handler.retrofit.response.Result;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UploadUtil {

    public interface UploadGlobalCallback {
        /** filename: the name the file is stored under in URLConfig.URL_DIR_GLOBAL. */
        void onSuccess(String filename);
    }

    /**
     * Lower-case extension of the picked file: from its MIME type for content Uris, else from its
     * path; null when it has none.
     */
    public static String getFileExtension(Context context, Uri uri) throws URISyntaxException {
        // A content Uri usually has no usable file path, so the provider's MIME type is tried
        // first.
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            String type = context.getContentResolver().getType(uri);
            // A type MimeTypeMap does not know yields null and falls through to the path check.
            String ext = type == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
            if (ext != null) return ext.toLowerCase(Locale.US);
        }
        // java.net.URI throws URISyntaxException for text it cannot parse, such as unescaped
        // spaces, and that reaches the caller.
        String path = new URI(uri.toString()).getPath();
        // A path without a dot returns null here, where the String overload would return "".
        if (path == null || path.lastIndexOf('.') < 0) return null;
        return getFileExtension(path);
    }

    /** Lower-case text after the last dot, "" when there is none. */
    public static String getFileExtension(String fileName) {
        // "Report.PDF" gives "pdf"; a trailing dot gives "".
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? "" : fileName.substring(dot + 1).toLowerCase(Locale.US);
    }

    /**
     * Uploads the file to the shared upload folder; hides loading when the server answers and
     * hands on the stored name.
     */
    public static void uploadToGlobalDirectory(final Activity activity, String filePath,
                                               final SimpleLoading loading, final UploadGlobalCallback callback) {
        File file = new File(filePath);
        // The file is read only when the request is written, so a missing path shows up through
        // onFailure rather than here.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The server gets the part under the field name "uploaded_file" with the local file name.
        MultipartBody.Part body = MultipartBody.Part.createFormData("uploaded_file", file.getName(), requestBody);
        // enqueue runs the call off the main thread; Retrofit on Android delivers both callbacks
        // on the main thread, so toasts and the callback may touch views.
        RetroClient.getApiService().uploadRetrofit(body).enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                // Loading is hidden before anything else, for success and failure alike.
                loading.hide();
                // A non-2xx status, an empty body, a null result or a result of exactly "error"
                // all count as failure; any other string is taken as the stored file name.
                if (response.isSuccessful() && response.body() != null
                        && response.body().getResult() != null && !response.body().getResult().equals("error")) {
                    callback.onSuccess(response.body().getResult());
                } else {
                    ToastUtil.showShort(activity, "Upload failed");
                }
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                loading.hide();
                ToastUtil.showShort(activity, "Upload failed");
            }
        });
    }

    /** JPEG of the bitmap at quality, as Base64 text; "" without a bitmap. */
    public static String getStringImage(Bitmap bitmap, int quality) {
        if (bitmap == null) return "";
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // quality runs 0 to 100, and JPEG drops any transparency.
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
        // Base64.DEFAULT breaks the text into lines of 76 characters.
        return Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
    }

    public static Bitmap byteToBitmap(ByteArrayOutputStream stream) {
        if (stream == null) return null;
        byte[] bytes = stream.toByteArray();
        // Returns null both for a null stream and for bytes that do not decode as an image.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static Bitmap rotateImage(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // With filter true the rotated pixels are smoothed; at angles other than multiples of 90
        // the result grows to fit the turned corners.
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    public static void showFileChooser(Activity activity, String title, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // The chooser offers only images, and the pick comes back in onActivityResult under
        // requestCode.
        intent.setType("image/*");
        activity.startActivityForResult(Intent.createChooser(intent, title), requestCode);
    }

    public static String getMilis() {
        return String.valueOf(System.currentTimeMillis());
    }

    /** "12.5 MB" and the like. */
    public static String bytesIntoHumanReadable(long bytes) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        double size = bytes;
        int unit = 0;
        // Divides by 1024 until the value is below 1024 or TB is reached: 1536 gives "1.5 KB",
        // 13107200 gives "12.5 MB".
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        // Plain bytes print as a whole number ("512 B"), larger units with one decimal; negative
        // input stays in bytes.
        return unit == 0 ? bytes + " B" : String.format(Locale.US, "%.1f %s", size, units[unit]);
    }
}
