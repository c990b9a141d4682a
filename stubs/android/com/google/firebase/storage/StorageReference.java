// Stand-in for com.google.firebase.storage.StorageReference (Firebase Storage, not served): a file
// under the stand-in's folder; its download URL is the file's file:// Uri, which Glide loads.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class StorageReference {

    private final File file;

    StorageReference(File file) {
        this.file = file;
    }

    public StorageReference child(String pathString) {
        File child = file;
        for (String segment : pathString.split("/")) {
            if (!segment.isEmpty()) {
                child = new File(child, segment);
            }
        }
        return new StorageReference(child);
    }

    public UploadTask putBytes(byte[] bytes) {
        UploadTask task = new UploadTask();
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            task.fail(new IOException("Cannot make folder " + parent));
            return task;
        }
        // The bytes are written on the calling thread and the task is finished before return,
        // unlike Firebase, where the upload runs in the background.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        } catch (IOException e) {
            task.fail(e);
            return task;
        }
        task.succeed();
        return task;
    }

    public Task<Uri> getDownloadUrl() {
        if (!file.isFile()) {
            return Tasks.forException(new FileNotFoundException("Object does not exist at location: " + file));
        }
        return Tasks.forResult(Uri.fromFile(file));
    }
}
