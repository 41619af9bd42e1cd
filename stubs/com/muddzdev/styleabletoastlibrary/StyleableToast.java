/*
 * Stand-in for the StyleableToast library (not served here): a plain toast with the text, its
 * colours and the icon on the left.
 */
package com.muddzdev.styleabletoastlibrary;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

public class StyleableToast {

    public static class Builder {
        private final Context context;
        private String text;
        private int textColor;
        private int backgroundColor;
        private int iconResLeft;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder textColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder backgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder iconResLeft(int iconResLeft) {
            this.iconResLeft = iconResLeft;
            return this;
        }

        public void show() {
            Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
            TextView view = new TextView(context);
            view.setText(text);
            view.setTextColor(textColor);
            // The background is a flat ColorDrawable, without the rounded corners the library
            // draws.
            view.setBackgroundColor(backgroundColor);
            view.setPadding(24, 16, 24, 16);
            view.setCompoundDrawablesWithIntrinsicBounds(iconResLeft, 0, 0, 0);
            toast.setView(view);
            toast.show();
        }
    }
}
