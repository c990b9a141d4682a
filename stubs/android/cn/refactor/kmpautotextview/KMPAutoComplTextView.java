// Stand-in for cn.refactor.kmpautotextview.KMPAutoComplTextView (KMP AutoComplete, not served): an
// AutoCompleteTextView whose pop-up lists the given entries that contain the typed text (any case);
// choosing one reports it.
package cn.refactor.kmpautotextview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class KMPAutoComplTextView extends AutoCompleteTextView {

    public interface OnPopupItemClickListener {
        void onPopupItemClick(CharSequence charSequence);
    }

    public KMPAutoComplTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setThreshold(1);
    }

    public void setDatas(List<String> datas) {
        final List<String> items = new ArrayList<>(datas);
        setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_dropdown_item_1line, new ArrayList<String>()) {
            private final Filter filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    List<String> matches = new ArrayList<>();
                    String needle = constraint == null ? "" : constraint.toString().toLowerCase(Locale.ROOT);
                    for (String item : items) {
                        if (item.toLowerCase(Locale.ROOT).contains(needle)) matches.add(item);
                    }
                    FilterResults results = new FilterResults();
                    results.values = matches;
                    results.count = matches.size();
                    return results;
                }

                @Override
                @SuppressWarnings("unchecked")
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    clear();
                    addAll((List<String>) results.values);
                    notifyDataSetChanged();
                }
            };

            @Override
            public Filter getFilter() {
                return filter;
            }
        });
    }

    public void setOnPopupItemClickListener(final OnPopupItemClickListener listener) {
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onPopupItemClick((CharSequence) parent.getItemAtPosition(position));
            }
        });
    }
}
