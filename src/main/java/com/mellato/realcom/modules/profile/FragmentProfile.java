/*
 * Shows and edits the signed-in user's profile. It loads the stored user from GeneralPreference,
 * fetches the current profile from the server into the form, and sends edits back only after a
 * phone check. Control runs through onCreate (user, loading dialog, location receiver), then
 * onCreateView (bind views, start the city fetch, call getData), then onResume (getData again
 * while isResumeGetdata is true). Submitting validates five fields and opens OTPActivity for the
 * typed phone. Only a RESULT_OK reply in onActivityResult leads to resumeSubmit, which posts the
 * form. The isResumeGetdata flag is shared state that decides whether returning to the screen
 * reloads server data over the form.
 */
package com.mellato.realcom.modules.profile;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.refactor.kmpautotextview.KMPAutoComplTextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.signature.ObjectKey;
import com.mellato.realcom.R;
import com.mellato.realcom.application.RealcomApplication;
import com.mellato.realcom.handler.other.Constant;
import com.mellato.realcom.handler.service.RequestHandler;
import com.mellato.realcom.handler.service.URLConfig;
import com.mellato.realcom.handler.util.FormUtil;
import com.mellato.realcom.handler.util.ReqUtil;
import com.mellato.realcom.handler.util.SimpleLoading;
import com.mellato.realcom.handler.util.ToastUtil;
import com.mellato.realcom.modules.verification.OTPActivity;
import com.mellato.realcom.network.model.UserModel;
import com.mellato.realcom.preference.GeneralPreference;
import com.mellato.realcom.util.GsonUtil;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.material.textfield.TextInputLayout;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the date picker's callback, so onDateSet can write the chosen birth date into the shown
 * and hidden date views.
 */
public class FragmentProfile extends Fragment implements DatePickerDialog.OnDateSetListener {
    private static final String TAG = "RecyclerViewFragment";
    protected RecyclerView mRecyclerView;
    protected LayoutManagerType mCurrentLayoutManagerType;
    protected RecyclerView.LayoutManager mLayoutManager;
    private static final String KEY_LAYOUT_MANAGER = "layoutManager";
    private enum LayoutManagerType {
        GRID_LAYOUT_MANAGER,
        LINEAR_LAYOUT_MANAGER
    }
    /**
     * Request code for OTPActivity; onActivityResult acts only on this code, so results with any
     * other code are ignored here.
     */
    private int OTP_REQUEST = 100;
    /**
     * Request code for the place picker, which is started from the host activity, so its result
     * does not reach this fragment's onActivityResult.
     */
    private int PLACE_PICKER_REQUEST = 200;
    Button submit;
    EditText nameEt, phoneEt, addressEt, nimpEt;
    KMPAutoComplTextView cityEt, birthplaceEt;
    ImageView avatar;
    RelativeLayout datepicker;
    Spinner gender;
    /**
     * Holds "M" or "F" as set by the gender spinner's listener and is sent as the gender
     * parameter; it stays null until the spinner reports a selection.
     */
    String gender_value;
    LinearLayout selectLocation;
    TextInputLayout nameInputLayout, phoneInputLayout, birthplaceInputLayout, addressInputLayout, cityInputLayout, nimpInputLayout;
    TextView birthdateTv, birthdatehiddenTv;
    SimpleLoading loading;
    /**
     * Read once in onCreate and used for token, id, role and picture; resumeSubmit writes edited
     * values to preferences but does not refresh this copy.
     */
    UserModel userModel;
    /**
     * Scratch field for month_converter; it keeps the last month text, which month_converter
     * returns again for any month outside 1 to 12.
     */
    String bulan_final;
    LocalBroadcastManager localBroadcastManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered in onCreate rather than onCreateView, so the receiver lives for the whole
        // fragment and can fill address and city whenever a location broadcast arrives.
        localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constant.STATE_SELECT_LOCATION);
        localBroadcastManager.registerReceiver(mBroadcastReceiver, filter);

        loading = new SimpleLoading(getActivity());
        GsonUtil mGsonUtil = new GsonUtil();
        GeneralPreference mGeneralPreference = new GeneralPreference(getContext(), mGsonUtil);
        // Precondition: a stored user must exist, since getData, resumeSubmit and the avatar click
        // read from it directly.
        userModel = mGeneralPreference.getUserModel();
    }

    @Override
    public void onDestroy() {
        localBroadcastManager.unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }

    /**
     * True reloads the server profile on every onResume. It is cleared before leaving for OTP or
     * the place picker so that returning does not overwrite unsaved edits. Only an avatar tap sets
     * it again.
     */
    boolean isResumeGetdata=true;
    @Override
    public void onResume() {
        super.onResume();

        // On first display onCreateView has already called getData, so this queues a second fetch
        // of the same profile.
        if (isResumeGetdata) {
            getData();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_editprofile_profile, container, false);
        rootView.setTag(TAG);

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);

        // LinearLayoutManager is used here, this will layout the elements in a similar fashion
        // to the way ListView would layout elements. The RecyclerView.LayoutManager defines how
        // elements are laid out.
        mLayoutManager = new LinearLayoutManager(getActivity());

        mCurrentLayoutManagerType = LayoutManagerType.LINEAR_LAYOUT_MANAGER;

        // Restores the type saved by onSaveInstanceState under KEY_LAYOUT_MANAGER after the
        // fragment is recreated.
        if (savedInstanceState != null) {
            // Restore saved layout manager type.
            mCurrentLayoutManagerType = (LayoutManagerType) savedInstanceState
                    .getSerializable(KEY_LAYOUT_MANAGER);
        }

        nameEt = rootView.findViewById(R.id.name);
        nimpEt = rootView.findViewById(R.id.nimp);
        phoneEt = rootView.findViewById(R.id.phone);
        birthplaceEt = rootView.findViewById(R.id.birthplace);
        addressEt = rootView.findViewById(R.id.address);
        cityEt = rootView.findViewById(R.id.city);
        avatar = rootView.findViewById(R.id.avatar);

        nameInputLayout = rootView.findViewById(R.id.input_layout_name);
        phoneInputLayout = rootView.findViewById(R.id.input_layout_phone);
        birthplaceInputLayout = rootView.findViewById(R.id.input_layout_birthplace);
        addressInputLayout = rootView.findViewById(R.id.input_layout_address);
        cityInputLayout = rootView.findViewById(R.id.input_layout_city);

        birthdateTv = rootView.findViewById(R.id.birthdate);
        birthdatehiddenTv = rootView.findViewById(R.id.birthdate_hidden);
        datepicker = rootView.findViewById(R.id.datepicker);
        selectLocation = rootView.findViewById(R.id.select_location);
        gender = rootView.findViewById(R.id.gender);
        submit = rootView.findViewById(R.id.submit_profile);

        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), EditProfileCrop.class);
                // Hands the crop screen the picture name from the stored user, not the one just
                // fetched by getData.
                intent.putExtra("avatar", userModel.getPicture());
                startActivity(intent);

                // Returning from the crop screen then runs getData in onResume, which reloads the
                // avatar. Glide's signature, keyed on the file name, decides whether a cached
                // image is reused.
                isResumeGetdata=true;
            }
        });

        datepicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens at today's date, not at the birth date already shown; onDateSet
                // receives the choice.
                Calendar now = Calendar.getInstance();
                DatePickerDialog dpd = DatePickerDialog.newInstance(
                        FragmentProfile.this,
                        now.get(Calendar.YEAR),
                        now.get(Calendar.MONTH),
                        now.get(Calendar.DAY_OF_MONTH)
                );

                dpd.vibrate(true);
                dpd.setTitle("Birth date");
                dpd.show(getFragmentManager(), "Datepickerdialog");
            }
        });

        // getCity runs in the background, so its list reaches the two autocompletes after the
        // one-entry list below has been set and replaces it. If its response fails to parse, that
        // single entry stays.
        getCity();
        focusable();

        // Each watcher revalidates only its own field on every edit; nimpEt gets no watcher, and
        // MyTextWatcher has no case for it.
        nameEt.addTextChangedListener(new MyTextWatcher(nameEt));
        phoneEt.addTextChangedListener(new MyTextWatcher(phoneEt));
        birthplaceEt.addTextChangedListener(new MyTextWatcher(birthplaceEt));
        addressEt.addTextChangedListener(new MyTextWatcher(addressEt));
        cityEt.addTextChangedListener(new MyTextWatcher(cityEt));
        cityEt.setOnPopupItemClickListener(new KMPAutoComplTextView.OnPopupItemClickListener() {
            @Override
            public void onPopupItemClick(CharSequence s) {

            }
        });

        List<String> list = new ArrayList<>();
        list.add("JAKARTA SELATAN");
        cityEt.setDatas(list);
        birthplaceEt.setDatas(list);

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getContext(),
                R.array.gender, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        gender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                // Position 0 maps to M and 1 to F. getData uses the same order when it calls
                // setSelection, and that selection fires this listener, which keeps gender_value
                // in step with the loaded profile.
                if (position == 0) {
                    gender_value = "M";
                } else if (position == 1) {
                    gender_value = "F";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        gender.setAdapter(adapter);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitProfile();
            }
        });

        selectLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    PlacePicker.IntentBuilder intentBuilder = new PlacePicker.IntentBuilder();
                    if (getActivity() != null) {

                        // Cleared so that returning from the picker keeps the edited form. The
                        // picker result goes to the activity, and address and city reach this
                        // screen only through mBroadcastReceiver.
                        isResumeGetdata = false;
                        getActivity().startActivityForResult(intentBuilder.build(getActivity()), PLACE_PICKER_REQUEST);
                    }
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                }
            }
        });

        getData();

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Save currently selected layout manager.
        savedInstanceState.putSerializable(KEY_LAYOUT_MANAGER, mCurrentLayoutManagerType);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OTP confirmation with RESULT_OK saves the form; a cancelled check leaves the
        // edits on screen unsent.
        if (requestCode == OTP_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                resumeSubmit();
            }
        }
    }

    /**
     * Posts token, member_id and type to URL_GET_MEMBER_LOGIN and fills the form from the first
     * object of the returned JSON array. Role "0" reads member_ keys and the member image folder;
     * any other role reads employee_ keys and the doctor image folder.
     */
    public void getData() {
        // The loading dialog cannot be cancelled; both the success and the error listener hide it.
        loading.show(getResources().getString(R.string.please_wait), false);

        StringRequest strReq = new StringRequest(Request.Method.POST,
                URLConfig.URL_GET_MEMBER_LOGIN, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d("Volley", "Response: " + response.toString());

                loading.hide();
                if (getContext() == null) {
                    return;
                }
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    // An empty array throws here, so the form keeps its previous contents.
                    JSONObject data = jsonArray.getJSONObject(0);

                    Log.d(TAG, "onResponse: " + userModel.getPicture());

                    if (userModel.getRole().equals("0")) {
                        // The file name is also the cache signature, so a changed picture name
                        // forces a fresh load while the same name reuses the cached bitmap.
                        Glide.with(getContext()).load((URLConfig.URL_IMG_MEMBER + data.getString("member_pict")))
                                .transform(new CircleCrop())
                                .signature(new ObjectKey(data.getString("member_pict")))
                                .placeholder(R.drawable.def_avatar).
                                error(R.drawable.def_avatar)
                                .into(avatar);
                    } else {
                        Glide.with(getContext()).load((URLConfig.URL_IMG_DOCTOR + data.getString("employee_pict")))
                                .transform(new CircleCrop())
                                .signature(new ObjectKey(data.getString("employee_pict")))
                                .placeholder(R.drawable.def_avatar).
                                error(R.drawable.def_avatar)
                                .into(avatar);
                    }

                    if (userModel.getRole().equals("0")) {
                        nameEt.setText(data.getString("member_name"));
                        // org.json returns the text "null" for a JSON null, so phone, birthplace,
                        // NIM and city map it to an empty string. Name, address and the birth
                        // dates are set exactly as returned.
                        phoneEt.setText(data.getString("member_phone").equals("null")?"":data.getString("member_phone"));
                        birthplaceEt.setText(data.getString("member_birthplace").equals("null")?"":data.getString("member_birthplace"));
                        addressEt.setText(data.getString("member_address"));
                        nimpEt.setText(data.getString("member_nim").equals("null")?"":data.getString("member_nim"));
                        cityEt.setText(data.getString("member_city").equals("null")?"":data.getString("member_city"));
                        birthdateTv.setText(data.getString("member_birthdate_full"));
                        birthdatehiddenTv.setText(data.getString("member_birthdate"));

                        // Any value other than M selects position 1, so a missing or unknown
                        // gender shows as the second entry.
                        if (data.getString("member_gender").equals("M")) {
                            gender.setSelection(0);
                        } else {
                            gender.setSelection(1);
                        }
                    } else {
                        nameEt.setText(data.getString("employee_name"));
                        // In the employee branch phone, birthplace, NIP and city get the "null"
                        // check; every other field is shown as returned.
                        phoneEt.setText(data.getString("employee_phone").equals("null")?"":data.getString("employee_phone"));
                        birthplaceEt.setText(data.getString("employee_birthplace").equals("null")?"":data.getString("employee_birthplace"));
                        addressEt.setText(data.getString("employee_address"));
                        nimpEt.setText(data.getString("employee_nip").equals("null")?"":data.getString("employee_nip"));
                        cityEt.setText(data.getString("employee_city").equals("null")?"":data.getString("employee_city"));
                        birthdateTv.setText(data.getString("employee_birthdate_full"));
                        birthdatehiddenTv.setText(data.getString("employee_birthdate"));

                        if (data.getString("employee_gender").equals("M")) {
                            gender.setSelection(0);
                        } else {
                            gender.setSelection(1);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Volley", "Error: " + error.getMessage());
                // Every network failure shows the same not-connected toast, whatever the error
                // type.
                if (getContext() != null) Toast.makeText(getContext(), R.string.not_connected, Toast.LENGTH_LONG).show();

                loading.hide();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to login url

                Map<String, String> params = new HashMap<String, String>();
                params.put("token", userModel.getToken());
                params.put("member_id", userModel.getId());
                params.put("type", userModel.getRole());

                return params;
            }

        };

        RealcomApplication.getInstance().addToRequestQueue(strReq);
    }

    public void getCity() {
        // The blocking POST runs on a background thread through RequestHandler; onPostExecute then
        // builds the suggestion list on the main thread.
        class GetCity extends AsyncTask<Void, Void, String> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                try {
                    JSONArray result = new JSONArray(s);
                    List<String> list = new ArrayList<>();

                    // Each entry contributes its kab_name. If any entry lacks that key, the
                    // exception fires before setDatas, so neither autocomplete gets the new list.
                    for (int i = 0; i < result.length(); i++) {
                        JSONObject obj = result.getJSONObject(i);
                        list.add(obj.getString("kab_name"));
                    }

                    cityEt.setDatas(list);
                    birthplaceEt.setDatas(list);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected String doInBackground(Void... voids) {
                RequestHandler requestHandler = new RequestHandler();
                HashMap<String, String> params = new HashMap<>();

                // Sends an empty parameter map.
                return requestHandler.sendPostRequest(URLConfig.URL_GET_CITY, params);
            }
        }

        GetCity g = new GetCity();
        g.execute();
    }

    /**
     * Stops when FormUtil reports an empty field among name, phone, birthplace, address and city;
     * nimpEt is not checked.
     */
    private void submitProfile() {
        if (!FormUtil.validateEtLayoutEmpty(
                getActivity(),
                new EditText[]{nameEt, phoneEt, birthplaceEt, addressEt, cityEt},
                new TextInputLayout[]{nameInputLayout, phoneInputLayout, birthplaceInputLayout, addressInputLayout, cityInputLayout})) {
            return;
        }

        Intent intent = new Intent(getActivity(), OTPActivity.class);
        // OTPActivity gets the trimmed phone, and resumeSubmit sends the same trimmed text as the
        // phone parameter.
        intent.putExtra("number", phoneEt.getText().toString().trim());
        startActivityForResult(intent, OTP_REQUEST);

        // Cleared after starting OTP so that coming back does not reload the server profile over
        // the edits about to be saved.
        isResumeGetdata = false;
    }

    /**
     * Posts the edited form through ReqUtil to URL_MEMBER_EDIT under API_V1. ReqUtil is also
     * handed the loading dialog shown here.
     */
    private void resumeSubmit() {
        loading.show(getResources().getString(R.string.form_save), false);

        Response.Listener<String> responseListener = new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d("Volley", "Response: " + response.toString());
                loading.hide();

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The reply must be a JSON object with a boolean error key. A missing key or a
                    // non-object reply goes to the catch and shows the form_json message.
                    boolean error = jsonObject.getBoolean("error");

                    if (!error) {
                        GeneralPreference mGeneralPreference = new GeneralPreference(getContext(), new GsonUtil());
                        // On success the stored user gets the name as typed, the trimmed phone and
                        // the trimmed NIP; null is passed for the other two arguments.
                        mGeneralPreference.updateUserModel(nameEt.getText().toString(), null, null, phoneEt.getText().toString().trim(), nimpEt.getText().toString().trim());
                        ToastUtil.showShort(getActivity(), "Success edit profile");
                    } else {
                        ToastUtil.showShort(getActivity(), "Failed edit profile");
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    ToastUtil.showShort(getActivity(), R.string.form_json);
                }
            }
        };

        Map<String, String> params = new HashMap<>();
        params.put("token", userModel.getToken());
        params.put("id", userModel.getId());
        params.put("name", nameEt.getText().toString().trim());
        params.put("phone", phoneEt.getText().toString().trim());
        params.put("birthplace", birthplaceEt.getText().toString().trim());
        // The birth date comes from the hidden view, not the displayed text. It holds the server's
        // form from getData, or year-month-day from onDateSet.
        params.put("birthdate", birthdatehiddenTv.getText().toString().trim());
        params.put("address", addressEt.getText().toString().trim());
        params.put("city", cityEt.getText().toString().trim());
        // May be null if the spinner has not yet reported a selection.
        params.put("gender", gender_value);
        params.put("type", userModel.getRole());
        params.put("nimp", nimpEt.getText().toString().trim());

        RealcomApplication.getInstance().addToRequestQueue(ReqUtil.request(getActivity(),
                URLConfig.URL_MEMBER_EDIT,
                URLConfig.API_V1,
                responseListener,
                params,
                loading));
    }

    @Override
    public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is zero-based, so 1 is added. For year 1990, monthOfYear 0 and day 5, the
        // display is "5 " plus the R.string.jan text plus " 1990", and the hidden value is
        // "1990-1-5" with no zero padding.
        String date = dayOfMonth + " " + month_converter(monthOfYear + 1) + " " + year;
        String date_hidden = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;

        birthdateTv.setText(date);
        birthdatehiddenTv.setText(date_hidden);
    }

    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive after the fragment is detached, or while the activity is
            // finishing, are dropped, so no view is touched once the screen is gone.
            if (getActivity() == null || getActivity().isFinishing())
                return;

            if (intent.getAction().equals(Constant.STATE_SELECT_LOCATION)) {
                // Setting these texts fires the address and city watchers, so their error hints
                // update too.
                addressEt.setText(intent.getStringExtra("address"));
                cityEt.setText(intent.getStringExtra("city"));
            }
        }
    };

    /**
     * Makes each field focusable on every touch. Returning false lets normal touch handling still
     * place the cursor and open the keyboard.
     */
    public void focusable() {
        EditText[] listEditText = {nameEt, phoneEt, birthplaceEt, addressEt, cityEt, nimpEt};

        int i;
        for (i = 0; i < listEditText.length; i++) {
            final EditText focusView = listEditText[i];
            listEditText[i].setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    focusView.setFocusable(true);
                    focusView.setFocusableInTouchMode(true);

                    return false;
                }
            });
        }
    }

    /**
     * Shared pattern for the five validators: a blank trimmed value shows err_msg_temp on the
     * layout and moves focus to the field; otherwise the error slot is removed.
     */
    private boolean validateName() {
        if (nameEt.getText().toString().trim().isEmpty()) {
            nameInputLayout.setError(getString(R.string.err_msg_temp));
            requestFocus(nameEt);
            return false;
        } else {
            nameInputLayout.setErrorEnabled(false);
        }

        return true;
    }

    private boolean validatePhone() {
        if (phoneEt.getText().toString().trim().isEmpty()) {
            phoneInputLayout.setError(getString(R.string.err_msg_temp));
            requestFocus(phoneEt);
            return false;
        } else {
            phoneInputLayout.setErrorEnabled(false);
        }

        return true;
    }

    private boolean validateBirthplace() {
        if (birthplaceEt.getText().toString().trim().isEmpty()) {
            birthplaceInputLayout.setError(getString(R.string.err_msg_temp));
            requestFocus(birthplaceEt);
            return false;
        } else {
            birthplaceInputLayout.setErrorEnabled(false);
        }

        return true;
    }

    private boolean validateAddress() {
        if (addressEt.getText().toString().trim().isEmpty()) {
            addressInputLayout.setError(getString(R.string.err_msg_temp));
            requestFocus(addressEt);
            return false;
        } else {
            addressInputLayout.setErrorEnabled(false);
        }

        return true;
    }

    private boolean validateCity() {
        if (cityEt.getText().toString().trim().isEmpty()) {
            cityInputLayout.setError(getString(R.string.err_msg_temp));
            requestFocus(cityEt);
            return false;
        } else {
            cityInputLayout.setErrorEnabled(false);
        }

        return true;
    }

    private class MyTextWatcher implements TextWatcher {
        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable editable) {
            // Dispatches by view id; ids without a case, such as nimp, do nothing.
            switch (view.getId()) {
                case R.id.name:
                    validateName();
                    break;
                case R.id.phone:
                    validatePhone();
                    break;
                case R.id.birthplace:
                    validateBirthplace();
                    break;
                case R.id.address:
                    validateAddress();
                    break;
                case R.id.city:
                    validateCity();
                    break;
            }
        }
    }

    /**
     * The keyboard is forced visible for the window only when focus actually moves to the view.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Maps 1 to 12 to the month string resources; callers must pass a one-based month.
     */
    public String month_converter(int month) {
        if (month == 1) {
            bulan_final = getResources().getString(R.string.jan);
        } else if (month == 2) {
            bulan_final = getResources().getString(R.string.feb);
        } else if (month == 3) {
            bulan_final = getResources().getString(R.string.mar);
        } else if (month == 4) {
            bulan_final = getResources().getString(R.string.apr);
        } else if (month == 5) {
            bulan_final = getResources().getString(R.string.may);
        } else if (month == 6) {
            bulan_final = getResources().getString(R.string.jun);
        } else if (month == 7) {
            bulan_final = getResources().getString(R.string.jul);
        } else if (month == 8) {
            bulan_final = getResources().getString(R.string.aug);
        } else if (month == 9) {
            bulan_final = getResources().getString(R.string.sep);
        } else if (month == 10) {
            bulan_final = getResources().getString(R.string.oct);
        } else if (month == 11) {
            bulan_final = getResources().getString(R.string.nov);
        } else if (month == 12) {
            bulan_final = getResources().getString(R.string.dec);
        }

        return bulan_final;
    }
}
