/*
 * The drawer's FAQ page (item nav_facility, title "FAQ"). It lists the questions that
 * URL_GET_FACILITY returns; tapping a question shows or hides its answer.
 */
package com.mellato.realcom.modules.faq;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.mellato.realcom.R;
import com.mellato.realcom.application.RealcomApplication;
import com.mellato.realcom.handler.service.URLConfig;
import com.mellato.realcom.handler.util.ReqUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FAQFragment extends Fragment {
    private static final String TAG = "FAQFragment";

    TextView emptyTv;
    List<String[]> mDataset = new ArrayList<>();
    FAQAdapter adapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_faq, container, false);
        emptyTv = view.findViewById(R.id.empty_tv);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        adapter = new FAQAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        getData();
        return view;
    }

    private void getData() {
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, "onResponse: " + response);
                if (getContext() == null) return;
                mDataset.clear();
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject o = jsonArray.getJSONObject(i);
                        mDataset.add(new String[]{o.getString("question"), o.getString("answer")});
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getContext(), R.string.form_json, Toast.LENGTH_LONG).show();
                }
                adapter.notifyDataSetChanged();
                emptyTv.setVisibility(mDataset.isEmpty() ? View.VISIBLE : View.GONE);
            }
        };
        RealcomApplication.getInstance().addToRequestQueue(ReqUtil.request(getContext(),
                URLConfig.URL_GET_FACILITY, URLConfig.API_V1, listener, new HashMap<>()));
    }

    class FAQAdapter extends RecyclerView.Adapter<FAQAdapter.ViewHolder> {

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView question, answer;

            ViewHolder(View v) {
                super(v);
                question = v.findViewById(R.id.faq_question);
                answer = v.findViewById(R.id.faq_answer);
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_faq, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            String[] item = mDataset.get(position);
            holder.question.setText(item[0]);
            holder.answer.setText(item[1]);
            holder.answer.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(v -> holder.answer.setVisibility(
                    holder.answer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
        }

        @Override
        public int getItemCount() {
            return mDataset.size();
        }
    }
}
