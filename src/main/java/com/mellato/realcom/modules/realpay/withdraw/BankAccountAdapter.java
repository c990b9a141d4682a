/*
 * Shows bank accounts in a RecyclerView, one list_bank_account row per BankAccountModel. Each row
 * gets the bank and holder name as its title, the account number, and a logo loaded by Glide from
 * URL_IMG_BANK plus the model's logo value, with the credit-card drawable when loading fails.
 * Tapping a row passes the tapped view and its position to the listener given to the constructor.
 */
package com.mellato.realcom.modules.realpay.withdraw;

import android.content.Context;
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
import com.mellato.realcom.handler.util.RecyclerViewClickListener;
import com.mellato.realcom.network.model.UserModel;
import com.mellato.realcom.preference.GeneralPreference;
import com.mellato.realcom.util.GsonUtil;

import java.util.List;

public class BankAccountAdapter extends RecyclerView.Adapter<BankAccountAdapter.ViewHolder> {
    private Context context;
    UserModel userModel;
    private static final String TAG = "BankAccountAdapter";
    /**
     * The list passed in is kept as the same object, so the item count and the rows follow that
     * list.
     */
    private List<BankAccountModel> mDataSet;
    private RecyclerViewClickListener mListener;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final View View;
        private final TextView Title;
        private final TextView Number;
        private final ImageView Logo;

        public ViewHolder(View view) {
            super(view);
            View = view;
            Title = view.findViewById(R.id.title);
            Number = view.findViewById(R.id.number);
            Logo = view.findViewById(R.id.logo);
        }

    }

    public BankAccountAdapter(Context context, List<BankAccountModel> bankAccounts, RecyclerViewClickListener listener) {
        mDataSet = bankAccounts;
        this.context = context;
        this.mListener = listener;
        // Reads the stored user from preferences once, when the adapter is built.
        userModel = new GeneralPreference(context, new GsonUtil()).getUserModel();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.list_bank_account, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        final BankAccountModel bankAccount = mDataSet.get(position);
        // The title joins bank and name with a dash, so bank "A" and name "B" read "A - B".
        viewHolder.Title.setText(bankAccount.getBank() + " - " + bankAccount.getName());
        viewHolder.Number.setText(bankAccount.getNumber());
        Glide.with(context)
                .load(URLConfig.URL_IMG_BANK + bankAccount.getLogo())
                .error(R.drawable.creditcard)
                .into(viewHolder.Logo);

        // The position bound here is the one the listener receives for this row.
        viewHolder.View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onClick(view, position);
            }
        });
    }

    /**
     * Resolves a color resource id against the adapter's context.
     */
    private int color(int id){
        return ContextCompat.getColor(context, id);
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }
}
