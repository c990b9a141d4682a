/*
 * Renders the member list as selectable rows and keeps the chosen member ids. Each bound row shows
 * a name, a circular avatar and a letter header, which appears only when its letter differs from
 * the row above. A tap toggles the member in regIndex, capped at four, and swaps the avatar and
 * check mark with paired animations. Each tap also republishes regIndex to
 * TempIntent.ARR_SELECTED_MEMBER_CONFERENCE, which the activity's submit button reads. Selection
 * lives in the adapter rather than in the models, so every bind reapplies it.
 */
package com.mellato.realcom.modules.videoCall;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.mellato.realcom.R;
import com.mellato.realcom.handler.service.URLConfig;
import com.mellato.realcom.handler.sessiondb.TempIntent;

import java.util.ArrayList;
import java.util.List;

public class VideoConferenceUserAdapter extends RecyclerView.Adapter<VideoConferenceUserAdapter.ViewHolder> {
    private static final String TAG = "VideoConferenceUserAdapter";

    /**
     * Same list object the fragment fills and clears, so the fragment's notifyDataSetChanged shows
     * its edits without handing over a new list.
     */
    private List<VideoConferenceUserModel> mDataSet;
    private Context context;
    /**
     * Ids of selected members in tap order; it never exceeds four entries because adds are refused
     * at size four.
     */
    ArrayList<String> regIndex;
    /**
     * Loaded once in the constructor and shared by every row.
     */
    Animation send_button_open, send_button_close;


    /**
     * Caches a row's child views so binding avoids repeated lookups; SelItem is the tappable area
     * whose background marks selection.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final View View;
        private final TextView Name;
        private final ImageView Pict, Check;
        private final TextView Index;
        private final RelativeLayout SelItem;

        public ViewHolder(View view) {
            super( view );

            View = view;
            Name = (TextView) view.findViewById( R.id.tv_name );
            Pict = (ImageView) view.findViewById( R.id.iv_avatar );
            Check = (ImageView) view.findViewById( R.id.iv_check );
            Index = (TextView) view.findViewById( R.id.tv_index );
            SelItem = (RelativeLayout) view.findViewById( R.id.selected_item );
        }

    }

    public VideoConferenceUserAdapter(Context context, List<VideoConferenceUserModel> dataSet) {
        mDataSet = dataSet;
        this.context = context;
        this.regIndex = new ArrayList<>();
        this.send_button_open = AnimationUtils.loadAnimation (this.context, R.anim.send_button_open);
        this.send_button_close = AnimationUtils.loadAnimation (this.context, R.anim.send_button_close);
    }

    @Override
    public VideoConferenceUserAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).
                inflate(R.layout.item_contacts,viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final VideoConferenceUserAdapter.ViewHolder viewHolder, final int position) {
        final VideoConferenceUserModel model = mDataSet.get(position);
        viewHolder.Name.setText( model.getName() );
        // Avatar file names are appended to the member image base; a failed load falls back to
        // def_avatar.
        Glide.with( context ).load( URLConfig.URL_IMG_MEMBER + model.getAvatar() ).transform(new CircleCrop()).error(R.drawable.def_avatar).into(viewHolder.Pict);
        //to avoid duplication indexes
        if (position == 0 || !mDataSet.get(position-1).getIndex().equals(model.getIndex())) {
            // Only the previous row is compared. For names Adam, Alice, Bob, row 0 shows "A", row
            // 1 hides its header and row 2 shows "B". Equal letters that are not adjacent each get
            // a header.
            viewHolder.Index.setVisibility(View.VISIBLE);
            viewHolder.Index.setText(model.getIndex());
        } else {
            viewHolder.Index.setVisibility(View.GONE);
        }

        // set initial state for item
        if (regIndex.contains(model.getId())){
            // Rows are recycled, so both branches set background, avatar and check; leaving one
            // out would carry the previous row's look into this one.
            viewHolder.SelItem.setBackgroundColor( this.color( R.color.grey_young) );
            viewHolder.Pict.setVisibility( View.INVISIBLE );
            viewHolder.Check.setVisibility( View.VISIBLE );
        } else {
            viewHolder.SelItem.setBackgroundColor( this.color(R.color.white) );
            viewHolder.Pict.setVisibility( View.VISIBLE );
            viewHolder.Check.setVisibility( View.INVISIBLE );
        }

        // A new listener on each bind captures this row's model, so a recycled holder always
        // toggles the member it currently shows.
        viewHolder.SelItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(regIndex.contains(model.getId())){
                    // getId returns a String, so this resolves to remove(Object) and drops the id
                    // by value, not by position.
                    regIndex.remove(model.getId());
                    viewHolder.SelItem.setBackgroundColor( color( R.color.white) );
                    viewHolder.Pict.setVisibility( View.VISIBLE );
                    viewHolder.Check.setVisibility( View.INVISIBLE );

                    viewHolder.Check.startAnimation (send_button_close);
                    viewHolder.Pict.startAnimation( send_button_open );
                }else{
                    // Checked before adding to enforce the four-member cap; a fifth tap only shows
                    // a toast and leaves the selection unchanged.
                    if(regIndex.size() < 4) {
                        regIndex.add(model.getId());
                        viewHolder.SelItem.setBackgroundColor( color( R.color.grey_young ) );
                        viewHolder.Pict.setVisibility( View.INVISIBLE );
                        viewHolder.Check.setVisibility( View.VISIBLE );

                        viewHolder.Check.startAnimation (send_button_open);
                        viewHolder.Pict.startAnimation( send_button_close );
                    } else {
                        Toast.makeText(context, "You can only select 4 basic members",Toast.LENGTH_SHORT).show();
                    }
                }
                // Assigns the list object itself, so TempIntent sees every later change to
                // regIndex as well.
                TempIntent.ARR_SELECTED_MEMBER_CONFERENCE = regIndex;
                System.out.println("reg index: "+regIndex);
            }
        });
    }

    /**
     * Resolves a color resource id to a color int through the adapter's context.
     */
    private int color(int color) {
        return ContextCompat.getColor( context, color );
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }
}
