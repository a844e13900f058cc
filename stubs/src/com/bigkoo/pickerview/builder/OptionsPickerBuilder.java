// Stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry here serves:
// the options picker's settings.
package com.bigkoo.pickerview.builder;

import android.content.Context;
import android.graphics.Color;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

public class OptionsPickerBuilder {
    public final Context context;
    public final OnOptionsSelectListener listener;
    public String titleText = "";
    public int submitColor = Color.parseColor("#057dff");
    public int cancelColor = Color.parseColor("#057dff");
    public int titleBgColor = Color.parseColor("#f5f5f5");
    public int titleColor = Color.BLACK;
    public int titleSize = 18;
    public int subCalSize = 17;
    public int option1;
    public int option2;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public OptionsPickerBuilder setTitleText(String text) {
        titleText = text;
        return this;
    }

    public OptionsPickerBuilder setSubmitColor(int color) {
        submitColor = color;
        return this;
    }

    public OptionsPickerBuilder setCancelColor(int color) {
        cancelColor = color;
        return this;
    }

    public OptionsPickerBuilder setTitleBgColor(int color) {
        titleBgColor = color;
        return this;
    }

    public OptionsPickerBuilder setTitleColor(int color) {
        titleColor = color;
        return this;
    }

    public OptionsPickerBuilder setTitleSize(int sp) {
        titleSize = sp;
        return this;
    }

    public OptionsPickerBuilder setSubCalSize(int sp) {
        subCalSize = sp;
        return this;
    }

    public OptionsPickerBuilder setSelectOptions(int option1) {
        this.option1 = option1;
        return this;
    }

    public OptionsPickerBuilder setSelectOptions(int option1, int option2) {
        this.option1 = option1;
        this.option2 = option2;
        return this;
    }

    public <T> OptionsPickerView<T> build() {
        return new OptionsPickerView<>(this);
    }
}
