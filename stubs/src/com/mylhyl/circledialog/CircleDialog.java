// Stand-in for CircleDialog 2.x/3.x (com.mylhyl.circledialog), which no registry here serves:
// its Builder on Android's AlertDialog (title, text and its colour, positive/negative buttons and their colours).
package com.mylhyl.circledialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mylhyl.circledialog.callback.ConfigButton;
import com.mylhyl.circledialog.params.ButtonParams;

public final class CircleDialog {

    private CircleDialog() {
    }

    public static class Builder {
        private final Activity activity;
        private String title;
        private String text;
        private Integer textColor;
        private String positiveText;
        private View.OnClickListener positiveListener;
        private ConfigButton positiveConfig;
        private String negativeText;
        private View.OnClickListener negativeListener;
        private ConfigButton negativeConfig;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder setTextColor(int color) {
            this.textColor = color;
            return this;
        }

        public Builder setPositive(String text, View.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder configPositive(ConfigButton configButton) {
            this.positiveConfig = configButton;
            return this;
        }

        public Builder setNegative(String text, View.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder configNegative(ConfigButton configButton) {
            this.negativeConfig = configButton;
            return this;
        }

        /**
         * Shows a platform AlertDialog with its default layout and button behaviour, where
         * CircleDialog draws its own rounded dialog views.
         */
        public AlertDialog show() {
            AlertDialog.Builder b = new AlertDialog.Builder(activity).setTitle(title).setMessage(text);
            final AlertDialog[] shown = new AlertDialog[1];
            if (positiveText != null) {
                b.setPositiveButton(positiveText, (d, which) -> click(shown[0], which, positiveListener));
            }
            if (negativeText != null) {
                b.setNegativeButton(negativeText, (d, which) -> click(shown[0], which, negativeListener));
            }
            AlertDialog dialog = b.create();
            shown[0] = dialog;
            dialog.show();
            if (textColor != null) {
                TextView message = dialog.findViewById(android.R.id.message);
                if (message != null) message.setTextColor(textColor);
            }
            style(dialog.getButton(DialogInterface.BUTTON_POSITIVE), positiveConfig);
            style(dialog.getButton(DialogInterface.BUTTON_NEGATIVE), negativeConfig);
            return dialog;
        }

        private static void click(AlertDialog dialog, int which, View.OnClickListener listener) {
            if (listener != null) listener.onClick(dialog.getButton(which));
        }

        /**
         * Only the text colour is carried from ButtonParams to the button here, starting from the
         * button's current colour; CircleDialog's own ButtonParams also set size and background.
         */
        private static void style(Button button, ConfigButton config) {
            if (button == null || config == null) return;
            ButtonParams params = new ButtonParams();
            params.textColor = button.getCurrentTextColor();
            config.onConfig(params);
            button.setTextColor(params.textColor);
        }
    }
}
