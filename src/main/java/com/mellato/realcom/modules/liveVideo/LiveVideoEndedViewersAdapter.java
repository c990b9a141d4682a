/*
 * Shows the viewers of an ended live session as a list of round avatar images. Each row loads the
 * viewer's image name, appended to URL_IMG_MEMBER, as a bitmap. A custom BitmapImageViewTarget
 * wraps the bitmap in a circular RoundedBitmapDrawable before it is shown. The adapter only reads
 * the list it is given, and that list must not be null.
 */
package com.mellato.realcom.modules.liveVideo;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.mellato.realcom.R;
import com.mellato.realcom.handler.service.URLConfig;

import java.util.List;

public class LiveVideoEndedViewersAdapter extends RecyclerView.Adapter<LiveVideoEndedViewersAdapter.ViewersViewHolder> {

    Context context;

    private List<LiveVideoEndedViewersModel> liveVideoEndedViewersModel;

    public LiveVideoEndedViewersAdapter(Context context, List<LiveVideoEndedViewersModel> liveVideoEndedViewersModel) {
        this.liveVideoEndedViewersModel = liveVideoEndedViewersModel;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewersViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_viewers_on_end_live, parent, false);
        return new LiveVideoEndedViewersAdapter.ViewersViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewersViewHolder holder, int position) {

        final LiveVideoEndedViewersModel model = liveVideoEndedViewersModel.get(position);

        // The image is loaded as a Bitmap rather than a Drawable, so that setResource below
        // receives a raw bitmap it can round.
        Glide.with(context)
                .asBitmap()
                .load(URLConfig.URL_IMG_MEMBER + model.getViewerImage())
                .placeholder(R.drawable.def_avatar)
                .error(R.drawable.def_avatar)
                .into(new BitmapImageViewTarget(holder.viewersImage) {
                    // Overrides the default bitmap display to wrap the loaded bitmap in a
                    // RoundedBitmapDrawable. With setCircular(true), the image is clipped to a
                    // circle.
                    @Override
                    protected void setResource(Bitmap bitmap) {
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
                        circularBitmapDrawable.setCircular(true);
                        holder.viewersImage.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    @Override
    public int getItemCount() {
        // Unlike LiveVideoAdapter, there is no null guard here, so a null list throws when
        // RecyclerView asks for the count.
        return liveVideoEndedViewersModel.size();
    }

    class ViewersViewHolder extends RecyclerView.ViewHolder{

        ImageView viewersImage;

        public ViewersViewHolder(@NonNull View itemView) {
            super(itemView);

            viewersImage = itemView.findViewById(R.id.viewers_image);

        }

    }
}
