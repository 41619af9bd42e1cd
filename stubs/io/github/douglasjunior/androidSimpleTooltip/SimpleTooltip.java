/*
 * Stand-in for the SimpleTooltip library (not served here): a popup with the content view shown
 * by the anchor, closed by a touch outside or inside as the builder says. Arrow and overlay are
 * not drawn.
 */
package io.github.douglasjunior.androidSimpleTooltip;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class SimpleTooltip {

    private final Builder builder;
    private final PopupWindow popupWindow;

    private SimpleTooltip(Builder builder) {
        this.builder = builder;
        View content = LayoutInflater.from(builder.context).inflate(builder.contentView, null);
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(builder.dismissOnOutsideTouch);
        if (builder.dismissOnInsideTouch) {
            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
        }
    }

    public void show() {
        // Always drops the popup below the anchor, with gravity only aligning it sideways; the
        // library places the tooltip on the side gravity names, such as above the anchor for TOP.
        popupWindow.showAsDropDown(builder.anchorView, 0, 0, builder.gravity);
    }

    public static class Builder {
        private final Context context;
        private View anchorView;
        private int gravity;
        private boolean dismissOnOutsideTouch;
        private boolean dismissOnInsideTouch;
        private int contentView;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder anchorView(View anchorView) {
            this.anchorView = anchorView;
            return this;
        }

        public Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder dismissOnOutsideTouch(boolean dismissOnOutsideTouch) {
            this.dismissOnOutsideTouch = dismissOnOutsideTouch;
            return this;
        }

        public Builder dismissOnInsideTouch(boolean dismissOnInsideTouch) {
            this.dismissOnInsideTouch = dismissOnInsideTouch;
            return this;
        }

        public Builder showArrow(boolean showArrow) {
            return this;
        }

        public Builder overlayMatchParent(boolean overlayMatchParent) {
            return this;
        }

        public Builder contentView(int contentView) {
            this.contentView = contentView;
            return this;
        }

        public Builder transparentOverlay(boolean transparentOverlay) {
            return this;
        }

        public SimpleTooltip build() {
            return new SimpleTooltip(this);
        }
    }
}
