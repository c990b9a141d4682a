// Stand-in for com.geniusforapp.fancydialog.FancyAlertDialog (FancyDialog, not served): a dialog with
// an image, a title, a subtitle and a negative and a positive button in the given colour resources.
package com.geniusforapp.fancydialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Builds the dialog's whole view in code: a white vertical panel with 16 dp padding holding an
 * optional 64 dp image, a centred title and subtitle, and a row of two equal-width buttons. The
 * Builder only stores values until build(). Each button passes a tap to its listener along with
 * this dialog. When no listener was set, the tap dismisses the dialog instead. A colour resource
 * of 0 leaves that button gray.
 */
public class FancyAlertDialog extends Dialog {

    public interface OnPositiveClicked {
        void OnClick(View view, Dialog dialog);
    }

    public interface OnNegativeClicked {
        void OnClick(View view, Dialog dialog);
    }

    public static class Builder {
        private final Context context;
        private Drawable image;
        private String title;
        private String subTitle;
        private int negativeColor;
        private int positiveColor;
        private String negativeText;
        private String positiveText;
        private OnNegativeClicked onNegativeClicked;
        private OnPositiveClicked onPositiveClicked;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setImageDrawable(Drawable image) {
            this.image = image;
            return this;
        }

        public Builder setTextTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTextSubTitle(String subTitle) {
            this.subTitle = subTitle;
            return this;
        }

        /** A colour resource. */
        public Builder setNegativeColor(int colorRes) {
            this.negativeColor = colorRes;
            return this;
        }

        /** A colour resource. */
        public Builder setPositiveColor(int colorRes) {
            this.positiveColor = colorRes;
            return this;
        }

        public Builder setNegativeButtonText(String text) {
            this.negativeText = text;
            return this;
        }

        public Builder setPositiveButtonText(String text) {
            this.positiveText = text;
            return this;
        }

        public Builder setOnNegativeClicked(OnNegativeClicked listener) {
            this.onNegativeClicked = listener;
            return this;
        }

        public Builder setOnPositiveClicked(OnPositiveClicked listener) {
            this.onPositiveClicked = listener;
            return this;
        }

        public FancyAlertDialog build() {
            return new FancyAlertDialog(this);
        }
    }

    private FancyAlertDialog(final Builder b) {
        super(b.context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = b.context;
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(Color.WHITE);
        if (b.image != null) {
            ImageView image = new ImageView(context);
            image.setImageDrawable(b.image);
            root.addView(image, new LinearLayout.LayoutParams(pad * 4, pad * 4));
        }
        TextView title = new TextView(context);
        title.setText(b.title);
        title.setTextColor(Color.BLACK);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        title.setGravity(Gravity.CENTER);
        root.addView(title);
        TextView subTitle = new TextView(context);
        subTitle.setText(b.subTitle);
        subTitle.setTextColor(Color.DKGRAY);
        subTitle.setGravity(Gravity.CENTER);
        root.addView(subTitle);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setPadding(0, pad, 0, 0);
        final Button negative = button(context, b.negativeText, b.negativeColor);
        final Button positive = button(context, b.positiveText, b.positiveColor);
        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (b.onNegativeClicked != null) b.onNegativeClicked.OnClick(v, FancyAlertDialog.this);
                else dismiss();
            }
        });
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (b.onPositiveClicked != null) b.onPositiveClicked.OnClick(v, FancyAlertDialog.this);
                else dismiss();
            }
        });
        LinearLayout.LayoutParams half = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        buttons.addView(negative, half);
        buttons.addView(positive, new LinearLayout.LayoutParams(half));
        root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    private static Button button(Context context, String text, int colorRes) {
        Button button = new Button(context);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(colorRes != 0 ? ContextCompat.getColor(context, colorRes) : Color.GRAY);
        return button;
    }
}
