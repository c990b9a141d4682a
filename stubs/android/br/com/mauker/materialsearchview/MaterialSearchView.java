// Stand-in for br.com.mauker.materialsearchview.MaterialSearchView (not served): a search bar (close
// button, text field, voice button when speech recognition exists) over a list of earlier submitted
// queries that contain the typed text. It starts closed; openSearch shows it.
package br.com.mauker.materialsearchview;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Color;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MaterialSearchView extends FrameLayout {
    public static final int REQUEST_VOICE = 42;

    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }

    private final EditText editText;
    private final ListView suggestionList;
    /**
     * In this stub, submitted queries are kept only in this in-memory list for the life of the
     * view, unlike the library, which saves its search history to its own database.
     */
    private final List<String> history = new ArrayList<>();
    private final List<String> suggestions = new ArrayList<>();
    private final SuggestionAdapter adapter = new SuggestionAdapter();
    private OnQueryTextListener onQueryTextListener;
    private boolean open;

    public MaterialSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(Color.WHITE);
        ImageButton close = new ImageButton(context);
        close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSearch();
            }
        });
        bar.addView(close);
        editText = new EditText(context);
        editText.setSingleLine(true);
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        editText.setTextColor(Color.BLACK);
        editText.setPadding(pad, pad, pad, pad);
        bar.addView(editText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        final Intent voice = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        if (voice.resolveActivity(context.getPackageManager()) != null) {
            ImageButton mic = new ImageButton(context);
            mic.setImageResource(android.R.drawable.ic_btn_speak_now);
            mic.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Activity activity = activity();
                    if (activity != null) activity.startActivityForResult(voice, REQUEST_VOICE);
                }
            });
            bar.addView(mic);
        }
        column.addView(bar);
        suggestionList = new ListView(context);
        suggestionList.setBackgroundColor(Color.WHITE);
        suggestionList.setAdapter(adapter);
        column.addView(suggestionList);
        addView(column, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filter(s.toString());
                if (onQueryTextListener != null) onQueryTextListener.onQueryTextChange(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                submitQuery();
                return true;
            }
        });
        setVisibility(GONE);
    }

    public void setHint(CharSequence hint) {
        editText.setHint(hint);
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        this.onQueryTextListener = listener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        suggestionList.setOnItemClickListener(listener);
    }

    public void setQuery(CharSequence query, boolean submit) {
        editText.setText(query);
        editText.setSelection(editText.length());
        if (submit) submitQuery();
    }

    public void openSearch() {
        if (open) return;
        open = true;
        setVisibility(VISIBLE);
        filter(editText.getText().toString());
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(editText, 0);
    }

    public void closeSearch() {
        if (!open) return;
        open = false;
        editText.setText("");
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        setVisibility(GONE);
    }

    public boolean isOpen() {
        return open;
    }

    /** A non-blank query goes to the listener; unless it returns true, it joins the history and the search closes. */
    private void submitQuery() {
        String query = editText.getText().toString();
        if (TextUtils.getTrimmedLength(query) == 0) return;
        if (onQueryTextListener == null || !onQueryTextListener.onQueryTextSubmit(query)) {
            history.remove(query);
            history.add(0, query);
            closeSearch();
        }
    }

    private void filter(String text) {
        suggestions.clear();
        String needle = text.toLowerCase(Locale.ROOT);
        for (String item : history) {
            if (item.toLowerCase(Locale.ROOT).contains(needle)) suggestions.add(item);
        }
        adapter.notifyDataSetChanged();
        suggestionList.setVisibility(suggestions.isEmpty() ? GONE : VISIBLE);
    }

    private Activity activity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private class SuggestionAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return suggestions.size();
        }

        @Override
        public Object getItem(int position) {
            return suggestions.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /** Each row is a TextView with the id tv_str, which the callers read. */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView row = (TextView) convertView;
            if (row == null) {
                row = new TextView(parent.getContext());
                int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
                row.setPadding(pad, pad, pad, pad);
                row.setTextColor(Color.BLACK);
                row.setId(getResources().getIdentifier("tv_str", "id", getContext().getPackageName()));
            }
            row.setText(suggestions.get(position));
            return row;
        }
    }
}
