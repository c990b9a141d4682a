/*
 * Fills list_edulevel rows from a list of EdulevelModel with the same title and icon rules as
 * EdulevelAdapter. The only difference is on tap: every row starts EdulevelActivity with
 * "fromchat" fixed to "1", so the constructor takes no flag. The icon comes from URL_IMG_EDULEVEL
 * plus the model's picture name, or the bundled realcomicon when that name is the text "null".
 */
package com.mellato.realcom.modules.teacher.edulevel;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mellato.realcom.R;
import com.mellato.realcom.handler.service.URLConfig;

import java.util.List;

public class EdulevelAdapterChat extends RecyclerView.Adapter<EdulevelAdapterChat.ViewHolder> {

    private List<EdulevelModel> mDataSet;
    private static final String TAG = "EdulevelAdapter";
    private Context context;

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final View View;
        private final TextView Title;
        private final ImageView IconM;

        public ViewHolder(final View view) {
            super(view);

            View = view;
            Title = view.findViewById(R.id.title);
            IconM = view.findViewById(R.id.icon_m);
        }
    }

    /**
     * The stored list reference is read on every bind and count, so later changes to it need an
     * adapter notification.
     */
    public EdulevelAdapterChat(Context context, List<EdulevelModel> dataSet) {
        mDataSet = dataSet;
        this.context = context;
    }

    @Override
    public EdulevelAdapterChat.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Uses the same row layout as EdulevelAdapter, so both adapters bind the same title and
        // icon_m views.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_edulevel, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Log.d(TAG, "Element " + position + " set.");

        // Captured as final so each row's click listener, reset on every bind, opens the item that
        // row currently shows.
        final EdulevelModel model = mDataSet.get(position);

        holder.Title.setText(model.getTitle());

        // The literal text "null" marks a missing picture, and the bundled icon is shown without a
        // network load.
        if(model.getPict().equals("null")){
            Glide.with(context).load(R.drawable.realcomicon)
                    .placeholder(R.drawable.realcomicon)
                    .error(R.drawable.realcomicon)
                    .into(holder.IconM);
        }else{
            // The placeholder shows during loading, and the error drawable replaces it if the URL
            // fails.
            Glide.with(context).load(URLConfig.URL_IMG_EDULEVEL+model.getPict())
                    .placeholder(R.drawable.realcomicon)
                    .error(R.drawable.realcomicon)
                    .into(holder.IconM);
        }


        holder.View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, EdulevelActivity.class);
                intent.putExtra("id", model.getId());
                intent.putExtra("title", model.getTitle());
                // Fixed to "1", which matches what EdulevelAdapter sends when its
                // isFromStartConsul flag is true.
                intent.putExtra("fromchat", "1");

                context.startActivity(intent);
            }
        });

    }

    private int color(int res) {
        return ContextCompat.getColor(context, res);
    }

    @Override
    public int getItemCount() {
        // The row count is the list's current size, and an empty list shows no rows.
        return mDataSet.size();
    }
}
