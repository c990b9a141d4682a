/*
 * Shows bank rows in a RecyclerView and filters them by bank name. It holds two list references:
 * mDataSet, the full list it was given, and mDataSetFiltered, the list actually displayed. Both
 * start as the same object, and the filter swaps the displayed one. Binding, the item count and
 * the activity's click handler all read mDataSetFiltered, so positions refer to what is on screen.
 */
package com.mellato.realcom.modules.realpay.withdraw.selectBank;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mellato.realcom.R;
import com.mellato.realcom.handler.service.URLConfig;
import com.mellato.realcom.handler.util.RecyclerViewClickListener;
import com.mellato.realcom.network.model.UserModel;
import com.mellato.realcom.preference.GeneralPreference;
import com.mellato.realcom.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectBankAdapter extends RecyclerView.Adapter<SelectBankAdapter.ViewHolder> implements Filterable {
    private static final String TAG = "SelectBankAdapter";

    /**
     * Full list as passed in; no shown method of this adapter changes it, but it is the caller's
     * own list, so rows the caller adds or removes appear here.
     */
    private List<SelectBankModel> mDataSet;
    /**
     * Public so the activity's click handler can map a position back to a row; it either aliases
     * mDataSet or holds the list built by the last filter run.
     */
    public List<SelectBankModel> mDataSetFiltered;
    private Context context;
    private RecyclerViewClickListener mListener;
    UserModel userModel;

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final View View;
        private final TextView Title;
        private final TextView Number;
        private final ImageView Logo;

        public ViewHolder(View v) {
            super(v);
            View = v;
            Title = (TextView) v.findViewById(R.id.title);
            Number = (TextView) v.findViewById(R.id.number);
            Logo = (ImageView) v.findViewById(R.id.logo);
        }
    }

    // Provide a suitable constructor (depends on the kind of dataset)
    public SelectBankAdapter(Context context, List<SelectBankModel> dataSet, RecyclerViewClickListener listener) {
        mDataSet = dataSet;
        mDataSetFiltered = dataSet;
        this.context = context;
        mListener = listener;

        GsonUtil gsonUtil = new GsonUtil();
        GeneralPreference pref = new GeneralPreference(context, gsonUtil);
        userModel = pref.getUserModel();
    }

    private int color(int id) {
        return ContextCompat.getColor(context, id);
    }

    // Create new views (invoked by the layout manager)
    @Override
    public SelectBankAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Create a new view, which defines the UI of the list item
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_bank_account, viewGroup, false);

        return new ViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        // Reads from the filtered list, so indexes match the rows currently shown rather than the
        // full list.
        SelectBankModel obj = mDataSetFiltered.get(position);
        viewHolder.Title.setText(obj.getBankName());
        viewHolder.Number.setText(obj.getBankCode());
        // The logo URL is the bank image base URL followed by the model's logo value; if loading
        // fails the creditcard drawable is shown instead.
        Glide.with(context)
                .load(URLConfig.URL_IMG_BANK + obj.getBankLogo())
                .error(R.drawable.creditcard)
                .into(viewHolder.Logo);
        // The listener captures the position from this bind and forwards it, with the tapped view,
        // to the activity's listener.
        viewHolder.View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onClick(view, position);
            }
        });

    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // Reports zero rows when the filtered list is null.
        return mDataSetFiltered == null ? 0 : mDataSetFiltered.size();
    }

    @Override
    public Filter getFilter() {
        // A new Filter is built on each call; the search handlers use one per query.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String s = charSequence.toString();
                List<SelectBankModel> filteredList = new ArrayList<>();
                // An empty query shows the full list by reusing the same object rather than a
                // copy, so later changes to mDataSet stay visible.
                if (s.isEmpty()) {
                    filteredList = mDataSet;
                } else {
                    for (SelectBankModel obj : mDataSet) {
                        // The match is a case-insensitive substring test on the bank name: query
                        // "ban" keeps a row named "BANK X", because both sides are lowercased to
                        // "ban" and "bank x".
                        if (obj.getBankName().toLowerCase().contains(s.toLowerCase())) {
                            filteredList.add(obj);
                        }
                    }
                }

                FilterResults filterResults = new FilterResults();
                filterResults.count = filteredList.size();
                filterResults.values = filteredList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the main thread, unlike performFiltering; swapping the reference and
                // calling notifyDataSetChanged redraws every row from the new list.
                mDataSetFiltered = (ArrayList<SelectBankModel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
}
