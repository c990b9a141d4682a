/*
 * Binds each TimelineModel.DataBean of the given list to a grid cell that loads the post's content
 * image from URLFeedsImageFolder, falling back to no_image when loading fails. A tap starts
 * ImageViewer with the same full URL in the path extra. The list is kept by reference, so its
 * owner changes it and then notifies the adapter.
 */
package com.mellato.realcom.modules.timeline;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mellato.realcom.R;
import com.mellato.realcom.handler.service.URLConfig;
import com.mellato.realcom.modules.others.ImageViewer;

import java.util.List;

/**
 * Grid of the images of a member's photo posts; a tap opens the image full screen.
 */
public class PhotosAdapter extends RecyclerView.Adapter<PhotosAdapter.ViewHolder> {

    private List<TimelineModel.DataBean> mDataSet;
    /**
     * Used both as the Glide request scope and to start ImageViewer.
     */
    private Activity activity;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView Image;

        public ViewHolder(View v) {
            super(v);
            Image = v.findViewById(R.id.image);
        }
    }

    public PhotosAdapter(Activity activity, List<TimelineModel.DataBean> dataSet) {
        this.activity = activity;
        mDataSet = dataSet;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_photos, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so the click listener below can capture it; each bind sets a new listener, so a
        // recycled cell opens its current image, not an earlier one.
        final TimelineModel.DataBean model = mDataSet.get(position);
        Glide.with(activity)
                .load(URLConfig.URLFeedsImageFolder + model.getContentImage())
                .error(R.drawable.no_image)
                .into(holder.Image);
        holder.Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(activity, ImageViewer.class);
                i.putExtra("path", URLConfig.URLFeedsImageFolder + model.getContentImage());
                activity.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }
}
