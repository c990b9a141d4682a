// Stand-in for droidninja.filepicker.FilePickerBuilder (FilePicker 2.2.x, not served): collects the
// choices and opens FilePickerActivity for request code 233 (photos/videos) or 234 (documents), which
// answers with the picked Uris under "SELECTED_PHOTOS" or "SELECTED_DOCS".
package droidninja.filepicker;

import android.app.Activity;
import android.content.Intent;
import android.webkit.MimeTypeMap;

import java.util.ArrayList;

public class FilePickerBuilder {
    static final int REQUEST_CODE_PHOTO = 233;
    static final int REQUEST_CODE_DOC = 234;

    private String title;
    private int maxCount = 1;
    private boolean imagePicker = true;
    private boolean videoPicker;
    private boolean docSupport = true;
    private final ArrayList<String> fileTypes = new ArrayList<>();

    public static FilePickerBuilder getInstance() {
        return new FilePickerBuilder();
    }

    public FilePickerBuilder setActivityTitle(String title) {
        this.title = title;
        return this;
    }

    /** The stand-in has no screen of its own to theme: the system picker shows its own. */
    public FilePickerBuilder setActivityTheme(int theme) {
        return this;
    }

    public FilePickerBuilder setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public FilePickerBuilder enableVideoPicker(boolean enable) {
        this.videoPicker = enable;
        return this;
    }

    /** There is no camera here to offer. */
    public FilePickerBuilder enableCameraSupport(boolean enable) {
        return this;
    }

    public FilePickerBuilder enableImagePicker(boolean enable) {
        this.imagePicker = enable;
        return this;
    }

    public FilePickerBuilder enableDocSupport(boolean enable) {
        this.docSupport = enable;
        return this;
    }

    public FilePickerBuilder addFileSupport(String title, String[] extensions) {
        for (String extension : extensions) {
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            if (type != null) fileTypes.add(type);
        }
        return this;
    }

    public void pickPhoto(Activity activity) {
        ArrayList<String> types = new ArrayList<>();
        if (imagePicker) types.add("image/*");
        if (videoPicker) types.add("video/*");
        start(activity, types, FilePickerActivity.KEY_SELECTED_MEDIA, REQUEST_CODE_PHOTO);
    }

    public void pickFile(Activity activity) {
        ArrayList<String> types = new ArrayList<>(fileTypes);
        if (docSupport) {
            for (String extension : new String[]{"pdf", "doc", "docx", "ppt", "pptx", "xls", "xlsx", "txt"}) {
                String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                if (type != null) types.add(type);
            }
        }
        start(activity, types, FilePickerActivity.KEY_SELECTED_DOCS, REQUEST_CODE_DOC);
    }

    private void start(Activity activity, ArrayList<String> types, String resultKey, int requestCode) {
        Intent intent = new Intent(activity, FilePickerActivity.class)
                .putStringArrayListExtra(FilePickerActivity.EXTRA_TYPES, types)
                .putExtra(FilePickerActivity.EXTRA_TITLE, title)
                .putExtra(FilePickerActivity.EXTRA_MULTIPLE, maxCount > 1)
                .putExtra(FilePickerActivity.EXTRA_RESULT_KEY, resultKey);
        activity.startActivityForResult(intent, requestCode);
    }
}
