/*
 * Builds a learner's profile screen: a collapsing header filled from a learner-detail request, and
 * two paged lists (feed posts and photo-only posts) loaded from the same feeds endpoint. onResume
 * reloads the header and both lists from page zero. A scroll listener on the outer
 * NestedScrollView requests the next page for whichever tab is selected once the bottom is
 * reached, guarded by the shared isLoading flag and a per-list end flag. Both lists share one
 * progress indicator, retry button and noData view. The direct message button checks for a chat
 * room keyed by "0_" plus the learner id before opening ChatActivity.
 */
package com.mellato.realcom.modules.userTimeline;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.databinding.DataBindingUtil;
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
import com.mellato.realcom.databinding.ActivityLearnerTimelineBinding;
import com.mellato.realcom.databinding.ContentLearnerTimelineBinding;
import com.mellato.realcom.handler.service.URLConfig;
import com.mellato.realcom.handler.util.ItemOffsetDecoration;
import com.mellato.realcom.handler.util.ReqUtil;
import com.mellato.realcom.handler.util.SimpleLoading;
import com.mellato.realcom.modules.others.ImageViewer;
import com.mellato.realcom.modules.profile.EditProfile;
import com.mellato.realcom.modules.timeline.PhotosAdapter;
import com.mellato.realcom.modules.timeline.TimelineAdapter;
import com.mellato.realcom.modules.timeline.TimelineModel;
import com.mellato.realcom.network.model.UserModel;
import com.mellato.realcom.preference.GeneralPreference;
import com.mellato.realcom.ui.activity.ChatActivity;
import com.mellato.realcom.util.FirebaseUtil;
import com.mellato.realcom.util.GsonUtil;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LearnerTimelineActivity extends AppCompatActivity {

    ActivityLearnerTimelineBinding binding;
    ContentLearnerTimelineBinding content;

    Animation bOpen, bClose;

    /**
     * Zero-based page indexes sent as the "page" parameter; a fresh load resets them to 0 and each
     * load-more request increments one of them before the request is sent.
     */
    int page = 0; int pagePhotos = 0;
    /**
     * Set once a page comes back with an empty data list; the scroll listener then stops asking
     * for that list until a fresh load clears the flag.
     */
    boolean feedReachBottom = false; boolean photosReachBottom = false;
    /**
     * Shared by both lists so only one load-more request is in flight; it is set after a request
     * is queued and cleared only from the success listeners, one second after the response.
     */
    boolean isLoading = false;

    UserModel userModel;
    /**
     * Read from the launching Intent; the avatar and name below stay null until the detail
     * response arrives and are then reused by the chat, image viewer and Glide calls.
     */
    String learnerID;
    String learnerAvatar;
    String learnerName;

    Bundle extras;
    Context context = this;
    SimpleLoading loading;
    Parcelable stateRecycle;

    private FirebaseUtil firebaseUtil;

    //feeds
    protected List<TimelineModel.DataBean> mDatasetTimeline = new ArrayList<>();
    protected TimelineAdapter timelineAdapter;

    //photos
    protected List<TimelineModel.DataBean> mDatasetPhotos = new ArrayList<>();
    protected PhotosAdapter photosAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_learner_timeline);
        content = binding.content;

        setSupportActionBar(binding.toolbar);
        // Non-null here because the toolbar was installed as the support action bar on the line
        // above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("");

        extras = getIntent().getExtras();
        // Precondition: the Intent must carry a "learnerID" extra, otherwise extras or learnerID
        // is null and the equals check below throws.
        learnerID = extras.getString("learnerID");

        //Animation
        bOpen = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_open);
        bClose = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_close);

        //Loading
        loading = new SimpleLoading(this);

        GeneralPreference generalPreference = new GeneralPreference(this, new GsonUtil());
        firebaseUtil = new FirebaseUtil(generalPreference);
        userModel = generalPreference.getUserModel();

        // The edit button appears only when the signed-in user is viewing their own profile and
        // their role is "0"; for everyone else it keeps its layout visibility.
        if (learnerID.equals(userModel.getId()) && userModel.getRole().equals("0")) {
            binding.editBtn.setVisibility(View.VISIBLE);

            binding.editBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(context, EditProfile.class);
                    startActivity(i);
                }
            });
        }

        //Recycle View
        LinearLayoutManager rvLayoutManager = new LinearLayoutManager(this);
        rvLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        timelineAdapter = new TimelineAdapter(this, mDatasetTimeline);
        content.recyclerViewTimeline.setLayoutManager(rvLayoutManager);
        content.recyclerViewTimeline.setAdapter(timelineAdapter);
        // Nested scrolling is off so both lists scroll as part of the outer NestedScrollView,
        // which is why paging is detected on that scroll view instead of on the RecyclerViews.
        ViewCompat.setNestedScrollingEnabled(content.recyclerViewTimeline, false);

        //Recycler View Photos
        GridLayoutManager rvLayoutManagerPhotos = new GridLayoutManager(this, 3);
        photosAdapter = new PhotosAdapter(this, mDatasetPhotos);
        content.recyclerViewPhotos.setLayoutManager(rvLayoutManagerPhotos);
        content.recyclerViewPhotos.setAdapter(photosAdapter);
        content.recyclerViewPhotos.addItemDecoration(new ItemOffsetDecoration(this, R.dimen.default_divider_height));
        ViewCompat.setNestedScrollingEnabled(content.recyclerViewPhotos, false);

        //Collapsing Toolbar
        binding.viewA.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when fully expanded and goes negative while collapsing; with
                // a scroll range of 300, an offset of -300 gives abs 300 >= 300, so the toolbar
                // name and count replace the avatar. Offsets in between leave visibility
                // unchanged.
                if (verticalOffset == 0) {
                    //fully expanded
                    binding.avatar.setVisibility(View.VISIBLE);
                    binding.toolbarName.setVisibility(View.GONE);
                    binding.toolbarTotalConsul.setVisibility(View.GONE);


                } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    binding.avatar.setVisibility(View.INVISIBLE);
                    binding.toolbarName.setVisibility(View.VISIBLE);
                    binding.toolbarTotalConsul.setVisibility(View.VISIBLE);
                    //collapsed
                }
                System.out.println(verticalOffset);
            }
        });

        //ScrollView
        content.nestedScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {

                // The last child of the scroll view holds all content. diff is its bottom minus
                // the visible bottom edge; for example bottom 2000, height 800, scrollY 1200 gives
                // diff 0, and only an exact 0 triggers a load.
                View view = content.nestedScrollView.getChildAt(content.nestedScrollView.getChildCount() - 1);

                int diff = (view.getBottom() - (content.nestedScrollView.getHeight() + content.nestedScrollView.getScrollY()));

                if (diff == 0 && !feedReachBottom && !isLoading && content.tabs.getSelectedTabPosition() == 0) {

                    content.progressLoad.setVisibility(View.VISIBLE);
                    content.btnLoad.setVisibility(View.GONE);

                    // The page is advanced before the call so getFeeds sends the next index;
                    // isLoading is set afterwards, which is enough because the Volley callback
                    // cannot run before this listener returns on the main thread.
                    page++;
                    getFeeds(true);
                    isLoading = true;

                }  else if (diff == 0 && !photosReachBottom && !isLoading && content.tabs.getSelectedTabPosition() == 1) {

                    content.progressLoad.setVisibility(View.VISIBLE);
                    content.btnLoad.setVisibility(View.GONE);

                    pagePhotos++;
                    getPhotos(true);
                    isLoading = true;
                }
            }
        });

        //button load more if error
        content.btnLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // retries the list of the selected tab
                if (content.tabs.getSelectedTabPosition() == 1) getPhotos(true);
                else getFeeds(true);
            }
        });

        //Tablayout
        content.tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                    //Timeline
                    content.recyclerViewTimeline.setVisibility(View.VISIBLE);
                    content.recyclerViewPhotos.setVisibility(View.GONE);

                    // On switching back to the feed tab the noData view is recomputed from the
                    // feed list; switching to photos leaves it as the last response set it.
                    if (mDatasetTimeline.size() == 0) {
                        content.noData.setVisibility(View.VISIBLE);
                    } else {
                        content.noData.setVisibility(View.GONE);
                    }

                } else {
                    //Photos
                    content.recyclerViewTimeline.setVisibility(View.GONE);
                    content.recyclerViewPhotos.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        content.viewDirectMessage.setOnClickListener(view -> directMessageRoomCheck());
    }

    private void directMessageRoomCheck() {
        loading.show();
        // Only an existing room opens the chat; when the callback reports no room, the loading
        // dialog is hidden and nothing else happens.
        firebaseUtil.roomExistCheck("0_"+ learnerID, (exist, roomId, isNewRoom) -> {
            loading.hide();
            if (exist) startDirectMessage(roomId, isNewRoom);
        });
    }


    private void startDirectMessage(String roomId, Boolean isNewRoom) {
        // Uses the avatar and name set by getData, so before the detail response arrives these are
        // still null.
        startActivity(ChatActivity.newIntent(this, roomId, "0_" + learnerID, isNewRoom, URLConfig.URL_IMG_MEMBER + learnerAvatar, learnerName));
    }

    //Toolbar
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar up arrow behaves like the back button.
            case android.R.id.home:
                super.onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so returning from EditProfile refreshes the header, and both lists
        // are cleared and refetched from page 0 instead of being appended to.
        getData();
        getFeeds(false);
        getPhotos(false);
    }

    private void getData() {
        loading.show();

        Response.Listener<String> response = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Volley", "Response: " + response.toString());

                loading.hide();

                try {

                    // Parsed with org.json; any missing key makes getString throw, and the catch
                    // shows a toast without updating the rest of the header.
                    JSONObject obj = new JSONObject(response);

                    //set learnerAvatar for cover and avatar
                    learnerAvatar = obj.getString("member_pict");
                    learnerName = obj.getString("member_name");
                    String city = obj.getString("member_city");

                    binding.toolbarName.setText(learnerName);
                    content.nameTv.setText(learnerName);
                    // org.json turns a JSON null into the text "null", so a city of null yields
                    // just the address, while address "Main St" with city "Town" gives "Main St,
                    // Town".
                    content.addressTv.setText(obj.getString("member_address") + (city.equals("null") ? "" : ", " + city));
                    content.totalConsulTv.setText(obj.getString("total_consul"));

                    binding.toolbarTotalConsul.setText(obj.getString("total_consul") + " Consultations (Premium Members)");


                    //Load cover from URL
                    Glide.with(getApplicationContext())
                            .load(URLConfig.URL_IMG_MEMBER + learnerAvatar)
                            .signature(new ObjectKey(learnerAvatar))
                            .error(R.drawable.bg_realcom_2)
                            .into(binding.background);

                    //Load avatar from URL
                    Glide.with(getApplicationContext())
                            .load(URLConfig.URL_IMG_MEMBER + learnerAvatar)
                            .transform(new CircleCrop())
                            .signature(new ObjectKey(learnerAvatar))
                            .placeholder(R.drawable.def_avatar)
                            .error(R.drawable.def_avatar)
                            .into(binding.avatar);

                    //Init button click
                    onClickInit();

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, R.string.form_json, Toast.LENGTH_LONG).show();
                }
            }
        };

        Map<String, String> params = new HashMap<>();
        params.put("learner_id", learnerID);
        RealcomApplication.getInstance().addToRequestQueue(ReqUtil.request(this, URLConfig.URL_GET_LEARNER_DETAIL, URLConfig.API_V1, response, params, loading));

    }

    private void getFeeds(boolean loadMore) {
        // A fresh load clears the list and paging state; load-more keeps the list and appends the
        // page whose index was set by the caller.
        if (!loadMore) {
            mDatasetTimeline.clear();
            timelineAdapter.notifyDataSetChanged();
            // a fresh load starts from the first page again
            page = 0;
            feedReachBottom = false;
        }

        //save state of recycler view
        stateRecycle = content.recyclerViewTimeline.getLayoutManager().onSaveInstanceState();

        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    //using Gson
                    Gson gson = new Gson();
                    TimelineModel timelineModel = gson.fromJson(response, TimelineModel.class);

                    // Pages are appended in arrival order; an empty page such as page 3 returning
                    // [] sets feedReachBottom, after which scrolling to the bottom no longer
                    // requests feed pages.
                    mDatasetTimeline.addAll(timelineModel.getData());

                    if (timelineModel.getData().size() == 0) {
                        feedReachBottom = true;
                    }
                } catch (JsonParseException e) {
                    e.printStackTrace();
                    Toast.makeText(context, R.string.form_json, Toast.LENGTH_LONG).show();
                }

                // Runs even after a parse failure so the adapter, noData view, progress indicator
                // and loading flag are still brought up to date.
                timelineAdapter.notifyDataSetChanged();

                // noData is shared with the photo list, so both responses set it from the list
                // of the selected tab.
                if ((content.tabs.getSelectedTabPosition() == 0 ? mDatasetTimeline : mDatasetPhotos).size() == 0) {
                    content.noData.setVisibility(View.VISIBLE);
                } else {
                    content.noData.setVisibility(View.GONE);
                }

                if (loadMore) {
                    content.progressLoad.setVisibility(View.GONE);
                }

                // A successful page hides the retry button left visible by an earlier failure.
                content.btnLoad.setVisibility(View.GONE);

                setLoadingFalse();
            }
        };

        Response.ErrorListener errListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Volley", "Error: " + error.getMessage());
                Toast.makeText(context, R.string.no_connection, Toast.LENGTH_LONG).show();

                // On failure the spinner is replaced by the retry button; the list and page index
                // are left as they were.
                content.progressLoad.setVisibility(View.GONE);
                content.btnLoad.setVisibility(View.VISIBLE);
            }
        };

        Map<String, String> params = new HashMap<>();
        params.put("owner_id", learnerID);
        params.put("owner_role", "0");
        // photo_only "0" asks for all feed posts; getPhotos sends "1" to the same endpoint for the
        // photo grid.
        params.put("photo_only", "0");
        params.put("page", Integer.toString(page));
        RealcomApplication.getInstance().addToRequestQueue(ReqUtil.request(this, URLConfig.URL_GET_FEEDS_BY_ID, URLConfig.API_V2, listener, errListener, params));

    }

    /**
     * Same flow as getFeeds, but with its own list, page index and end flag, and photo_only set to
     * "1".
     */
    private void getPhotos(boolean loadMore) {
        if (!loadMore) {
            mDatasetPhotos.clear();
            photosAdapter.notifyDataSetChanged();
            // a fresh load starts from the first page again
            pagePhotos = 0;
            photosReachBottom = false;
        }

        //save state of recycler view
        stateRecycle = content.recyclerViewPhotos.getLayoutManager().onSaveInstanceState();

        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    //using Gson
                    Gson gson = new Gson();
                    TimelineModel timelineModel = gson.fromJson(response, TimelineModel.class);

                    // Photo pages append to mDatasetPhotos the same way, and an empty page sets
                    // photosReachBottom to stop further photo paging.
                    mDatasetPhotos.addAll(timelineModel.getData());

                    if (timelineModel.getData().size() == 0) {
                        photosReachBottom = true;
                    }
                } catch (JsonParseException e) {
                    e.printStackTrace();
                    Toast.makeText(context, R.string.form_json, Toast.LENGTH_LONG).show();
                }

                photosAdapter.notifyDataSetChanged();

                if ((content.tabs.getSelectedTabPosition() == 0 ? mDatasetTimeline : mDatasetPhotos).size() == 0) {
                    content.noData.setVisibility(View.VISIBLE);
                } else {
                    content.noData.setVisibility(View.GONE);
                }

                if (loadMore) {
                    content.progressLoad.setVisibility(View.GONE);
                }

                content.btnLoad.setVisibility(View.GONE);

                setLoadingFalse();
            }
        };

        Response.ErrorListener errListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Volley", "Error: " + error.getMessage());
                Toast.makeText(context, R.string.no_connection, Toast.LENGTH_LONG).show();

                content.progressLoad.setVisibility(View.GONE);
                content.btnLoad.setVisibility(View.VISIBLE);
            }
        };

        Map<String, String> params = new HashMap<>();
        params.put("owner_id", learnerID);
        params.put("owner_role", "0");
        params.put("photo_only", "1");
        // pagePhotos is sent rather than page, so the two lists page independently even though
        // they share the endpoint.
        params.put("page", Integer.toString(pagePhotos));
        RealcomApplication.getInstance().addToRequestQueue(ReqUtil.request(this, URLConfig.URL_GET_FEEDS_BY_ID, URLConfig.API_V2, listener, errListener, params));

    }

    /**
     * Opens ImageViewer with the full avatar URL built from the name received in the detail
     * response.
     */
    private void onClickInit() {
        binding.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, ImageViewer.class);
                i.putExtra("path", URLConfig.URL_IMG_MEMBER + learnerAvatar);
                startActivity(i);
            }
        });
    }

    private void setLoadingFalse() {
        // The Handler posts to the main thread that calls this, so isLoading is cleared 1000 ms
        // after a successful response; scroll events during that second cannot start another page
        // request.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // This method will be executed once the timer is over
                isLoading = false;

            }
        }, 1000L);
    }


}
