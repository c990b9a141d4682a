/*
 * Binds member rows for the broadcast selection list and toggles each member in or out of the
 * shared TempIntent selection when its row is tapped. The id list is held by reference as
 * regIndex, so each add or remove here changes TempIntent.ARR_SELECTED_MEMBER_BC directly. The
 * room list, the chat-id collection and the id-to-room map are updated in the same step. A
 * selected row shows a grey background with a check mark in place of the avatar; an unselected row
 * shows white with the avatar.
 */
package com.mellato.realcom.modules.broadcastMessage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.mellato.realcom.R;
import com.mellato.realcom.handler.service.URLConfig;
import com.mellato.realcom.handler.sessiondb.TempIntent;

import java.util.ArrayList;
import java.util.List;

public class BroadcastMessageSelectStudentAdapter extends RecyclerView.Adapter<BroadcastMessageSelectStudentAdapter.ViewHolder>{

    private static final String TAG = "FAQAdapter";
    // Variabel
    private List<BroadcastMessageSelectStudentModel> mDataSet;
    /**
     * The same list object as TempIntent.ARR_SELECTED_MEMBER_BC, not a copy, so toggles made here
     * are what the activity's submit check reads.
     */
    ArrayList<String> regIndex;
    // context
    private Context context;
    // Animation
    Animation send_button_open;
    Animation send_button_close;

    public BroadcastMessageSelectStudentAdapter(Context context, List<BroadcastMessageSelectStudentModel> faqAdapterSearch) {
        this.mDataSet = faqAdapterSearch;
        this.context = context;
        regIndex = TempIntent.ARR_SELECTED_MEMBER_BC;
        // Animation
        send_button_open = AnimationUtils.loadAnimation(this.context, R.anim.send_button_open);
        send_button_close = AnimationUtils.loadAnimation(this.context, R.anim.send_button_close);
    }

    @Override
    public BroadcastMessageSelectStudentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_contacts, parent, false);
        return new BroadcastMessageSelectStudentAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(BroadcastMessageSelectStudentAdapter.ViewHolder viewHolder,final int position) {
        final BroadcastMessageSelectStudentModel model = mDataSet.get(position);
        // Set Item
        viewHolder.Name.setText(model.getName());

        Glide.with(context)
                .load(URLConfig.URL_IMG_MEMBER + model.getAvatar())
                .transform(new CircleCrop())
                .error(R.drawable.def_avatar)
                .into(viewHolder.Pict);

        // A header is shown only when the index differs from the previous row's, so grouping
        // relies on mDataSet being ordered by index. For example, indexes A, A, B give headers on
        // rows 0 and 2. GONE frees the header's space, unlike the INVISIBLE used for avatar and
        // check.
        if (position == 0 || !mDataSet.get(position-1).getIndex().equals(model.getIndex())) {
            viewHolder.Index.setVisibility(View.VISIBLE);
            viewHolder.Index.setText(model.getIndex());
        } else {
            viewHolder.Index.setVisibility(View.GONE);
        }
        // Set Search Item
        if (regIndex.contains(model.getId())) {
            viewHolder.SelItem.setBackgroundColor(color(R.color.grey_young));
            viewHolder.Pict.setVisibility(View.INVISIBLE);
            viewHolder.Check.setVisibility(View.VISIBLE);
        } else {
            viewHolder.SelItem.setBackgroundColor(color(R.color.white));
            viewHolder.Pict.setVisibility(View.VISIBLE);
            viewHolder.Check.setVisibility(View.INVISIBLE);
        }
        // Select Search Item
        viewHolder.SelItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads regIndex at click time, not bind time, so a selection changed since
                // binding is still toggled correctly. remove(Object) drops the first equal id from
                // the list.
                if (regIndex.contains(model.getId())) {
                    regIndex.remove(model.getId());
                    TempIntent.ARR_SELECTED_MEMBER_ROOM.remove(model.getRoom());
                    TempIntent.ARR_SELECTED_MEMBER_CHAT_ID.remove(model.getId());
                    TempIntent.HM_SELECTED_MEMBER_ROOM.remove(model.getId());

                    viewHolder.SelItem.setBackgroundColor(color(R.color.white));
                    viewHolder.Pict.setVisibility(View.VISIBLE);
                    viewHolder.Check.setVisibility(View.INVISIBLE);

                    viewHolder.Check.startAnimation(send_button_close);
                    viewHolder.Pict.startAnimation(send_button_open);

                } else {
                    // Selecting adds to all four shared collections, mirroring the four removals
                    // above.
                    regIndex.add(model.getId());
                    TempIntent.ARR_SELECTED_MEMBER_ROOM.add(model.getRoom());
                    TempIntent.ARR_SELECTED_MEMBER_CHAT_ID.put(model.getId(), model.getChatId());
                    TempIntent.HM_SELECTED_MEMBER_ROOM.put(model.getId(), model.getRoom());

                    viewHolder.SelItem.setBackgroundColor(color(R.color.grey_young));
                    viewHolder.Pict.setVisibility(View.INVISIBLE);
                    viewHolder.Check.setVisibility(View.VISIBLE);

                    viewHolder.Check.startAnimation(send_button_open);
                    viewHolder.Pict.startAnimation(send_button_close);
                }
            }
        });
        // Points the shared field back at regIndex. They are normally already the same object,
        // since the activity clears the list instead of replacing it.
        TempIntent.ARR_SELECTED_MEMBER_BC = regIndex;
    }
    private int color(int color) {
        // Resolves the color resource against the context passed to the constructor.
        return ContextCompat.getColor(context, color);
    }


    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final View View;
        // Declare Variable
        private final ImageView Pict, Check;
        private final TextView Name, Index;
        private final RelativeLayout SelItem;

        /**
         * Each child view is looked up once per holder, so binding only sets values.
         */
        public ViewHolder(View v) {
            super(v);
            View = v;
            // Inisialisasi Variable
            Name = v.findViewById(R.id.tv_name);
            Pict = v.findViewById(R.id.iv_avatar);
            Check = v.findViewById(R.id.iv_check);
            Index = v.findViewById(R.id.tv_index);

            SelItem = v.findViewById(R.id.selected_item);
        }
    }
}
