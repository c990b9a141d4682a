/*
 * Shows one attendance session, passed in as JSON under the "data" extra, and lets the signed-in
 * learner mark themselves present. onCreate parses that JSON into dataModel, fills the header
 * views and copies the learner list into mDataset. AttendanceLearnerAdapter shares mDataset and
 * renders it. When the adapter's sign flow comes back with request code 100, onActivityResult asks
 * for confirmation and learnerPresent uploads the signature, then patches that one row in place.
 * The other two buttons post the same JSON to the server to build a PDF, or return the module name
 * and key to the caller with result code 1.
 */
package com.mellato.realcom.modules.attendance;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.volley.Response;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.mellato.realcom.R;
import com.mellato.realcom.application.RealcomApplication;
import com.mellato.realcom.databinding.ActivityAttendanceDetailBinding;
import com.mellato.realcom.databinding.ContentAttendanceDetailBinding;
import com.mellato.realcom.handler.service.URLConfig;
import com.mellato.realcom.handler.sessiondb.TempIntent;
import com.mellato.realcom.handler.util.GlobalUtil;
import com.mellato.realcom.handler.util.ReqUtil;
import com.mellato.realcom.handler.util.SimpleLoading;
import com.mellato.realcom.handler.util.StringUtil;
import com.mellato.realcom.handler.util.ToastUtil;
import com.mellato.realcom.handler.util.UploadUtil;
import com.mellato.realcom.network.model.UserModel;
import com.mellato.realcom.preference.GeneralPreference;
import com.mellato.realcom.util.GsonUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AttendanceDetailActivity extends AppCompatActivity {

    /**
     * Must equal the literal 100 that AttendanceLearnerAdapter passes to startActivityForResult.
     * Otherwise signature results are ignored here.
     */
    int REQCODE_SIGN = 100;
    ActivityAttendanceDetailBinding binding;
    ContentAttendanceDetailBinding content;
    UserModel userModel;
    SimpleLoading loading;
    /**
     * Set only by fetchGson. Every later method reads the session id, start date and module from
     * it.
     */
    AttendanceModel.DataBean dataModel;

    /**
     * isUTCTime records which clock the date views show, so the timezone link knows which way to
     * toggle. fromHistory is passed to the adapter, where true hides every sign button.
     */
    Boolean isUTCTime = false, fromHistory = false;
    Context context = this;

    /**
     * Copies of the parsed learners. The adapter holds this same list instance, so it is filled
     * and mutated in place rather than replaced.
     */
    List<AttendanceModel.DataBean.ListBean> mDataset = new ArrayList<>();
    AttendanceLearnerAdapter attendanceLearnerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_attendance_detail);
        content = binding.content;

        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Attendance");

        userModel = new GeneralPreference(this, new GsonUtil()).getUserModel();
        Bundle bundle = getIntent().getExtras();
        // The raw JSON is kept as a string because generatePDF posts it back unchanged.
        final String bundleData = bundle.getString("data");
        fromHistory = bundle.getBoolean("from_history");

        loading = new SimpleLoading(this);

        content.attachmentView.setVisibility(View.GONE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        // This must run before setAdapter below, because attendanceLearnerAdapter is only created
        // inside fetchData.
        fetchGson(bundleData);

        content.learnerRecycler.setLayoutManager(layoutManager);
        content.learnerRecycler.setAdapter(attendanceLearnerAdapter);

        // Role "0" is the learner role (see the adapter), so learners do not see the PDF download.
        if (userModel.getRole().equals("0"))
            content.downloadAsPdfView.setVisibility(View.GONE);

        content.downloadAsPdfBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                generatePDF(bundleData);
            }
        });

        content.gotoModuleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("module", dataModel.getAttdModule());
                data.putExtra("module_key", dataModel.getAttdModuleKey());
                // The caller gets result code 1 with the "module" and "module_key" extras. It is
                // not RESULT_OK.
                setResult(1, data);
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow behaves like the system back button and does not navigate to a
        // parent activity.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to a successful return from the drawing screen that the adapter's sign
        // button opened.
        if(requestCode == REQCODE_SIGN && resultCode == RESULT_OK) {
            new AlertDialog.Builder(context)
                    .setTitle("Upload signature ?")
                    .setMessage("Then you will be marked as present.")
                    .setCancelable(false)
                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The signature bitmap is read from the shared TempIntent.bitmapSign
                            // field, not from the intent. The intent is expected to carry the
                            // priv_id and index that the adapter put on the launch intent; if
                            // index is missing, row 0 is patched.
                            learnerPresent(TempIntent.bitmapSign, data.getStringExtra("priv_id"), data.getIntExtra("index", 0));
                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .show();

        }
    }

    /**
     * A JsonParseException leaves dataModel unset and skips fetchData, and only a toast is shown.
     */
    private void fetchGson(String bundleData) {
        try {
            AttendanceModel attendanceModel = new Gson().fromJson(bundleData, AttendanceModel.class);
            dataModel = attendanceModel.getData();
            fetchData();
        } catch (JsonParseException e) {
            e.printStackTrace();
            ToastUtil.showShort(context, R.string.form_json);
        }
    }

    private void fetchData() {
        // The adapter receives mDataset while it is still empty. It is filled further down and
        // then announced with notifyDataSetChanged.
        attendanceLearnerAdapter = new AttendanceLearnerAdapter(AttendanceDetailActivity.this, mDataset, dataModel, fromHistory);

        content.groupNameTv.setText(dataModel.getGroup());
        content.teacherNameTv.setText(dataModel.getName());
        content.teacherNumTv.setText(dataModel.getNip());
        content.teacherNoteTv.setText(dataModel.getAttdNote());

        // The initial dates are in local time, which matches isUTCTime starting as false.
        content.dayTv.setText(StringUtil.customDateConf(dataModel.getAttdStartDate(), "EEEE"));
        content.dateTv.setText(StringUtil.customDateConf(dataModel.getAttdStartDate(), "dd MMMM yyyy - HH:mm"));

        // set click event for UTC time
        content.timezoneChangeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips between the two renderings, so the label text always names the
                // mode the next tap switches to.
                if(isUTCTime) // if true, set local
                    setLocalTime();
                else
                    setUTCTime();
            }
        });

        // load data
        Glide.with(context)
                .load(URLConfig.URL_IMG_DOCTOR+dataModel.getAvatar())
                .transform(new CircleCrop())
                .placeholder(R.drawable.def_avatar)
                .error(R.drawable.def_avatar)
                .into(content.teacherAvatarIv);

        Glide.with(context)
                .load(URLConfig.URL_IMG_SIGNATURE+dataModel.getAttdSignature())
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image)
                .into(content.teacherSignatureIv);

        // The attachment row stays hidden, as onCreate set it, when the session has no module.
        if(dataModel.getAttdModule() != null) {
            content.attachmentView.setVisibility(View.VISIBLE);
            content.moduleNameTv.setText(dataModel.getAttdModule());
            String fileExt = UploadUtil.getFileExtension(dataModel.getAttdModule());
            // An extension outside these cases leaves the icon at whatever the layout defines.
            switch (fileExt){
                case "xls" :
                case "xlsx" :
                case "csv" :
                    content.iconModuleIv.setImageResource(R.mipmap.ic_excel);
                    break;

                case "doc" :
                case "docx" :
                    content.iconModuleIv.setImageResource(R.mipmap.ic_word);
                    break;

                case "ppt" :
                case "pptx" :
                    content.iconModuleIv.setImageResource(R.mipmap.ic_ppt);
                    break;

                case "pdf" :
                    content.iconModuleIv.setImageResource(R.mipmap.ic_pdf);
                    break;
            }
        }

        // Rebuilding from scratch avoids duplicate rows if this runs again. Each learner is copied
        // into a new ListBean, so later edits in learnerPresent change only mDataset and not
        // dataModel's own list.
        mDataset.clear();
        for (int i = 0; i < dataModel.getList().size(); i++){
            AttendanceModel.DataBean.ListBean item = dataModel.getList().get(i);
            AttendanceModel.DataBean.ListBean model = new AttendanceModel.DataBean.ListBean();
            model.setName(item.getName());
            model.setPict(item.getPict());
            model.setNim(item.getNim());
            model.setSignature(item.getSignature());
            model.setId(item.getId());
            model.setPrivId(item.getPrivId());
            model.setIsDownload(item.getIsDownload());
            model.setDownloadTime(item.getDownloadTime());
            model.setSignTime(item.getSignTime());
            mDataset.add(model);
        }
        // A full refresh is needed because the list contents were replaced in place while the
        // adapter held the same reference.
        attendanceLearnerAdapter.notifyDataSetChanged();
    }

    /**
     * The local and UTC views differ only in the StringUtil formatter. For both, "EEEE" gives the
     * weekday name and the second pattern gives the full date and time.
     */
    private void setLocalTime() {
        content.dayTv.setText(StringUtil.customDateConf(dataModel.getAttdStartDate(), "EEEE"));
        content.dateTv.setText(StringUtil.customDateConf(dataModel.getAttdStartDate(), "dd MMMM yyyy - HH:mm"));
        isUTCTime = false;
        content.timezoneChangeTv.setText("Change to UTC time");
        content.timezoneTv.setText("(Local time) - ");
    }

    private void setUTCTime() {
        content.dayTv.setText(StringUtil.customDateConfUTC(dataModel.getAttdStartDate(), "EEEE"));
        content.dateTv.setText(StringUtil.customDateConfUTC(dataModel.getAttdStartDate(), "dd MMMM yyyy - HH:mm"));
        isUTCTime = true;
        content.timezoneChangeTv.setText("Change to local time");
        content.timezoneTv.setText("(UTC time) - ");
    }

    /**
     * Sends the current user's id and NIM together with the signature image and the session id. On
     * success it updates only row index, so index must still point at the same learner as when the
     * sign button was tapped.
     */
    private void learnerPresent(final Bitmap bitmap, final String privId, final int index) {
        loading.show();
        String url = URLConfig.URL_DO_LEARNER_PRESENT;

        Response.Listener listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Volley", "Response: " + response.toString());
                loading.hide();
                try {
                    JSONObject jObj = new JSONObject(response);

                    // The server reports failure through a boolean "error" field. A response
                    // without it throws a JSONException and shows the form_json toast.
                    if (!jObj.getBoolean("error")) {
                        ToastUtil.showShort(context, "Success");

                        // The server returns the stored signature name and sign time. Setting them
                        // makes onBindViewHolder show this row as signed and hide its sign button.
                        mDataset.get(index).setSignature(jObj.getString("sign_name"));
                        // Setting isDownload to "0" makes the row show the red "Not yet download
                        // module" text until the data is reloaded.
                        mDataset.get(index).setIsDownload("0");
                        mDataset.get(index).setSignTime(jObj.getString("sign_time"));
                        attendanceLearnerAdapter.notifyItemChanged(index);
                    } else {
                        ToastUtil.showShort(context, "Failed uploading signature");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showShort(context, R.string.form_json);
                }
            }
        };

        // All values go as form fields. The signature is the bitmap converted by
        // UploadUtil.getStringImage into a string under "signature64".
        Map<String, String> map = new HashMap<>();
        map.put("learner_id", userModel.getId());
        map.put("signature64", UploadUtil.getStringImage(bitmap, 30));
        map.put("nim", userModel.getNimp());
        map.put("attd_id", dataModel.getAttdId());
        map.put("priv_id", privId);

        RealcomApplication.getInstance().addToRequestQueue(ReqUtil.request(this, url, URLConfig.API_V1, listener, map, loading));
    }

    /**
     * The server builds the PDF from the same session JSON this screen was opened with. The reply
     * names a file that is then downloaded from URL_PDF_ATTENDANCE.
     */
    private void generatePDF(String bundleData) {
        loading.show();
        String url = URLConfig.URL_DO_GEN_PDF;

        Response.Listener listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Volley", "Response: " + response.toString());
                loading.hide();
                try {
                    JSONObject jObj = new JSONObject(response);

                    if (!jObj.getBoolean("error")) {
                        // The returned "pdf" value serves both as the path appended to the PDF
                        // base URL and as the name passed to downloadPDF.
                        String pdf = jObj.getString("pdf");
                        String pdf_url = URLConfig.URL_PDF_ATTENDANCE + pdf;
                        GlobalUtil.downloadPDF(AttendanceDetailActivity.this, pdf_url, pdf);

                    } else {
                        ToastUtil.showShort(context, "Failed generate pdf");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showShort(context, R.string.form_json);
                }
            }
        };

        Map<String, String> map = new HashMap<>();
        map.put("json", bundleData);
        RealcomApplication.getInstance().addToRequestQueue(ReqUtil.request(this, url, URLConfig.API_V1, listener, map, loading));
    }
}
