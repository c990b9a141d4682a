package com.mellato.realcom.modules.achievement;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.mellato.realcom.R;
import com.mellato.realcom.handler.service.URLConfig;
import com.mellato.realcom.network.model.UserModel;
import com.mellato.realcom.preference.GeneralPreference;
import com.mellato.realcom.util.GsonUtil;

import java.util.List;

/**
 * Lists connections as cards, with a member count above the first card; tapping a card opens its
 * detail screen for student users.
 */
public class ConnectionAdapter extends RecyclerView.Adapter<ConnectionAdapter.ViewHolder> {

    private static final String TAG = "ConnectionAdapter";

    private List<ConnectionModel> mDataSet;
    private Context context;
    UserModel userModel;

    // Provide a reference to the views for each data item
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final View View;
        private final TextView Name;
        private final TextView Date;
        private final TextView Total;
        private final TextView Study;
        private final LinearLayout TotalLinear;
        private final ImageView Avatar;

        public ViewHolder(View view) {
            super(view);

            View = view;
            Name  = (TextView)view.findViewById(R.id.name);
            Date  = (TextView)view.findViewById(R.id.date);
            Total = (TextView)view.findViewById(R.id.total_tv);
            Study = (TextView)view.findViewById(R.id.study);
            TotalLinear = (LinearLayout)view.findViewById(R.id.total);
            Avatar = (ImageView)view.findViewById(R.id.avatar);
        }
    }

    /**
     * Initialize the dataset of the Adapter.
     *
     * @param context context used to load images and start activities
     * @param dataSet list of connections to be shown by the RecyclerView.
     */
    public ConnectionAdapter(Context context, List<ConnectionModel> dataSet) {
        // The list is kept as given, not copied, so changes made to it elsewhere show up only
        // after the adapter is notified.
        mDataSet = dataSet;
        this.context = context;

        // The user is read once, when the adapter is built, so a role change after that is not
        // seen until a new adapter is created.
        GeneralPreference generalPreference = new GeneralPreference(context, new GsonUtil());
        userModel = generalPreference.getUserModel();
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ConnectionAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Create a new view, which defines the UI of the list item
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.list_connection, viewGroup, false);

        return new ViewHolder(view);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ConnectionAdapter.ViewHolder viewHolder, final int position) {

        Log.d(TAG, "Element " + position + " set.");

        // Get element from your dataset at this position and replace the
        // contents of the view with that element
        final ConnectionModel model = mDataSet.get(position);

        // Only the first row shows the total banner; every other row hides it, so a recycled view
        // that once held row 0 does not keep the banner visible.
        if (position == 0 ) {
            viewHolder.TotalLinear.setVisibility(View.VISIBLE);
            // The total comes from the first model alone, so every model in the list is expected
            // to carry the same total; the suffix depends on the logged-in user's role, not on the
            // row.
            viewHolder.Total.setText(model.getTotal() + (userModel.isStudent() ? " Premium Members" : " Basic Members"));
        }else{
            viewHolder.TotalLinear.setVisibility(View.GONE);
        }

        viewHolder.Name.setText(model.getName());
        viewHolder.Date.setText(model.getStartDate());
        viewHolder.Study.setText(model.getStudy());

        // The image base URL is picked by the viewer's role and the model's avatar name is
        // appended to it; the default avatar covers both loading and failure.
        Glide.with(context).load((userModel.isStudent() ? URLConfig.URL_IMG_DOCTOR : URLConfig.URL_IMG_MEMBER) + model.getAvatar()).transform(new CircleCrop()).placeholder(R.drawable.def_avatar).error(R.drawable.def_avatar).into(viewHolder.Avatar);

        viewHolder.View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only student users open the detail screen; for other users the click listener is
                // still set but does nothing.
                if(userModel.isStudent()){
                    Intent intent = new Intent(context, ConnectionDetailActivity.class);
                    // These extra keys must match the ones read in
                    // ConnectionDetailActivity.onCreate, or the detail screen shows empty fields.
                    intent.putExtra("emp_id", model.getID());
                    intent.putExtra("emp_name", model.getName());
                    intent.putExtra("emp_address", model.getAddress());
                    intent.putExtra("emp_note", model.getNote());
                    intent.putExtra("emp_study", model.getStudy());
                    intent.putExtra("emp_avatar", model.getAvatar());
                    intent.putExtra("conv_id", model.getConvID());
                    context.startActivity(intent);
                }
            }
        });
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // A null data set would throw here, so callers must pass a list, even an empty one.
        return mDataSet.size();
    }

    private int color(int res) {
        return ContextCompat.getColor(context, res);
    }

}
