// Stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry here serves:
// the time picker as Android's DatePickerDialog, followed by a TimePickerDialog when hours or
// minutes are asked for; the choice is called back as a Date.
package com.bigkoo.pickerview.view;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.text.format.DateFormat;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

public class TimePickerView {
    private final TimePickerBuilder options;

    public TimePickerView(TimePickerBuilder options) {
        this.options = options;
    }

    public void show() {
        final Calendar calendar = Calendar.getInstance();
        final boolean[] type = options.type;
        // Any of year, month or day opens Android's full date dialog here; the library shows only
        // the wheels asked for.
        final boolean askDate = type.length < 3 || type[0] || type[1] || type[2];
        final boolean askTime = type.length > 4 && (type[3] || type[4]);
        if (type.length > 5 && !type[5]) calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (askDate) {
            DatePickerDialog dialog = new DatePickerDialog(options.context, (view, year, month, day) -> {
                calendar.set(year, month, day);
                if (askTime) showTime(calendar);
                else deliver(calendar);
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            dialog.setTitle(options.titleText);
            dialog.show();
        } else {
            showTime(calendar);
        }
    }

    private void showTime(final Calendar calendar) {
        TimePickerDialog dialog = new TimePickerDialog(options.context, (view, hour, minute) -> {
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
            deliver(calendar);
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), DateFormat.is24HourFormat(options.context));
        dialog.setTitle(options.titleText);
        dialog.show();
    }

    private void deliver(Calendar calendar) {
        // Null here; the library passes the clicked view.
        if (options.listener != null) options.listener.onTimeSelect(calendar.getTime(), null);
    }
}
