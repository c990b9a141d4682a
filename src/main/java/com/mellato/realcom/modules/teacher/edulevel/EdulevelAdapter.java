/*
 * Fills list_edulevel rows from a list of EdulevelModel, one row per model. Each row shows the
 * title and an icon, loaded from URL_IMG_EDULEVEL plus the model's picture name, or the bundled
 * realcomicon when that name is the text "null". A tap starts EdulevelActivity with the row's id
 * and title. It also sends "fromchat" as "1" or "0", chosen by the flag given to the constructor.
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

public class EdulevelAdapter extends RecyclerView.Adapter<EdulevelAdapter.ViewHolder> {

    private List<EdulevelModel> mDataSet;
    private static final String TAG = "EdulevelAdapter";
    private Context context;
    /**
     * Unboxed in the click listener, so it must be non-null when a row is tapped.
     */
    Boolean isFromStartConsul;

    public static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Looked up once per inflated row, so rebinding a recycled row does not repeat
         * findViewById.
         */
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

    public EdulevelAdapter(Context context,List<EdulevelModel> dataSet,Boolean isFromStartConsul) {
        mDataSet = dataSet;
        this.context = context;
        this.isFromStartConsul = isFromStartConsul;
    }

    @Override
    public EdulevelAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_edulevel, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Log.d(TAG, "Element " + position + " set.");

        // Captured as final for the click listener. Each bind sets a new listener, so a recycled
        // row opens the item it currently shows.
        final EdulevelModel model = mDataSet.get(position);

        holder.Title.setText(model.getTitle());

        // A picture value of the literal text "null" means there is no image, so the bundled icon
        // is loaded directly instead of building a URL.
        if(model.getPict().equals("null")){
            Glide.with(context).load(R.drawable.realcomicon)
                    .placeholder(R.drawable.realcomicon)
                    .error(R.drawable.realcomicon)
                    .into(holder.IconM);
        }else{
            // The placeholder shows while the image loads, and the error drawable replaces it if
            // the load fails.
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
                // true sends "1" and false sends "0"; EdulevelActivity forwards this string to
                // StudyFragment unchanged.
                intent.putExtra("fromchat", isFromStartConsul ? "1" : "0");

                context.startActivity(intent);
            }
        });

    }

    private int color(int res) {
        return ContextCompat.getColor(context, res);
    }

    @Override
    public int getItemCount() {
        // The list is held by reference, so a caller that changes it must notify the adapter for
        // the count and rows to update.
        return mDataSet.size();
    }
}
