/*
 * Sets up today's attendance session for a group: the user draws a signature, picks a start–end
 * time for today, writes a note and can attach a document module before confirming. Signature and
 * file choices come back through onActivityResult, and the time range comes back through
 * onTimeRangeSelected. Each result sets a flag that submit() checks before it asks for
 * confirmation. With a module, the flow runs uploadModule, then pushToChat, which writes a chat
 * message to the group's Firebase room, then buildAttendance with the file name and the message
 * key. Without a module it goes straight to buildAttendance with "-" for both.
 */
package com.mellato.realcom.modules.attendance;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.OpenableColumns;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.android.volley.Response;
import com.mellato.realcom.R;
import com.mellato.realcom.application.RealcomApplication;
import com.mellato.realcom.databinding.ActivityAttendanceStartBinding;
import com.mellato.realcom.databinding.ContentAttendanceStartBinding;
import com.mellato.realcom.handler.firebaseModel.BlastChatModel;
import com.mellato.realcom.handler.image.FilePath;
import com.mellato.realcom.handler.service.URLConfig;
import com.mellato.realcom.handler.sessiondb.TempIntent;
import com.mellato.realcom.handler.util.FormUtil;
import com.mellato.realcom.handler.util.GlobalUtil;
import com.mellato.realcom.handler.util.ReqUtil;
import com.mellato.realcom.handler.util.SimpleLoading;
import com.mellato.realcom.handler.util.StringUtil;
import com.mellato.realcom.handler.util.ToastUtil;
import com.mellato.realcom.handler.util.UploadUtil;
import com.mellato.realcom.network.model.UserModel;
import com.mellato.realcom.preference.GeneralPreference;
import com.mellato.realcom.util.GsonUtil;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.io.Closeable;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

import me.tittojose.www.timerangepicker_library.TimeRangePickerDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class AttendanceStartActivity extends AppCompatActivity
        implements TimeRangePickerDialog.OnTimeRangeSelectedListener {
    private static final String TAG = "AttendanceStartActivity";

    ActivityAttendanceStartBinding binding;
    ContentAttendanceStartBinding content;
    Context context = this;
    /**
     * Request codes let onActivityResult tell the signature screen's result (100) apart from the
     * file chooser's result (200).
     */
    int REQCODE_SIGN = 100;
    int REQCODE_SEL_MODULE = 200;

    String groupRoom, groupId, groupName, chatType, selectedFilePath;
    /**
     * These flags are set only by the result callbacks and are checked in order by submit();
     * isUTCTime changes only the day and date labels, never the times that are sent.
     */
    boolean isSigned, isTimeSelected, isModuleSelected, isUTCTime = false;
    UserModel userModel;
    SimpleLoading loading;
    TimeRangePickerDialog timePickerDialog;
    Bitmap bitmapSign;
    String startTime, endTime, dateNow;
    DatabaseReference mFirebaseRef;
    PowerManager.WakeLock wakeLock;
    /**
     * Target folder for picked documents that have no direct file path; their bytes are copied
     * here so the upload has a real path to read.
     */
    String DIRECTORY_REALCOM_PDF = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/Realcom/RealcomDocuments/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_attendance_start);
        content = binding.content;
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Today Attendance");

        // The activity needs extras with group_id, group_room and group_name; getExtras() is read
        // without a null check, and groupRoom names the Firebase child used by pushToChat.
        Bundle extras = getIntent().getExtras();
        groupId = extras.getString("group_id");
        groupRoom = extras.getString("group_room");
        groupName = extras.getString("group_name");

        userModel = new GeneralPreference(this, new GsonUtil()).getUserModel();
        loading = new SimpleLoading(this);
        timePickerDialog = TimeRangePickerDialog.newInstance(this, true);
        // Captured once at creation, so startTime and endTime always use the date this screen
        // opened on, in the local zone.
        dateNow = StringUtil.dateNow("yyyy-MM-dd");
        mFirebaseRef = FirebaseDatabase.getInstance().getReference(URLConfig.FIREBASE).child(groupRoom);

        FormUtil.defaultTouchFocus(this, content.noteEt, 32);
        // The signature preview and module picker stay hidden until a signature returns or the
        // module switch is turned on.
        content.signatureView.setVisibility(View.GONE);
        content.selectModuleLl.setVisibility(View.GONE);
        content.signNowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawSignature();
            }
        });
        content.changeSignatureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawSignature();
            }
        });
        content.selectTimeRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timePickerDialog.show(getSupportFragmentManager(), "time");
            }
        });
        content.selectModuleLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFiles();
            }
        });
        // Only shows or hides the picker; turning the switch off keeps isModuleSelected and
        // selectedFilePath, but submit() ignores them while the switch is off.
        content.moduleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    content.selectModuleLl.setVisibility(View.VISIBLE);
                else
                    content.selectModuleLl.setVisibility(View.GONE);
            }
        });
        content.submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        content.noteEt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false lets the EditText still handle the touch normally after it is
                // made focusable again.
                view.setFocusable(true);
                view.setFocusableInTouchMode(true);
                return false;
            }
        });
        content.dayTv.setText(StringUtil.dateNow("EEEE"));
        content.dateTv.setText(StringUtil.dateNow("dd MMMM yyyy"));
        content.timezoneChangeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between the two label sets; each setter updates the label text and the
                // flag together.
                if (isUTCTime)
                    setLocalTime();
                else
                    setUTCTime();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        super.onDestroy();
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The signature bitmap arrives through the shared TempIntent.bitmapSign field rather than
        // the result intent; the preview replaces the "sign now" button, and "change signature"
        // can open the drawing screen again.
        if (requestCode == REQCODE_SIGN && resultCode == Activity.RESULT_OK) {
            bitmapSign = TempIntent.bitmapSign;
            content.signatureViewIv.setImageBitmap(bitmapSign);
            content.signatureView.setVisibility(View.VISIBLE);
            content.signNowBtn.setVisibility(View.GONE);
            isSigned = true;
        } else if (requestCode == REQCODE_SEL_MODULE && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }
            Uri uri = data.getData();
            try {
                String fileExt = UploadUtil.getFileExtension(this, uri);
                if (fileExt != null) {
                    // Only these eight extensions are accepted; any other file, or a null
                    // extension, leaves the earlier module selection unchanged without any
                    // message.
                    if (fileExt.equals("pdf") || fileExt.equals("doc") || fileExt.equals("docx") ||
                            fileExt.equals("ppt") || fileExt.equals("pptx") || fileExt.equals("xls")
                            || fileExt.equals("xlsx") || fileExt.equals("csv")) {
                        chatType = StringUtil.getChatTypeOfModule(fileExt);
                        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
                        if (wakeLock != null && wakeLock.isHeld()) {
                            wakeLock.release();
                        }
                        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK,
                                TAG);
                        wakeLock.acquire();
                        Uri selectedFile = data.getData();
                        selectedFilePath = FilePath.getPath(this, selectedFile);
                        // When FilePath cannot turn the Uri into a filesystem path, the content is
                        // read through the ContentResolver using its display name.
                        if (selectedFilePath == null || selectedFilePath.equals("")) {
                            // No file path available: copy the content into the local documents directory
                            isModuleSelected = false;
                            Cursor returnCursor = getContentResolver()
                                    .query(selectedFile, null, null, null, null);
                            int nameIndex = returnCursor
                                    .getColumnIndex(OpenableColumns.DISPLAY_NAME);
                            returnCursor.moveToFirst();
                            // Spaces become underscores, then every character except underscore,
                            // dot and ASCII letters is removed; for example "My Doc 2.pdf" becomes
                            // "My_Doc_2.pdf" and then "My_Doc_.pdf", so digits are lost.
                            String fileName = returnCursor.getString(nameIndex).replace(" ", "_")
                                    .replaceAll("[^_.a-zA-Z]", "");
                            returnCursor.close();
                            InputStream inputStream = null;
                            OutputStream outputStream = null;
                            try {
                                inputStream = getContentResolver()
                                        .openInputStream(selectedFile);
                                outputStream = new FileOutputStream(
                                        DIRECTORY_REALCOM_PDF + fileName);
                                byte[] buf = new byte[1024];
                                int len;
                                // Copies in 1024-byte chunks until read returns -1;
                                // selectedFilePath is switched to the copy only after the streams
                                // close, so a failed copy leaves isModuleSelected false.
                                while ((len = inputStream.read(buf)) != -1) {
                                    outputStream.write(buf, 0, len);
                                }
                                outputStream.flush();
                                outputStream.close();
                                inputStream.close();
                                selectedFilePath = DIRECTORY_REALCOM_PDF + fileName;
                                content.moduleNameTv.setText(fileName);
                                content.moduleNameTv.setTextColor(ContextCompat.getColor(getApplication(), R.color.primary_text));
                                isModuleSelected = true;
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            } finally {
                                closeQuietly(outputStream);
                                closeQuietly(inputStream);
                            }
                        } else {
                            // With a real path, the last path segment is cleaned the same way, but
                            // only for display; selectedFilePath keeps the original path for the
                            // upload.
                            String[] pathRoot = selectedFilePath.split("/");
                            String fileName = pathRoot[pathRoot.length - 1].replace(" ", "_")
                                    .replaceAll("[^_.a-zA-Z]", "");
                            content.moduleNameTv.setText(fileName);
                            content.moduleNameTv.setTextColor(ContextCompat.getColor(getApplication(), R.color.primary_text));
                            isModuleSelected = true;
                        }
                    }
                }
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onTimeRangeSelected(int startHour, int startMin, int endHour, int endMin) {
        // Each field is zero-padded to two digits; for example start 9:5 and end 14:30 give
        // "09:05" and "14:30", so startTime becomes dateNow + " 09:05:00".
        String startHourStr = Integer.toString(startHour).length() == 1 ? "0" + startHour
                : "" + startHour;
        String startMinStr = Integer.toString(startMin).length() == 1 ? "0" + startMin
                : "" + startMin;
        String endHourStr = Integer.toString(endHour).length() == 1 ? "0" + endHour
                : "" + endHour;
        String endMinStr = Integer.toString(endMin).length() == 1 ? "0" + endMin
                : "" + endMin;
        String startTimeTitle = startHourStr + ":" + startMinStr;
        String endTimeTitle = endHourStr + ":" + endMinStr;
        String newStartTime = dateNow + " " + startTimeTitle + ":00";
        String newEndTime = dateNow + " " + endTimeTitle + ":00";
        // Only a strictly positive difference from StringUtil.printDifferenceLong marks the time
        // as selected and updates the label; otherwise the user gets a toast.
        long diffHour = StringUtil.printDifferenceLong(newStartTime, newEndTime);
        if (diffHour > 0) {
            startTime = newStartTime;
            endTime = newEndTime;
            content.timeTv.setText(startTimeTitle + " - " + endTimeTitle);
            isTimeSelected = true;
        } else {
            Toast.makeText(this, "End time cannot before start time"
                    , Toast.LENGTH_SHORT).show();
        }
    }

    private void drawSignature() {
        startActivityForResult(new Intent(context, DrawSignActivity.class), REQCODE_SIGN);
    }

    private void openFiles() {
        Intent intent = new Intent();
        intent.setType("application/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent = Intent.createChooser(intent, "Select Module");
        startActivityForResult(intent, REQCODE_SEL_MODULE);
    }

    private void submit() {
        // Checks run in a fixed order and stop at the first failure: signature, time range, module
        // (only when the switch is on), then a non-empty note through FormUtil, and only then the
        // confirmation dialog.
        if (!isSigned) {
            ToastUtil.showShort(this, "Please draw your signature");
        } else if (!isTimeSelected) {
            ToastUtil.showShort(this, "Please select deadline");
        } else if (content.moduleSwitch.isChecked() && !isModuleSelected) {
            ToastUtil.showShort(this, "Module has not been selected");
        } else {
            EditText[] arrET = {content.noteEt};
            TextInputLayout[] arrTIL = {content.noteTil};
            if (FormUtil.validateEtLayoutEmpty(this, arrET, arrTIL)) {
                new AlertDialog.Builder(this).setTitle("Are you sure want to start attendance ?")
                        .setCancelable(false)
                        .setPositiveButton(R.string.yes,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        // The switch is read again when the user confirms, so its
                                        // state at that moment decides between uploading and
                                        // starting directly with "-" placeholders.
                                        if (content.moduleSwitch.isChecked()) {
                                            uploadModule();
                                        } else {
                                            buildAttendance("-", "-");
                                        }
                                    }
                                })
                        .setNegativeButton(R.string.cancel, null).show();
            }
        }
    }

    private void uploadModule() {
        loading.show("Uploading module ...", false);
        // The loading dialog is passed in so UploadUtil can manage it; only onSuccess continues
        // the chain, with the uploaded file's name.
        UploadUtil.uploadToGlobalDirectory(this, selectedFilePath, loading,
                new UploadUtil.UploadGlobalCallback() {
                    @Override
                    public void onSuccess(String filename) {
                        pushToChat(filename);
                    }
                }
        );
    }

    /**
     * Final step of both paths: module and module_key are either "-" or the uploaded file name and
     * its Firebase chat key.
     */
    private void buildAttendance(final String module, final String module_key) {
        loading.show("Starting attendance ...", false);
        String url = URLConfig.URL_DO_START_ATTENDANCE;
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.hide();
                Log.d("Volley", "Response: " + response.toString());
                try {
                    JSONObject jObj = new JSONObject(response);
                    // The server reply must be JSON with a boolean "error"; false closes the
                    // screen, true keeps it open so the user can try again, and malformed JSON
                    // shows R.string.form_json.
                    boolean error = jObj.getBoolean("error");
                    if (!error) {
                        ToastUtil.showShort(context, "Today attendance started");
                        finish();
                    } else {
                        ToastUtil.showShort(context, "Failed starting attendance");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showShort(context, R.string.form_json);
                }
            }
        };
        Map<String, String> params = new HashMap<>();
        params.put("group_id", groupId);
        // The signature is sent as a string from UploadUtil.getStringImage, so bitmapSign must be
        // set, which submit() ensures through isSigned.
        params.put("signature", UploadUtil.getStringImage(bitmapSign, 70));
        // Both times are full "yyyy-MM-dd HH:mm:ss" strings on dateNow, built in
        // onTimeRangeSelected.
        params.put("start_date", startTime);
        params.put("end_date", endTime);
        params.put("note", content.noteEt.getText().toString());
        params.put("module", module);
        params.put("module_key", module_key);
        params.put("user_id", userModel.getId());
        params.put("nip", userModel.getNimp());
        RealcomApplication.getInstance().addToRequestQueue(
                ReqUtil.request(context, url, URLConfig.API_V1, listener, params, loading));
    }

    private void pushToChat(final String filename) {
        // The chat message points to the uploaded file under the global directory URL, and its
        // type comes from chatType, set from the file extension when it was picked.
        String urlPdf = URLConfig.URL_DIR_GLOBAL + filename;
        BlastChatModel chatModel = new BlastChatModel(
                filename ,userModel.getName(), urlPdf,
                StringUtil.dateNow("yyyy-MM-dd kk:mm:ss"),
                "Group Chat", chatType, userModel.getId(),
                userModel.getRole(), "0", null
        );
        // push() makes a new child key under the group room; buildAttendance runs only from the
        // completion callback, so the attendance record gets that key as module_key.
        mFirebaseRef.push().setValue(chatModel, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                if (databaseError != null) {
                    loading.hide();
                    ToastUtil.showShort(context, "Failed sending module to chat");
                    return;
                }
                String key = databaseReference.getKey();
                buildAttendance(filename, key);
            }
        });
        // The group notifications below are sent right away, without waiting for the Firebase
        // write; a "doc" chat type is titled "PDF", giving "PDF FILE", and other types give their
        // own name followed by " FILE".
        String title = (chatType.equals("doc")) ? "PDF" : chatType;
        String notifTitle = title + " FILE".toUpperCase();
        GlobalUtil.pushNotifGroup(this, userModel, notifTitle,
                groupName, groupRoom, groupId);
        GlobalUtil.changeStatusNotifGroup(this, userModel, notifTitle, groupId);
    }

    private void setLocalTime() {
        // Local and UTC label text come from StringUtil.dateNow and dateNowUTC; only the labels
        // change here.
        content.dayTv.setText(StringUtil.dateNow("EEEE"));
        content.dateTv.setText(StringUtil.dateNow("dd MMMM yyyy"));
        isUTCTime = false;
        content.timezoneChangeTv.setText("Change to UTC time");
        content.timezoneTv.setText("(Local time) - ");
    }

    private void setUTCTime() {
        content.dayTv.setText(StringUtil.dateNowUTC("EEEE"));
        content.dateTv.setText(StringUtil.dateNowUTC("dd MMMM yyyy"));
        isUTCTime = true;
        content.timezoneChangeTv.setText("Change to local time");
        content.timezoneTv.setText("(UTC time) - ");
    }
}
