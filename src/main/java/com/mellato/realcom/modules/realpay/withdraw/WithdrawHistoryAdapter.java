/*
 * Binds withdrawal history rows to list_withdraw_history items, groups them under date headers and
 * turns each status code into a colored label. A row shows its date header only when its date
 * differs from the row before it, so the caller's list order decides the grouping. The list is
 * held by reference, so changes made elsewhere appear once the adapter is notified.
 */
package com.mellato.realcom.modules.realpay.withdraw;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mellato.realcom.R;
import com.mellato.realcom.network.model.UserModel;
import com.mellato.realcom.preference.GeneralPreference;
import com.mellato.realcom.util.GsonUtil;

import java.util.List;

public class WithdrawHistoryAdapter extends RecyclerView.Adapter<WithdrawHistoryAdapter.ViewHolder> {

    private static final String TAG = "WithdrawHistoryAdapter";

    private List<WithdrawHistoryModel> mDataSet;
    UserModel userModel;
    private Context context;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final View View;
        private final TextView Title;
        private final TextView Price;
        private final TextView Status;
        private final TextView Time;
        private final TextView DateSection;

        public ViewHolder(View v) {
            super(v);
            View = v;
            Title = (TextView) View.findViewById(R.id.title);
            Price = (TextView) View.findViewById(R.id.price);
            Time = (TextView) View.findViewById(R.id.time);
            Status = (TextView) View.findViewById(R.id.status);
            DateSection = (TextView) View.findViewById(R.id.dateSection);
        }
    }

    public WithdrawHistoryAdapter(Context context, List<WithdrawHistoryModel> dataSet) {
        mDataSet = dataSet;
        this.context = context;

        GeneralPreference prefmanager = new GeneralPreference(
                context, new GsonUtil());

        userModel = prefmanager.getUserModel();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.list_withdraw_history, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        WithdrawHistoryModel model = mDataSet.get(position);
        // A header appears only where the date changes from the previous row. Dates A, A, B show
        // headers at positions 0 and 2, while A, B, A show A twice, since only neighbouring rows
        // are compared.
        if(position==0||!mDataSet.get(position-1).getDate().equals(model.getDate())) {
            holder.DateSection.setVisibility(View.VISIBLE);
            holder.DateSection.setText(model.getDate());
        } else {
            holder.DateSection.setVisibility(View.GONE);
        }
        // The title shows number/BANK on the first line and the holder name on the second, e.g.
        // 12345/XYZ followed by the name.
        holder.Title.setText(model.getAccNumber()+"/"+model.getAccBank().toUpperCase()+"\n"+model.getAccName());
        holder.Time.setText(model.getTime());
        holder.Status.setText(model.getStatus());
        // Every amount is shown as a red debit with a leading minus, whatever its status.
        holder.Price.setText("-"+model.getPrice());
        holder.Price.setTextColor(color(R.color.red_bg));
        // Status code "1" shows as Completed in green and "2" as Rejected in red; any other value
        // falls through to Pending in the secondary text color.
        if (model.getStatus().equals("1")) {
            holder.Status.setText("Completed");
            holder.Status.setTextColor(color(R.color.green_bg));
        } else if (model.getStatus().equals("2")) {
            holder.Status.setText("Rejected");
            holder.Status.setTextColor(color(R.color.red_bg));
        } else {
            holder.Status.setText("Pending");
            holder.Status.setTextColor(color(R.color.secondary_text));
        }
        holder.View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    private int color(int id){
        return ContextCompat.getColor(context, id);
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

}
