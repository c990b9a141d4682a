/*
 * Reuses ConnectionFragment's loading, refresh and empty or error handling, and swaps in an
 * acknowledgement endpoint, an empty text and its own row adapter. Rows come from the shared
 * mDataset that ConnectionFragment fills. Taps go to the onItemClick hook, which does nothing here
 * and is overridden by AknowRequestFragment.
 */
package com.mellato.realcom.modules.achievement;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.mellato.realcom.R;
import com.mellato.realcom.handler.service.URLConfig;

/**
 * The acknowledgements given: for a student the teachers who acknowledged them, for a teacher the
 * students they acknowledged, with the date and the note of the request.
 */
public class AknowFragment extends ConnectionFragment {

    @Override
    protected String emptyMessage() {
        // Placed in the empty view by ConnectionFragment.onCreateView.
        return "Acknowledgements appear here";
    }

    @Override
    protected String url() {
        // ConnectionFragment.getData posts user_id and user_role to this URL.
        return URLConfig.URL_GET_AKNOWLEDGE;
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        return new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_connection, parent, false);
                // The shared list_connection row has a total field that acknowledgement rows do
                // not use, so it is hidden once when each row is created.
                v.findViewById(R.id.total).setVisibility(View.GONE);
                return new RecyclerView.ViewHolder(v) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // mDataset is refilled in place by getData, so this index is valid after
                // notifyDataSetChanged.
                final ConnectionModel model = mDataset.get(position);
                View v = holder.itemView;
                ((TextView) v.findViewById(R.id.name)).setText(model.getName());
                ((TextView) v.findViewById(R.id.date)).setText(model.getStartDate());
                ((TextView) v.findViewById(R.id.study)).setText(model.getNote());
                // The avatar folder depends on the viewer's role: a student's rows are teachers
                // and load from URL_IMG_DOCTOR, a teacher's rows are students and load from
                // URL_IMG_MEMBER. userModel is set in ConnectionFragment.onCreate, before any
                // binding.
                Glide.with(v.getContext()).load((userModel.isStudent() ? URLConfig.URL_IMG_DOCTOR : URLConfig.URL_IMG_MEMBER) + model.getAvatar())
                        .transform(new CircleCrop()).placeholder(R.drawable.def_avatar).error(R.drawable.def_avatar)
                        .into((ImageView) v.findViewById(R.id.avatar));
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The model is captured as final so the listener keeps the item bound at
                        // this time, even if the holder is recycled later.
                        onItemClick(model);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return mDataset.size();
            }
        };
    }

    /**
     * No-op by default, so tapping a plain acknowledgement row does nothing.
     */
    protected void onItemClick(ConnectionModel model) {
    }
}
