/*
 * Shows candidate members as rows with a name, a round avatar and a letter header, and lets the
 * user pick several by tapping. The letter header is shown only where a row's index letter differs
 * from the row above it, so runs of the same letter form one group. Picked member ids live in
 * regIndex. Each tap toggles the row's look, plays a swap animation between the avatar and a check
 * mark, and writes the whole selection as a string into TempIntent.SELECTED_MEMBER. The data list
 * is the fragment's own list, which it fills before calling notifyDataSetChanged.
 */
package com.mellato.realcom.modules.consultation.GroupChat.addMore;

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
import com.mellato.realcom.modules.consultation.GroupChat.addStudent.GroupChatAddStudentModel;

import java.util.ArrayList;
import java.util.List;

public class GroupChatAddMoreAdapter extends RecyclerView.Adapter<GroupChatAddMoreAdapter.ViewHolder> {

    private static final String TAG = "FAQAdapter";
    /**
     * This is the same list object the fragment appends to, so the adapter never copies it.
     */
    private List<GroupChatAddStudentModel> mDataSet;

    private Context context;
    /**
     * Holds the ids of selected members in the order they were tapped. An id is only added when it
     * is absent, so it holds no duplicates.
     */
    ArrayList<String> regIndex;

    /**
     * These animations are loaded once and shared by every row.
     */
    Animation send_button_open, send_button_close;

    public GroupChatAddMoreAdapter(Context context, List<GroupChatAddStudentModel> dataSet) {
        mDataSet = dataSet;
        this.context = context;
        regIndex = new ArrayList<>();
        send_button_open = AnimationUtils.loadAnimation(this.context, R.anim.send_button_open);
        send_button_close = AnimationUtils.loadAnimation(this.context, R.anim.send_button_close);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_contacts, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(v);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        final GroupChatAddStudentModel model = mDataSet.get(position);
        viewHolder.Name.setText(model.getName());

        // The avatar URL is the base path plus the member's file name. A failed load shows the
        // default avatar.
        Glide.with(context)
                .load(URLConfig.URL_IMG_MEMBER+model.getAvatar())
                .transform(new CircleCrop())
                .error(R.drawable.def_avatar)
                .into(viewHolder.Pict);

        // The header is compared with the row above only. For example, the names Adi, Andi and
        // Budi show A on row 0, hide it on row 1 and show B on row 2. Unsorted data would repeat
        // letters.
        if (position!=0) {
            if (mDataSet.get(position - 1).getIndex().equals(model.getIndex())) {
                viewHolder.Index.setVisibility(View.GONE);
            } else {
                viewHolder.Index.setVisibility(View.VISIBLE);
                viewHolder.Index.setText(model.getIndex());
            }
        } else {
            viewHolder.Index.setVisibility(View.VISIBLE);
            viewHolder.Index.setText(model.getIndex());
        }

        // Selection is reapplied on every bind because rows are recycled. Without both branches a
        // reused row would keep another member's check mark.
        if (regIndex.contains(model.getId())) {
            viewHolder.SelItem.setBackgroundColor(color(R.color.grey_young));
            viewHolder.Pict.setVisibility(View.INVISIBLE);
            viewHolder.Check.setVisibility(View.VISIBLE);
        } else {
            viewHolder.SelItem.setBackgroundColor(color(R.color.white));
            viewHolder.Pict.setVisibility(View.VISIBLE);
            viewHolder.Check.setVisibility(View.INVISIBLE);
        }

        // The listener captures this bind's model, so a recycled row acts on the member it now
        // shows.
        viewHolder.SelItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on a selected row removes its id and restores the avatar. The check
                // shrinks while the avatar grows.
                if (regIndex.contains(model.getId())) {
                    regIndex.remove(model.getId());
                    viewHolder.SelItem.setBackgroundColor(color(R.color.white));
                    viewHolder.Pict.setVisibility(View.VISIBLE);
                    viewHolder.Check.setVisibility(View.INVISIBLE);
                    viewHolder.Check.startAnimation(send_button_close);
                    viewHolder.Pict.startAnimation(send_button_open);
                    System.out.println("contains "+model.getId());
                } else {
                    // A tap on an unselected row records its id and swaps the avatar for the check
                    // mark.
                    regIndex.add(model.getId());
                    viewHolder.SelItem.setBackgroundColor(color(R.color.grey_young));
                    viewHolder.Pict.setVisibility(View.INVISIBLE);
                    viewHolder.Check.setVisibility(View.VISIBLE);
                    viewHolder.Check.startAnimation(send_button_open);
                    viewHolder.Pict.startAnimation(send_button_close);
                    System.out.println("not contains "+model.getId());
                }
                // The full selection is republished after every tap in ArrayList's string form.
                // For example, ids 7 and 12 give "[7, 12]", and no selection gives "[]".
                TempIntent.SELECTED_MEMBER= regIndex.toString();
                System.out.println("reg index: "+regIndex);
            }
        });
    }

    private int color(int resID) {
        return ContextCompat.getColor(context, resID);
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    /**
     * Looks up the row's child views once so binding does not search the layout again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final View View;
        private final TextView Name;
        private final ImageView Pict, Check;
        private final TextView Index;
        private final RelativeLayout SelItem;

        public ViewHolder(View v) {
            super(v);
            View = v;
            Name = (TextView) v.findViewById(R.id.tv_name);
            Pict = (ImageView) v.findViewById(R.id.iv_avatar);
            Check = (ImageView) v.findViewById(R.id.iv_check);
            Index = (TextView) v.findViewById(R.id.tv_index);
            SelItem = (RelativeLayout) v.findViewById(R.id.selected_item);
        }
    }
}
