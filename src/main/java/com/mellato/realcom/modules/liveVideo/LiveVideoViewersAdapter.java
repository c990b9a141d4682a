/*
 * Lists the viewers of a broadcast in a RecyclerView, one row per LiveVideoViewersModel. Each row
 * inflates list_viewers. Glide loads the avatar from URLConfig.URL_IMG_MEMBER plus the viewer's
 * image string, crops it to a circle and shows it next to the name. The adapter reads the caller's
 * list directly, so the caller must call a notify method after changing it.
 */
package com.mellato.realcom.modules.liveVideo;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.mellato.realcom.R;
import com.mellato.realcom.handler.service.URLConfig;

import java.util.List;

public class LiveVideoViewersAdapter extends RecyclerView.Adapter<LiveVideoViewersAdapter.ViewersViewHolder> {

    private List<LiveVideoViewersModel> liveVideoViewersModel;
    Context context;

    /**
     * The list is kept by reference, not copied, so getItemCount always reflects the caller's
     * current list.
     */
    public LiveVideoViewersAdapter(Context context, List<LiveVideoViewersModel> liveVideoViewersModel) {
        this.liveVideoViewersModel = liveVideoViewersModel;
        this.context = context;
    }

    @Override
    public ViewersViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View card =  LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.list_viewers, viewGroup, false);
        ViewersViewHolder viewHolder = new ViewersViewHolder(card);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewersViewHolder viewersViewHolder, int position) {
        LiveVideoViewersModel viewers = liveVideoViewersModel.get(position);

        // def_avatar is shown while the image loads and again if the load fails. The custom target
        // turns each loaded bitmap into a circular drawable before it is displayed.
        Glide.with(context).asBitmap()
                .load(URLConfig.URL_IMG_MEMBER + viewers.getViewerImage())
                .placeholder(R.drawable.def_avatar)
                .error(R.drawable.def_avatar)
                .into(new BitmapImageViewTarget(viewersViewHolder.viewersImage) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        viewersViewHolder.viewersImage.setImageDrawable(circularBitmapDrawable);
                    }
                });

        viewersViewHolder.viewersName.setText(viewers.getViewerName());
    }

    @Override
    public int getItemCount() {
        return liveVideoViewersModel.size();
    }

    /**
     * Looks up both child views once per inflated row, so rebinding a recycled row does not search
     * the layout again.
     */
    class ViewersViewHolder extends RecyclerView.ViewHolder {
        ImageView viewersImage;
        TextView viewersName;

        public ViewersViewHolder(View v) {
            super(v);
            viewersImage = (ImageView) v.findViewById(R.id.viewer_image);
            viewersName = (TextView) v.findViewById(R.id.viewer_name);
        }
    }
}
