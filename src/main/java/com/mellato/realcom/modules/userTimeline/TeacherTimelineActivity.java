/*
 * Shows one teacher's profile screen, filling a header from a detail request and three tabs from
 * Volley requests: a paged post feed, a paged three-column photo grid and a catalog list that is
 * fetched again each time its tab is chosen. The feed and photo tabs share one scroll listener,
 * one noData view, one progress indicator and one retry button, and each keeps its own page
 * counter and end-of-list flag. On every onResume the details, feed and photos reload from page 0.
 * When the signed-in user's id equals teacherID and their role is "1", an edit-profile button and
 * a bottom-sheet catalog form appear; the form opens empty for adding, or pre-filled when a local
 * STATE_EDIT_CATALOG broadcast arrives. Other actions (schedule, booking, subscription, complaint,
 * consultation) first pass checkRole, and the "Get Connected" dialog leads either to a
 * consultation request or to a direct-message room looked up through FirebaseUtil.
 */
package com.mellato.realcom.modules.userTimeline;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.databinding.DataBindingUtil;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.signature.ObjectKey;
import com.mellato.realcom.R;
import com.mellato.realcom.application.RealcomApplication;
import com.mellato.realcom.databinding.ActivityTeacherTimelineBinding;
import com.mellato.realcom.databinding.ContentTeacherTimelineBinding;
import com.mellato.realcom.handler.lovelyDialog.LovelyDialogAdapter;
import com.mellato.realcom.handler.lovelyDialog.LovelyDialogOption;
import com.mellato.realcom.handler.service.URLConfig;
import com.mellato.realcom.handler.util.FormUtil;
import com.mellato.realcom.handler.util.ItemOffsetDecoration;
import com.mellato.realcom.handler.util.LocalBCUtil;
import com.mellato.realcom.handler.util.ReqUtil;
import com.mellato.realcom.handler.util.SimpleLoading;
import com.mellato.realcom.handler.util.UploadUtil;
import com.mellato.realcom.modules.appointment.AppointmentAddActivity;
import com.mellato.realcom.modules.consultation.Chat.ChatActivity;
import com.mellato.realcom.modules.others.ImageViewer;
import com.mellato.realcom.modules.profile.EditProfile;
import com.mellato.realcom.modules.realpay.subscription.TeacherPriceListActivity;
import com.mellato.realcom.modules.teacher.ComplaintActivity;
import com.mellato.realcom.modules.teacher.TeacherSchedule;
import com.mellato.realcom.modules.timeline.PhotosAdapter;
import com.mellato.realcom.modules.timeline.TimelineAdapter;
import com.mellato.realcom.modules.timeline.TimelineModel;
import com.mellato.realcom.modules.userTimeline.catalog.CatalogAdapter;
import com.mellato.realcom.modules.userTimeline.catalog.CatalogModel;
import com.mellato.realcom.network.model.UserModel;
import com.mellato.realcom.preference.GeneralPreference;
import com.mellato.realcom.util.FirebaseUtil;
import com.mellato.realcom.util.GsonUtil;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.yarolegovich.lovelydialog.LovelyChoiceDialog;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All screen state lives in fields, because the lifecycle callbacks, the view listeners, the
 * request callbacks and the broadcast receiver all read and write the same values.
 */
public class TeacherTimelineActivity extends AppCompatActivity {

    ActivityTeacherTimelineBinding binding;
    /**
     * Binding of the nested content layout, taken from binding.content in onCreate; the tabs,
     * lists and profile texts are reached through it.
     */
    ContentTeacherTimelineBinding content;

    private FirebaseUtil firebaseUtil;

    /**
     * Intent extras, read once in onCreate; they must carry a "teacherID" string.
     */
    Bundle extras;

    LocalBroadcastManager mLocalBroadcastManager;

    Animation bOpen, bClose;

    /**
     * Blocking progress dialog for the detail, catalog, consultation and catalog add/edit
     * requests. Each success listener hides it, and the same instance is also passed to
     * ReqUtil.request.
     */
    SimpleLoading loading;

    /**
     * Key sent with every request on this screen. It comes from the intent and does not change
     * while the activity lives.
     */
    String teacherID;
    /**
     * Name and avatar file name are set only by getData's response and then passed to other
     * screens; before that response they are null.
     */
    String teacherName;
    String teacherAvatar;

    //timeline
    protected TimelineAdapter timelineAdapter;
    /**
     * Adapter for the photo grid; it holds a reference to mDatasetPhotos, so changes to that list
     * need notifyDataSetChanged.
     */
    protected PhotosAdapter photosAdapter;
    /**
     * Zero-based page indexes for the feed and photo requests. A fresh load (onResume) resets them
     * to 0 and each load-more request increments one of them.
     */
    int page = 0;
    int pagePhotos = 0;
    /**
     * Set once a photo page comes back empty. From then on the scroll listener stops requesting
     * more photos, until a fresh load clears it.
     */
    boolean photosReachBottom = false;

    //bitmap
    Bitmap bitmapSelectedImage;
    /**
     * Request code for the image chooser; onActivityResult handles a result only when its request
     * code matches this one.
     */
    int PICK_IMAGE_REQUEST = 1;


    //catalog
    String catalogID;
    /**
     * Id and current image file name of the catalog entry being edited. Both are filled by the
     * edit broadcast and sent back by editCatalog.
     */
    String catalogCurrentImage;
    protected CatalogAdapter catalogAdapter;
    /**
     * Behavior of the catalog form sheet. It is expanded by the add button and by the edit
     * broadcast, and collapsed by a tap on the dim background or after a successful save.
     */
    BottomSheetBehavior mBottomSheetBehaviour;
    /**
     * Set once a feed page comes back empty, which stops scroll-triggered feed paging until a fresh
     * load clears it.
     */
    boolean feedReachBottom = false;

    /**
     * Signed-in user, read from preferences in onCreate. Its id and role decide the owner features
     * and the checkRole gate.
     */
    UserModel userModel;

    /**
     * Guard for scroll paging. The scroll listener sets it after it queues a page, and
     * setLoadingFalse clears it one second after a page arrives, so only one page request runs at
     * a time.
     */
    boolean isLoading = false;
    /**
     * isImageSelected must be true before submitCatalog will send anything. isImageEditSelected
     * records whether a new image was picked while editing, which decides whether editCatalog
     * uploads a bitmap.
     */
    boolean isImageSelected = false;
    boolean isImageEditSelected = false;

    /**
     * Activity reference used as the Context inside anonymous listeners, where a bare this would
     * mean the listener.
     */
    Context context = this;

    /**
     * True between onStart and onStop; the broadcast receiver ignores edit requests while it is
     * false.
     */
    boolean isActiveActivity = false;

    /**
     * Mode of the catalog form: true after an edit broadcast and false after the add button.
     * submitCatalog uses it to choose between editCatalog and addCatalog.
     */
    boolean isEditCatalog = false;

    /**
     * Layout-manager state of the feed or photo list, saved each time getFeeds or getPhotos runs.
     */
    Parcelable stateRecycle;

    /**
     * These lists are handed to the adapters by reference. Each is changed in place with
     * clear/addAll and then notifyDataSetChanged, and is never replaced.
     */
    protected List<TimelineModel.DataBean> mDatasetTimeline = new ArrayList<>();
    protected List<CatalogModel> mDatasetCatalog = new ArrayList<>();
    protected List<TimelineModel.DataBean> mDatasetPhotos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_teacher_timeline);
        content = binding.content;

        setSupportActionBar(binding.toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar was just called with
        // the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("");

        extras = getIntent().getExtras();
        // The rest of the screen depends on this id. It is compared with the user id for owner
        // checks and sent as teacher_id, owner_id or emp_id.
        teacherID = extras.getString("teacherID");

        bOpen = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_open);
        bClose = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_close);

        loading = new SimpleLoading(this);
        // BottomSheetBehavior.from throws IllegalArgumentException unless the layout gives
        // nestedScrollViewCatalog a BottomSheetBehavior.
        mBottomSheetBehaviour = BottomSheetBehavior.from(binding.nestedScrollViewCatalog);

        GeneralPreference generalPreference = new GeneralPreference(this, new GsonUtil());
        firebaseUtil = new FirebaseUtil(generalPreference);

        userModel = generalPreference.getUserModel();

        // The dim layer is made visible by the code that opens the sheet; this callback hides it
        // once the sheet collapses and fades it while the sheet is dragged.
        mBottomSheetBehaviour.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    binding.dimBgCatalog.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                // Alpha follows the slide offset only below 0.7. At offset 0.5 the alpha is 0.5,
                // and when the sheet moves on to 0.9 the alpha stays at the last value seen below
                // 0.7.
                if (slideOffset < 0.7)
                    binding.dimBgCatalog.setAlpha(slideOffset);
            }
        });

        // Both conditions must hold: this is the user's own profile, and their role is "1".
        // Otherwise the edit button keeps its layout visibility and gets no listener.
        if (teacherID.equals(userModel.getId()) && userModel.getRole().equals("1")) {
            binding.editBtn.setVisibility(View.VISIBLE);

            binding.editBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(context, EditProfile.class));
                }
            });
        }

        // The three lists live inside one NestedScrollView and are shown one at a time by the tab
        // listener. Nested scrolling is turned off on each, so the outer view scrolls and its
        // scroll listener can detect the bottom of the page.
        LinearLayoutManager linearTimeline = new LinearLayoutManager(this);
        linearTimeline.setOrientation(LinearLayoutManager.VERTICAL);
        timelineAdapter = new TimelineAdapter(this, mDatasetTimeline);
        content.recyclerViewTimeline.setLayoutManager(linearTimeline);
        content.recyclerViewTimeline.setAdapter(timelineAdapter);
        ViewCompat.setNestedScrollingEnabled(content.recyclerViewTimeline, false);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        catalogAdapter = new CatalogAdapter(this, mDatasetCatalog, teacherID);
        content.recyclerViewCatalog.setLayoutManager(linearLayoutManager);
        content.recyclerViewCatalog.setAdapter(catalogAdapter);
        ViewCompat.setNestedScrollingEnabled(content.recyclerViewCatalog, false);

        // Photos use a grid of three columns with a spacing decoration; feed and catalog use
        // vertical linear lists.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        photosAdapter = new PhotosAdapter(this, mDatasetPhotos);
        content.recyclerViewPhotos.setLayoutManager(gridLayoutManager);
        content.recyclerViewPhotos.setAdapter(photosAdapter);
        content.recyclerViewPhotos.addItemDecoration(new ItemOffsetDecoration(this, R.dimen.default_divider_height));
        ViewCompat.setNestedScrollingEnabled(content.recyclerViewPhotos, false);

        binding.viewA.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Offset 0 means the app bar is fully expanded, so the large avatar shows and the
                // toolbar texts hide. The next branch fires only when the bar is fully collapsed;
                // with a scroll range of 400, an offset of -400 matches it, while -200 matches
                // neither branch and the previous state is kept.
                if (verticalOffset == 0) {

                    binding.avatar.setVisibility(View.VISIBLE);

                    binding.toolbarName.setVisibility(View.GONE);
                    binding.toolbarTotalConsul.setVisibility(View.GONE);

                } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    binding.avatar.setVisibility(View.INVISIBLE);

                    binding.toolbarName.setVisibility(View.VISIBLE);
                    binding.toolbarTotalConsul.setVisibility(View.VISIBLE);
                }
                System.out.println(verticalOffset);
            }
        });

        content.nestedScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // The last child holds all scrolled content. diff is how far its bottom lies below
                // the viewport bottom; with a child bottom of 2000, a height of 800 and scrollY
                // 1200, diff is 0, meaning the user has reached the end.
                View view = content.nestedScrollView.getChildAt(content.nestedScrollView.getChildCount() - 1);
                int diff = (view.getBottom() - (content.nestedScrollView.getHeight() + content.nestedScrollView.getScrollY()));
                // Paging runs only on tab 0 (feed) or tab 1 (photos); the catalog tab has no
                // paging. The page counter is raised before the call, so getFeeds(true) asks for
                // the next page. Example: after pages 0 and 1 have loaded, page becomes 2.
                if (diff == 0 && !feedReachBottom && !isLoading && content.tabs.getSelectedTabPosition() == 0) {
                    content.progressLoad.setVisibility(View.VISIBLE);
                    content.btnLoad.setVisibility(View.GONE);
                    page++;
                    getFeeds(true);
                    isLoading = true;
                } else if (diff == 0 && !photosReachBottom && !isLoading && content.tabs.getSelectedTabPosition() == 1) {
                    content.progressLoad.setVisibility(View.VISIBLE);
                    content.btnLoad.setVisibility(View.GONE);
                    pagePhotos++;
                    getPhotos(true);
                    isLoading = true;
                }
            }
        });

        // The counter was already raised when the failed request was sent and is not raised again
        // here, so a retry asks for the same page that failed.
        content.btnLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // retries the list of the selected tab
                if (content.tabs.getSelectedTabPosition() == 1) getPhotos(true);
                else getFeeds(true);
            }
        });

        // Position 0 is the feed, 1 is photos, and every other position is the catalog. Switching
        // tabs only swaps visibility and the shared noData state; the catalog is the one tab that
        // is fetched again on each selection.
        content.tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                switch (position) {
                    case 0:
                        content.recyclerViewTimeline.setVisibility(View.VISIBLE);
                        content.recyclerViewCatalog.setVisibility(View.GONE);
                        content.recyclerViewPhotos.setVisibility(View.GONE);
                        content.addCatalog.setVisibility(View.GONE);

                        // noData is shared by all tabs, so it is set again from the size of the
                        // list now shown.
                        if (mDatasetTimeline.size() == 0) {
                            content.noData.setVisibility(View.VISIBLE);
                        } else {
                            content.noData.setVisibility(View.GONE);
                        }

                        break;
                    case 1:
                        content.recyclerViewTimeline.setVisibility(View.GONE);
                        content.recyclerViewPhotos.setVisibility(View.VISIBLE);
                        content.recyclerViewCatalog.setVisibility(View.GONE);
                        content.addCatalog.setVisibility(View.GONE);

                        if (mDatasetPhotos.size() == 0) {
                            content.noData.setVisibility(View.VISIBLE);
                        } else {
                            content.noData.setVisibility(View.GONE);
                        }

                        break;
                    default:
                        content.recyclerViewTimeline.setVisibility(View.GONE);
                        content.recyclerViewPhotos.setVisibility(View.GONE);
                        content.recyclerViewCatalog.setVisibility(View.VISIBLE);

                        // The add-catalog button shows only to the owner with role "1". The feed
                        // and photo branches hide it again when the user leaves this tab.
                        if (userModel.getId().equals(teacherID) && userModel.getRole().equals("1"))
                            content.addCatalog.setVisibility(View.VISIBLE);

                        // Reloads the catalog each time this tab is selected, which also shows any
                        // change saved since the last visit.
                        getCatalog();
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Only the owner gets the form listeners; for anyone else the add button is just hidden.
        if (userModel.getId().equals(teacherID) && userModel.getRole().equals("1")) {
            settingCatalog();
        } else {
            content.addCatalog.setVisibility(View.GONE);
        }

        // The receiver is registered here and unregistered in onDestroy, so it stays registered
        // for the whole life of the activity; isActiveActivity makes it act only while the screen
        // is started.
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(LocalBCUtil.STATE_EDIT_CATALOG);
        mLocalBroadcastManager.registerReceiver(mBroadcastReceiver, intentFilter);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Read by mBroadcastReceiver, which handles edit broadcasts only while this is true.
        isActiveActivity = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        isActiveActivity = false;
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate, so the receiver is unregistered before the
        // activity is destroyed.
        mLocalBroadcastManager.unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow behaves like the back button and closes this screen.
                super.onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on first display and on every return to the screen. Because getFeeds(false) and
        // getPhotos(false) clear their lists and counters, coming back from another screen always
        // starts again at page 0.
        getData();
        getFeeds(false);
        getPhotos(false);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles only a successful chooser result that carries a Uri; a cancelled pick leaves the
        // form as it was.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {

            Uri uri = data.getData();

            try {
                // getBitmap reads the whole image into memory. On IOException the form is left
                // unchanged and a toast is shown.
                bitmapSelectedImage = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                binding.selectImageBtn.setVisibility(View.GONE);
                binding.selectedImage.setVisibility(View.VISIBLE);
                binding.imageUpload.setImageBitmap(bitmapSelectedImage);
                isImageSelected = true;
                binding.rotateBtn.setVisibility(View.VISIBLE);

                // While editing, a newly picked image marks the entry for re-upload, so
                // editCatalog sends the bitmap with with_image set to "1".
                if (isEditCatalog)
                    isImageEditSelected = true;
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(context, "Failed to load image", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Fetches the teacher's details, fills the header and toolbar, loads the avatar twice (blurred
     * background and round icon), and only then wires the action buttons through onClickInit.
     */
    private void getData() {

        loading.show();

        Response.Listener<String> successListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Volley", "Response: " + response.toString());
                loading.hide();
                try {
                    JSONObject obj = new JSONObject(response);

                    // getString throws JSONException when a key is missing. The catch then shows a
                    // toast and onClickInit is skipped, so the buttons stay without listeners.
                    teacherAvatar = obj.getString("employee_pict");
                    teacherName = obj.getString("employee_name");
                    content.nameTv.setText(teacherName);
                    binding.toolbarName.setText(teacherName);
                    content.noteTv.setText(obj.getString("employee_notes"));
                    // Address and city are joined with a comma, for example "Main St 5" and
                    // "Springfield" give "Main St 5, Springfield".
                    content.addressTv.setText(obj.getString("employee_address") + ", " + obj.getString("employee_city"));
                    content.studyTv.setText(obj.getString("study_name"));
                    content.totalConsulTv.setText(obj.getString("total_consul"));
                    binding.toolbarTotalConsul.setText(obj.getString("total_consul") + " Consultations (Basic Members)");

                    // The Glide signature is the avatar file name, so a new file name loads a
                    // fresh image instead of a cached one. A failed load shows a fixed background
                    // drawable.
                    Glide.with(getApplicationContext())
                            .load(URLConfig.URL_IMG_DOCTOR + teacherAvatar)
                            .signature(new ObjectKey(teacherAvatar))
                            .error(R.drawable.bg_realcom_2)
                            .into(binding.background);

                    // The same URL is loaded again with a circle crop for the small avatar, with a
                    // default avatar while loading and on failure.
                    Glide.with(getApplicationContext())
                            .load(URLConfig.URL_IMG_DOCTOR + teacherAvatar)
                            .transform(new CircleCrop())
                            .signature(new ObjectKey(teacherAvatar))
                            .placeholder(R.drawable.def_avatar)
                            .error(R.drawable.def_avatar)
                            .into(binding.avatar);

                    onClickInit();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, R.string.form_json, Toast.LENGTH_LONG).show();
                }
            }
        };
        Map<String, String> params = new HashMap<>();
        params.put("teacher_id", teacherID);

        // Detail request: no error listener is given here; the loading dialog is passed to
        // ReqUtil.request together with the success listener.
        RealcomApplication.getInstance().addToRequestQueue(ReqUtil.request(
                this, URLConfig.URL_GET_DOCTOR_DETAIL, URLConfig.API_V1, successListener, params, loading));
    }

    /**
     * Loads one feed page and appends it. isLoadMore false means a fresh load; true means the next
     * page after a scroll or a retry.
     */
    private void getFeeds(boolean isLoadMore) {
        // A fresh load empties the list and starts from the first page again.
        if (!isLoadMore) {
            mDatasetTimeline.clear();
            timelineAdapter.notifyDataSetChanged();
            page = 0;
            feedReachBottom = false;
        }

        // Saves the layout state before the list changes.
        stateRecycle = content.recyclerViewTimeline.getLayoutManager().onSaveInstanceState();
        Response.Listener<String> successListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Gson throws JsonParseException for malformed JSON; the toast reports it and
                    // the adapter is still notified below, so the list shows what it held before.
                    TimelineModel timeline = new Gson().fromJson(response, TimelineModel.class);
                    mDatasetTimeline.addAll(timeline.getData());

                    // An empty page marks the end, so later scrolls send no more feed requests
                    // until the next fresh load.
                    if (timeline.getData().size() == 0) {
                        feedReachBottom = true;
                    }
                } catch (JsonParseException e) {
                    e.printStackTrace();
                    Toast.makeText(context, R.string.form_json, Toast.LENGTH_LONG).show();
                }


                timelineAdapter.notifyDataSetChanged();

                // Tabs share one noData view, so it is set only while the feed tab is selected.
                if (content.tabs.getSelectedTabPosition() == 0) {
                    if (mDatasetTimeline.size() == 0) {
                        content.noData.setVisibility(View.VISIBLE);
                    } else {
                        content.noData.setVisibility(View.GONE);
                    }
                }

                // Only load-more requests show progressLoad, so only they need to hide it again.
                if (isLoadMore) {
                    content.progressLoad.setVisibility(View.GONE);
                }
                // Any successful reply hides the retry button left visible by an earlier failure.
                content.btnLoad.setVisibility(View.GONE);

                // Clears isLoading after a delay, not at once, so the scroll listener accepts the
                // next page only after that pause.
                setLoadingFalse();
            }
        };

        // On failure the progress is hidden and the retry button shown. isLoading is not cleared
        // here, so scroll paging stays stopped until a retry through btnLoad succeeds.
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Volley", "Error: " + error.getMessage());
                Toast.makeText(context, R.string.no_connection, Toast.LENGTH_LONG).show();

                content.progressLoad.setVisibility(View.GONE);
                content.btnLoad.setVisibility(View.VISIBLE);
            }
        };

        // Feed and photo requests use the same endpoint; photo_only "0" asks for all posts, and
        // page carries the zero-based counter.
        Map<String, String> params = new HashMap<>();
        params.put("owner_id", teacherID);
        params.put("owner_role", "1");
        params.put("photo_only", "0");
        params.put("page", Integer.toString(page));
        RealcomApplication.getInstance().addToRequestQueue(ReqUtil.request(
                this, URLConfig.URL_GET_FEEDS_BY_ID, URLConfig.API_V2, successListener, errorListener, params));
    }

    /**
     * Same flow as getFeeds for the photo grid, using pagePhotos, photosReachBottom and photo_only
     * "1".
     */
    private void getPhotos(boolean isLoadMore) {
        if (!isLoadMore) {
            mDatasetPhotos.clear();
            photosAdapter.notifyDataSetChanged();
            pagePhotos = 0;
            photosReachBottom = false;
        }

        stateRecycle = content.recyclerViewPhotos.getLayoutManager().onSaveInstanceState();
        Response.Listener<String> successListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    TimelineModel timeline = new Gson().fromJson(response, TimelineModel.class);
                    mDatasetPhotos.addAll(timeline.getData());

                    if (timeline.getData().size() == 0) {
                        photosReachBottom = true;
                    }
                } catch (JsonParseException e) {
                    e.printStackTrace();
                    Toast.makeText(context, R.string.form_json, Toast.LENGTH_LONG).show();
                }


                photosAdapter.notifyDataSetChanged();

                // noData is touched only while the photo tab is selected, so a photo reply never
                // hides or shows it over another tab.
                if (content.tabs.getSelectedTabPosition() == 1) {
                    if (mDatasetPhotos.size() == 0) {
                        content.noData.setVisibility(View.VISIBLE);
                    } else {
                        content.noData.setVisibility(View.GONE);
                    }
                }

                if (isLoadMore) {
                    content.progressLoad.setVisibility(View.GONE);
                }
                content.btnLoad.setVisibility(View.GONE);

                setLoadingFalse();
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Volley", "Error: " + error.getMessage());
                Toast.makeText(context, R.string.no_connection, Toast.LENGTH_LONG).show();

                content.progressLoad.setVisibility(View.GONE);
                content.btnLoad.setVisibility(View.VISIBLE);
            }
        };

        Map<String, String> params = new HashMap<>();
        params.put("owner_id", teacherID);
        params.put("owner_role", "1");
        params.put("photo_only", "1");
        params.put("page", Integer.toString(pagePhotos));
        RealcomApplication.getInstance().addToRequestQueue(ReqUtil.request(
                this, URLConfig.URL_GET_FEEDS_BY_ID, URLConfig.API_V2, successListener, errorListener, params));
    }

    /**
     * Replaces the whole catalog with the server's list each time; the catalog has no paging.
     */
    private void getCatalog() {

        loading.show();

        Response.Listener<String> successListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.hide();
                try {
                    // The list is cleared before parsing, so when the JSON fails to parse the list
                    // stays empty and noData becomes visible.
                    mDatasetCatalog.clear();
                    Type listType = new TypeToken<List<CatalogModel>>() {
                    }.getType();

                    List<CatalogModel> catalogModels = new Gson().fromJson(response, listType);
                    mDatasetCatalog.addAll(catalogModels);
                } catch (JsonParseException e) {
                    e.printStackTrace();
                    Toast.makeText(context, R.string.form_json, Toast.LENGTH_LONG).show();
                }

                catalogAdapter.notifyDataSetChanged();

                // Unlike the feed and photo replies, this sets noData whatever tab is selected,
                // since a catalog request is sent only when the catalog tab is selected or after a
                // catalog save.
                if (mDatasetCatalog.size() == 0) {
                    content.noData.setVisibility(View.VISIBLE);
                } else {
                    content.noData.setVisibility(View.GONE);
                }

            }
        };
        Map<String, String> params = new HashMap<>();
        params.put("teacher_id", teacherID);
        RealcomApplication.getInstance().addToRequestQueue(ReqUtil.request(
                this, URLConfig.URL_GET_CATALOG, URLConfig.API_V1, successListener, params, loading));
    }

    /**
     * Called after each successful detail load, so the listeners are set again on every onResume.
     * They read teacherName and teacherAvatar when clicked, by which time getData has filled them.
     */
    private void onClickInit() {
        binding.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ImageViewer.class);
                intent.putExtra("path", URLConfig.URL_IMG_DOCTOR + teacherAvatar);
                startActivity(intent);
            }
        });

        content.scheduleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocked users see checkRole's toast and no screen opens.
                if (!checkRole())
                    return;

                Intent intent = new Intent(getApplicationContext(), TeacherSchedule.class);
                intent.putExtra("emp_id", teacherID);
                startActivity(intent);
            }
        });

        content.bookingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkRole())
                    return;

                Intent intent = new Intent(getApplicationContext(), AppointmentAddActivity.class);
                intent.putExtra("emp_id", teacherID);
                startActivity(intent);
            }
        });

        content.subscriptionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkRole())
                    return;

                Intent intent = new Intent(context, TeacherPriceListActivity.class);
                intent.putExtra("teacher_id", teacherID);
                intent.putExtra("name", teacherName);
                intent.putExtra("avatar", teacherAvatar);
                startActivity(intent);
            }
        });

        // The connect dialog offers a consultation or a direct message.
        content.viewGetConnected.setOnClickListener(v -> showGetConnectedDialog());

        binding.complaintBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkRole())
                    return;

                Intent intent = new Intent(context, ComplaintActivity.class);
                intent.putExtra("id", teacherID);
                intent.putExtra("name", teacherName);
                intent.putExtra("avatar", teacherAvatar);
                startActivity(intent);
            }
        });
    }

    /**
     * The option list order fixes the choice positions: position 0 starts a consultation, and any
     * other position opens a direct message.
     */
    private void showGetConnectedDialog() {
        List<LovelyDialogOption> options = new ArrayList<>();
        options.add(new LovelyDialogOption("Start Consultation"));
        options.add(new LovelyDialogOption("Direct Message"));

        LovelyDialogAdapter lovelyDialogAdapter = new LovelyDialogAdapter(this, options);

        new LovelyChoiceDialog(this)
                .setTopColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .setTitle("Get Connected")
                .setIcon(R.drawable.ic_chat_24dp_white)
                .setItems(lovelyDialogAdapter, (position, item) -> {
                    if (position == 0) {
                        // Only the consultation branch goes through checkRole; the direct-message
                        // branch has no role check.
                        if (!checkRole())
                            return;

                        // The dialog is not cancelable, so the user must choose yes or cancel.
                        // Only yes sends the consultation request.
                        AlertDialog.Builder alert = new AlertDialog.Builder(context)
                                .setTitle("Start consultation with this teacher ?")
                                .setCancelable(false)
                                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface arg0, int arg1) {

                                        TeacherTimelineActivity.this.startConsultation();
                                    }
                                })
                                .setNegativeButton(R.string.cancel, null);
                        alert.show();
                    } else {
                        directMessageRoomCheck();
                    }

                })
                .show();
    }

    /**
     * Asks the server to open a consultation between the signed-in member and this teacher. On
     * "error": false, the returned room and id are passed to the consultation chat screen together
     * with fixed flag extras.
     */
    final void startConsultation() {
        loading.show();

        Response.Listener<String> successListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Volley", "Response: " + response.toString());
                loading.hide();
                try {
                    JSONObject obj = new JSONObject(response);
                    boolean error = obj.getBoolean("error");

                    if (!error) {

                        String room = obj.getString("room");
                        String chatInsertedId = obj.getString("id");

                        Intent intent = new Intent(context, ChatActivity.class);
                        intent.putExtra("name", teacherName);
                        intent.putExtra("employee_id", teacherID);
                        intent.putExtra("type", "1");
                        intent.putExtra("from_add", "1");
                        intent.putExtra("room", room);
                        intent.putExtra("avatar", teacherAvatar);
                        intent.putExtra("chat_id", chatInsertedId);
                        intent.putExtra("from_notif", "0");
                        intent.putExtra("qb_id", "0");
                        startActivity(intent);
                    } else {
                        // When "error" is true, the server's error_msg is shown as it is and no
                        // screen opens.
                        String errorMsg = obj.getString("error_msg");
                        Toast.makeText(context, errorMsg, Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, R.string.form_json, Toast.LENGTH_LONG).show();
                }
            }
        };

        Map<String, String> params = new HashMap<>();
        params.put("member_id", userModel.getId());
        params.put("emp_id", teacherID);

        RealcomApplication.getInstance().addToRequestQueue(ReqUtil.request(
                this, URLConfig.URL_START_CHAT_DOCTOR, URLConfig.API_V1, successListener, params, loading));
    }

    /**
     * Looks up a Firebase room keyed "1_" plus teacherID. The chat opens only when the callback
     * reports that the conversation exists; otherwise the dialog is hidden and nothing further
     * happens.
     */
    private void directMessageRoomCheck() {
        loading.show();
        firebaseUtil.roomExistCheck(
                "1_" + teacherID,
                (conversationExist, roomId, isNewRoom) -> {
                    loading.hide();
                    if (conversationExist) {
                        startDirectMessage(roomId, isNewRoom);
                    }
                });
    }

    /**
     * The package-qualified name is needed because the simple name ChatActivity already refers to
     * the imported consultation chat screen.
     */
    private void startDirectMessage(String roomId, Boolean isNewRoom) {

        startActivity(com.mellato.realcom.ui.activity.ChatActivity.newIntent(
                this,
                roomId,
                "1_" + teacherID,
                isNewRoom,
                URLConfig.URL_IMG_DOCTOR + teacherAvatar,
                teacherName));
    }

    /**
     * A role of "1" is refused with a toast; every other role value passes.
     */
    private boolean checkRole() {
        if (userModel.getRole().equals("1")) {
            Toast.makeText(context, "This feature is only for Basic Member", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * The new Handler is bound to the looper of the calling thread, so this must run on a thread
     * with a looper. The one-second delay keeps isLoading set while the list settles after new
     * rows are added.
     */
    private void setLoadingFalse() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                isLoading = false;
            }
        }, 1000);
    }

    /**
     * Wires the owner-only catalog form: open the sheet, submit, dismiss, pick an image, rotate
     * the picked image, and set focus behavior on the two text fields.
     */
    private void settingCatalog() {
        Glide.with(this)
                .load(R.drawable.no_image)
                .into(binding.imageExample);

        content.addCatalog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Resets the form for a new entry, so an image must be picked again.
                isEditCatalog = false;
                isImageSelected = false;
                binding.catalogName.setText("");
                binding.catalogDesc.setText("");
                binding.selectImageBtn.setVisibility(View.VISIBLE);
                binding.selectedImage.setVisibility(View.GONE);

                Glide.with(context)
                        .load(R.drawable.no_image)
                        .into(binding.imageUpload);

                binding.titleAdd.setText("Add Catalog");
                binding.dimBgCatalog.setVisibility(View.VISIBLE);
                mBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });

        binding.catalogSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitCatalog();
            }
        });

        // A tap on the dim background collapses the sheet, and the sheet callback then hides the
        // dim layer.
        binding.dimBgCatalog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });

        binding.selectImageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFileChooser();
            }
        });

        // Lets the user replace an image already picked; the result reaches onActivityResult just
        // like the first pick.
        binding.otherImagetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFileChooser();
            }
        });

        binding.rotateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap turns the current bitmap a further 30 degrees, so three taps give 90
                // degrees. The rotated bitmap replaces the stored one and is what gets uploaded.
                int degree = 30;
                bitmapSelectedImage = UploadUtil.rotateImage(bitmapSelectedImage, degree);
                binding.imageUpload.setImageBitmap(bitmapSelectedImage);
            }
        });

        FormUtil.defaultTouchFocus(this, binding.catalogName, 32);
        FormUtil.defaultTouchFocus(this, binding.catalogDesc, 32);
    }

    /**
     * Checks run in order: both text fields must be non-empty, then an image must be present, and
     * only then is the add or edit request sent.
     */
    private void submitCatalog() {
        if (!FormUtil.validateEmpty(this, new EditText[]{binding.catalogName, binding.catalogDesc}))
            return;

        // In edit mode the broadcast has already set isImageSelected, so the existing remote image
        // is enough to submit.
        if (!isImageSelected) {
            Toast.makeText(this, "Please select image", Toast.LENGTH_LONG).show();
            return;
        }

        if (isEditCatalog) {
            editCatalog();
        } else {
            addCatalog();
        }
    }

    /**
     * Creates a catalog entry from the form's trimmed texts and the picked bitmap encoded as
     * base64. teacher_id is the user's own id, which equals teacherID because only the owner gets
     * this form.
     */
    private void addCatalog() {
        loading.show();
        String url = URLConfig.URL_DO_ADD_CATALOG;

        Response.Listener<String> successListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Volley", "Response: " + response.toString());
                loading.hide();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean error = jsonObject.getBoolean("error");

                    // On success the sheet closes, the catalog is fetched again, and the image
                    // flag is cleared so the next add needs a new pick.
                    if (!error) {
                        mBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        getCatalog();
                        isImageSelected = false;
                    } else {
                        Toast.makeText(context, "Failed adding catalog", Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, R.string.form_json, Toast.LENGTH_LONG).show();
                }
            }
        };

        final Map<String, String> params = new HashMap<>();
        params.put("teacher_id", userModel.getId());
        params.put("title", binding.catalogName.getText().toString().trim());
        params.put("text", binding.catalogDesc.getText().toString().trim());
        params.put("image_base64", UploadUtil.getStringImage(bitmapSelectedImage, 30));

        RealcomApplication.getInstance().addToRequestQueue(ReqUtil.request(this, url, URLConfig.API_V1, successListener, params, loading));
    }

    /**
     * Updates the entry named by catalogID and also sends current_image. When no new image was
     * picked, image_base64 is "-" and with_image is "0", which tells the request to keep the
     * existing image.
     */
    private void editCatalog() {
        loading.show();
        String url = URLConfig.URL_EDIT_CATALOG;

        Response.Listener<String> successListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Volley", "Response: " + response.toString());
                loading.hide();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean error = jsonObject.getBoolean("error");

                    if (!error) {
                        mBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        getCatalog();
                        isImageSelected = false;
                    } else {
                        Toast.makeText(context, "Failed edit catalog", Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, R.string.form_json, Toast.LENGTH_LONG).show();
                }
            }
        };

        final Map<String, String> params = new HashMap<>();
        params.put("catalog_id", catalogID);
        params.put("teacher_id", userModel.getId());
        params.put("title", binding.catalogName.getText().toString().trim());
        params.put("text", binding.catalogDesc.getText().toString().trim());
        params.put("image_base64", (isImageEditSelected) ? UploadUtil.getStringImage(bitmapSelectedImage, 30) : "-");
        params.put("with_image", (isImageEditSelected) ? "1" : "0");
        params.put("current_image", catalogCurrentImage);
        RealcomApplication.getInstance().addToRequestQueue(ReqUtil.request(this, url, URLConfig.API_V1, successListener, params, loading));
    }

    /**
     * Opens the system picker for any image type; the chosen Uri comes back in onActivityResult
     * with PICK_IMAGE_REQUEST.
     */
    private void showFileChooser() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Image"), PICK_IMAGE_REQUEST);
    }

    /**
     * Opens the catalog sheet pre-filled for editing when a STATE_EDIT_CATALOG broadcast carries
     * an entry's id, title, desc and image.
     */
    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Broadcasts that arrive while the activity is stopped are ignored and not handled
            // later.
            if (isActiveActivity && intent.getAction().equals(LocalBCUtil.STATE_EDIT_CATALOG)) {
                binding.titleAdd.setText("Edit Catalog");
                binding.dimBgCatalog.setVisibility(View.VISIBLE);
                mBottomSheetBehaviour.setState(BottomSheetBehavior.STATE_EXPANDED);

                binding.catalogName.setText(intent.getStringExtra("title"));
                binding.catalogDesc.setText(intent.getStringExtra("desc"));
                binding.selectImageBtn.setVisibility(View.GONE);
                binding.selectedImage.setVisibility(View.VISIBLE);
                // The rotate button is hidden because the image shown is the remote one loaded by
                // Glide, not bitmapSelectedImage. It appears again once a new image is picked.
                binding.rotateBtn.setVisibility(View.GONE);
                catalogID = intent.getStringExtra("id");
                isEditCatalog = true;
                isImageEditSelected = false;
                // The entry already has an image, so submit is allowed, while isImageEditSelected
                // stays false until a new image is picked.
                isImageSelected = true;

                catalogCurrentImage = intent.getStringExtra("image");

                Glide.with(context)
                        .load(URLConfig.URL_IMG_CATALOG + catalogCurrentImage)
                        .into(binding.imageUpload);
            }

        }
    };

}
