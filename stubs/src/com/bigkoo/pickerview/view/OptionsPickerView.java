// Stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry here serves:
// the options picker as an AlertDialog with up to three linked NumberPicker wheels; "确定" calls
// back with the selected indexes. Items are shown by their toString().
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

import java.util.Collections;
import java.util.List;

public class OptionsPickerView<T> {
    private final OptionsPickerBuilder options;
    private List<T> options1Items = Collections.emptyList();
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;

    public OptionsPickerView(OptionsPickerBuilder options) {
        this.options = options;
    }

    public void setPicker(List<T> options1Items) {
        setPicker(options1Items, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.options1Items = options1Items != null ? options1Items : Collections.<T>emptyList();
        this.options2Items = options2Items;
        this.options3Items = options3Items;
    }

    public void show() {
        final NumberPicker wheel1 = new NumberPicker(options.context);
        final NumberPicker wheel2 = new NumberPicker(options.context);
        final NumberPicker wheel3 = new NumberPicker(options.context);
        LinearLayout wheels = new LinearLayout(options.context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        for (NumberPicker w : new NumberPicker[]{wheel1, wheel2, wheel3}) {
            w.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            wheels.addView(w, new LinearLayout.LayoutParams(0, -2, 1f));
        }
        fill(wheel1, options1Items, options.option1);
        fill(wheel2, level2(wheel1.getValue()), options.option2);
        fill(wheel3, level3(wheel1.getValue(), wheel2.getValue()), 0);
        wheel1.setOnValueChangedListener((p, old, value) -> {
            fill(wheel2, level2(value), 0);
            fill(wheel3, level3(value, 0), 0);
        });
        wheel2.setOnValueChangedListener((p, old, value) ->
                fill(wheel3, level3(wheel1.getValue(), value), 0));

        TextView title = new TextView(options.context);
        title.setText(options.titleText);
        title.setTextColor(options.titleColor);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, options.titleSize);
        title.setBackgroundColor(options.titleBgColor);
        title.setGravity(Gravity.CENTER);
        int pad = (int) (12 * options.context.getResources().getDisplayMetrics().density);
        title.setPadding(pad, pad, pad, pad);

        final AlertDialog dialog = new AlertDialog.Builder(options.context)
                .setCustomTitle(title)
                .setView(wheels)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", null)
                .create();
        dialog.show();
        final Button submit = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        Button cancel = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        style(submit, options.submitColor);
        style(cancel, options.cancelColor);
        submit.setOnClickListener(v -> {
            dialog.dismiss();
            if (options.listener != null && !options1Items.isEmpty()) {
                options.listener.onOptionsSelect(wheel1.getValue(), value(wheel2), value(wheel3), submit);
            }
        });
    }

    private void style(Button button, int color) {
        if (button == null) return;
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, options.subCalSize);
    }

    private static int value(NumberPicker wheel) {
        return wheel.getVisibility() == NumberPicker.VISIBLE ? wheel.getValue() : 0;
    }

    private List<T> level2(int option1) {
        if (options2Items == null || option1 >= options2Items.size()) return null;
        return options2Items.get(option1);
    }

    private List<T> level3(int option1, int option2) {
        if (options3Items == null || option1 >= options3Items.size()) return null;
        List<List<T>> l = options3Items.get(option1);
        if (l == null || option2 >= l.size()) return null;
        return l.get(option2);
    }

    private static void fill(NumberPicker wheel, List<?> items, int selected) {
        if (items == null || items.isEmpty()) {
            wheel.setVisibility(NumberPicker.GONE);
            return;
        }
        wheel.setVisibility(NumberPicker.VISIBLE);
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            // Labels here come from toString() alone; the library shows an item that implements
            // its picker-data interface by the text that interface returns, and uses toString()
            // only for other items.
            labels[i] = String.valueOf(items.get(i));
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(labels.length - 1);
        wheel.setDisplayedValues(labels);
        wheel.setWrapSelectorWheel(false);
        wheel.setValue(Math.max(0, Math.min(selected, labels.length - 1)));
    }
}
