/*
 * Loads a list of ConnectionModel for the signed-in user by posting user_id and user_role to
 * url(), then parses the JSON array with Gson into mDataset. The adapter, empty text and endpoint
 * come from overridable hooks, so the acknowledgement fragments reuse this loading, refresh and
 * error flow unchanged. The views follow one rule: the loading view is shown while a request runs,
 * and afterwards the page shows either the list, the empty view or the error view. onCreate must
 * run before onCreateView because the empty text and the request parameters need userModel.
 */
package com.mellato.realcom.modules.achievement;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.mellato.realcom.R;
import com.mellato.realcom.application.RealcomApplication;
import com.mellato.realcom.handler.service.URLConfig;
import com.mellato.realcom.handler.util.ReqUtil;
import com.mellato.realcom.network.model.UserModel;
import com.mellato.realcom.preference.GeneralPreference;
import com.mellato.realcom.util.GsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The signed-in user's connections: a student's teachers ("My Knowledge Network"), a teacher's
 * students ("Basic Member"). Reloads on every resume and on swipe-to-refresh.
 */
public class ConnectionFragment extends Fragment {

    /**
     * Final and shared with the adapter. It is only cleared and refilled, never replaced, so the
     * adapter's reference stays valid.
     */
    protected final List<ConnectionModel> mDataset = new ArrayList<>();
    /**
     * Kept so getData can call notifyDataSetChanged on whichever adapter createAdapter returned.
     */
    protected RecyclerView.Adapter<?> mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RelativeLayout loading, empElement, errElement;

    /**
     * Read from preferences once per fragment instance. Its role decides the empty text, the
     * request parameters and, in AknowFragment, the avatar folder.
     */
    UserModel userModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userModel = new GeneralPreference(getContext(), new GsonUtil()).getUserModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_default, container, false);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A hook, so subclasses supply their own row layout while still binding from mDataset.
        mAdapter = createAdapter();
        recyclerView.setAdapter(mAdapter);

        loading = (RelativeLayout) view.findViewById(R.id.loadingElement);
        errElement = (RelativeLayout) view.findViewById(R.id.errorElement);
        empElement = (RelativeLayout) view.findViewById(R.id.emptyElement);
        ((ImageView) view.findViewById(R.id.cloudoff)).setImageResource(R.mipmap.placeholder_listteacher);
        ((TextView) view.findViewById(R.id.emptyText)).setText(emptyMessage());

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.SwipeRefresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorAccent, R.color.colorPrimaryDark);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Swipe-to-refresh repeats the same full reload. Both result paths turn the
                // spinner off.
                getData();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The initial load also happens here, and the list reloads each time the fragment returns
        // to the foreground.
        getData();
    }

    protected RecyclerView.Adapter<?> createAdapter() {
        return new ConnectionAdapter(getActivity(), mDataset);
    }

    protected String emptyMessage() {
        // Subclasses replace this text; only this base version depends on the role.
        return userModel.isStudent() ? "Your teachers appear here" : "Your basic members appear here";
    }

    protected String url() {
        return URLConfig.URL_GET_CONNECTIONS;
    }

    public void getData() {
        // Shown before the request is queued. Both listeners hide it again.
        loading.setVisibility(View.VISIBLE);
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Volley", "Response: " + response);
                // Cleared before parsing, so a failed parse leaves an empty list, and the empty
                // view appears next to the JSON error toast.
                mDataset.clear();
                try {
                    // The TypeToken keeps the List<ConnectionModel> element type, which a plain
                    // List.class would lose.
                    List<ConnectionModel> model = new Gson().fromJson(response, new TypeToken<List<ConnectionModel>>() {
                    }.getType());
                    mDataset.addAll(model);
                } catch (JsonParseException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), R.string.form_json, Toast.LENGTH_LONG).show();
                }
                mSwipeRefreshLayout.setRefreshing(false);
                mAdapter.notifyDataSetChanged();
                loading.setVisibility(View.GONE);
                errElement.setVisibility(View.GONE);
                // Empty view only when the list has no items. For example, a reply of [] shows it,
                // and a reply with two items hides it.
                empElement.setVisibility(mDataset.size() == 0 ? View.VISIBLE : View.GONE);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network failure mDataset is left as it was, so earlier rows stay visible
                // under the error view.
                VolleyLog.d("Volley", "Error: " + error.getMessage());
                Toast.makeText(getActivity(), R.string.not_connected, Toast.LENGTH_LONG).show();
                errElement.setVisibility(View.VISIBLE);
                loading.setVisibility(View.GONE);
                mSwipeRefreshLayout.setRefreshing(false);
            }
        };
        Map<String, String> params = new HashMap<>();
        // Every subclass sends these same two parameters; only the URL differs.
        params.put("user_id", userModel.getId());
        params.put("user_role", userModel.getRole());
        RealcomApplication.getInstance().addToRequestQueue(
                ReqUtil.request(getContext(), url(), URLConfig.API_V1, listener, errorListener, params));
    }
}
