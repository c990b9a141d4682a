/*
 * Binds the purchase list from ManageScheduleLiveActivity into rows showing buyer name, time and
 * avatar. The date appears as a header only on the first row of each run of equal dates. It holds
 * the list the activity passes in, so the activity's clear-and-refill followed by
 * notifyDataSetChanged is what changes what is shown.
 */
package com.mellato.realcom.modules.liveVideo.schedule.manage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.mellato.realcom.R;
import com.mellato.realcom.handler.service.URLConfig;

import java.util.List;

public class ManageScheduleLiveAdapter
        extends RecyclerView.Adapter<ManageScheduleLiveAdapter.ViewHolder> {
    private static final String TAG = "ScheduleLiveListAdapter";

    private List<ManageScheduleLiveModel> mDataSet;
    private Context context;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per holder in the constructor, so binding does no view searches.
         */
        private final TextView Name;
        private final TextView Time;
        private final TextView Date;
        private final ImageView Avatar;
        private final View View;


        public ViewHolder(View view) {
            super(view);
            View = view;
            Name = (TextView) view.findViewById(R.id.name);
            Time = (TextView) view.findViewById(R.id.time);
            Date = (TextView) view.findViewById(R.id.date);
            Avatar = (ImageView) view.findViewById(R.id.avatar);
        }
    }

    public ManageScheduleLiveAdapter(Context context, List<ManageScheduleLiveModel> dataSet) {
        mDataSet = dataSet;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.list_purchase_schedule, viewGroup, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        final ManageScheduleLiveModel model = mDataSet.get(position);

        // Compares each row with the row above. For dates A, A, B, the date shows on rows 0 and 2
        // and is hidden on row 1. Both branches set visibility because recycled holders keep their
        // previous state. Grouping works only if equal dates sit next to each other in the list.
        if(position != 0 && mDataSet.get(position - 1).getDate().equals(model.getDate())){
            viewHolder.Date.setVisibility(View.GONE);
        } else {
            viewHolder.Date.setVisibility(View.VISIBLE);
            viewHolder.Date.setText(model.getDate());
        }

        viewHolder.Name.setText(model.getName());
        viewHolder.Time.setText(model.getTime());

        // The URL is the member image base joined with the stored avatar path. The default avatar
        // shows while loading and on failure, cropped to a circle.
        Glide
                .with(context)
                .load(URLConfig.URL_IMG_MEMBER + model.getAvatar())
                .transform(new CircleCrop())
                .placeholder(R.drawable.def_avatar)
                .error(R.drawable.def_avatar)
                .into(viewHolder.Avatar);

    }

    /**
     * Resolves a colour resource against the context given to the constructor.
     */
    private int color(int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    @Override
    public int getItemCount() {
        // Reads the shared list live, so the count always matches its current contents.
        return mDataSet.size();
    }

}
