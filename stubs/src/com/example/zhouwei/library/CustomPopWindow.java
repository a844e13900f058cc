// Stand-in for CustomPopWindow (com.example.zhouwei.library), which no registry here serves:
// its builder on Android's PopupWindow, with the optional dimmed background behind it.
package com.example.zhouwei.library;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class CustomPopWindow {
    private final Context context;
    private final PopupWindow popupWindow;
    private final boolean backgroundDark;
    private final float bgDarkAlpha;

    private CustomPopWindow(PopupWindowBuilder builder) {
        context = builder.context;
        backgroundDark = builder.backgroundDark;
        bgDarkAlpha = builder.bgDarkAlpha;
        View view = builder.view;
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        popupWindow = new PopupWindow(view, builder.width, builder.height);
        // Focus and outside touch are fixed on here; the library's builder can set both, with true
        // as default.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOnDismissListener(() -> setWindowAlpha(1f));
    }

    public CustomPopWindow showAsDropDown(View anchor) {
        if (backgroundDark) setWindowAlpha(bgDarkAlpha);
        popupWindow.showAsDropDown(anchor);
        return this;
    }

    public void dissmiss() {
        popupWindow.dismiss();
    }

    private void setWindowAlpha(float alpha) {
        if (!backgroundDark || !(context instanceof Activity)) return;
        Window window = ((Activity) context).getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = alpha;
        window.setAttributes(lp);
    }

    public static class PopupWindowBuilder {
        private final Context context;
        private View view;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private boolean backgroundDark;
        private float bgDarkAlpha = 0.7f;

        public PopupWindowBuilder(Context context) {
            this.context = context;
        }

        public PopupWindowBuilder setView(View view) {
            this.view = view;
            return this;
        }

        public PopupWindowBuilder enableBackgroundDark(boolean enable) {
            this.backgroundDark = enable;
            return this;
        }

        public PopupWindowBuilder setBgDarkAlpha(float alpha) {
            this.bgDarkAlpha = alpha;
            return this;
        }

        public PopupWindowBuilder size(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public CustomPopWindow create() {
            return new CustomPopWindow(this);
        }
    }
}
