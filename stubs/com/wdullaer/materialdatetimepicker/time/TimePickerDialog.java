// Stand-in for materialdatetimepicker's TimePickerDialog (the served 4.2.3 lacks setters the code calls): a
// framework DialogFragment (the callers show it on Activity.getFragmentManager()) in which an hour and a
// minute NumberPicker choose the time, and OK reports it to the listener (seconds are always 0).
//
// The header shows the time being chosen, in the header typeface on the header colour; the field last moved
// (the hour at first) is drawn in the selected colour and the other in the unselected colour. The circle
// typeface goes to the pickers' text fields. In 12-hour mode the hours read "12 AM" ... "11 PM".
package com.wdullaer.materialdatetimepicker.time;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Locale;

/**
 * Stands in for the library's time picker with a plain AlertDialog, rebuilt in onCreateDialog from
 * the fields that newInstance and the setters fill. The setters only store values, so they take
 * effect only when called before the dialog is created. In this stub the fields are not written to
 * the saved-instance Bundle, so a dialog the system recreates starts at 00:00 with no listener and
 * default styling.
 */
@SuppressWarnings("deprecation")
public class TimePickerDialog extends DialogFragment {

    public interface OnTimeSetListener {
        void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second);
    }

    private OnTimeSetListener listener;
    private int hour;
    private int minute;
    private boolean is24HourMode;

    private Typeface headerTypeface;
    private Typeface circleTypeface;
    private Integer headerColor;
    private Integer selectedColor;
    private Integer unselectedColor;
    private String okText;
    private String cancelText;

    private TextView hourText;
    private TextView minuteText;
    private boolean minuteSelected;

    public TimePickerDialog() {
    }

    public static TimePickerDialog newInstance(OnTimeSetListener listener, int hourOfDay, int minute, boolean is24HourMode) {
        TimePickerDialog dialog = new TimePickerDialog();
        dialog.listener = listener;
        dialog.hour = hourOfDay;
        dialog.minute = minute;
        dialog.is24HourMode = is24HourMode;
        return dialog;
    }

    public void setCustomHeaderTypeface(Typeface typeface) {
        headerTypeface = typeface;
    }

    public void setHeaderColor(int color) {
        headerColor = color;
    }

    public void setCustomCircleViewTypeface(Typeface typeface) {
        circleTypeface = typeface;
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
    }

    public void setUnselectedColor(int color) {
        unselectedColor = color;
    }

    public void setOkText(String text) {
        okText = text;
    }

    public void setCancelText(String text) {
        cancelText = text;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getActivity();

        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER);
        int padding = dp(context, 16);
        header.setPadding(padding, padding, padding, padding);
        if (headerColor != null) header.setBackgroundColor(headerColor);
        hourText = headerText(context);
        TextView colon = headerText(context);
        colon.setText(":");
        minuteText = headerText(context);
        header.addView(hourText);
        header.addView(colon);
        header.addView(minuteText);

        // Two NumberPickers do the choosing here, whereas the library draws a clock face on which
        // the hour and then the minute are tapped or dragged.
        final NumberPicker hourPicker = new NumberPicker(context);
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        String[] hours = new String[24];
        for (int h = 0; h < 24; h++) hours[h] = hourLabel(h);
        hourPicker.setDisplayedValues(hours);
        hourPicker.setValue(hour);

        final NumberPicker minutePicker = new NumberPicker(context);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        String[] minutes = new String[60];
        for (int m = 0; m < 60; m++) minutes[m] = twoDigits(m);
        minutePicker.setDisplayedValues(minutes);
        minutePicker.setValue(minute);

        hourPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                hour = newVal;
                minuteSelected = false;
                showTime();
            }
        });
        minutePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                minute = newVal;
                minuteSelected = true;
                showTime();
            }
        });
        if (circleTypeface != null) {
            applyTypeface(hourPicker, circleTypeface);
            applyTypeface(minutePicker, circleTypeface);
        }

        LinearLayout pickers = new LinearLayout(context);
        pickers.setGravity(Gravity.CENTER);
        pickers.addView(hourPicker);
        pickers.addView(minutePicker);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(pickers, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        showTime();

        return new AlertDialog.Builder(context)
                .setView(root)
                .setPositiveButton(okText != null ? okText : context.getString(android.R.string.ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                hour = hourPicker.getValue();
                                minute = minutePicker.getValue();
                                if (listener != null) listener.onTimeSet(TimePickerDialog.this, hour, minute, 0);
                            }
                        })
                .setNegativeButton(cancelText != null ? cancelText : context.getString(android.R.string.cancel), null)
                .create();
    }

    private TextView headerText(Context context) {
        TextView text = new TextView(context);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
        if (headerTypeface != null) text.setTypeface(headerTypeface);
        return text;
    }

    private void showTime() {
        if (is24HourMode) {
            hourText.setText(twoDigits(hour));
            minuteText.setText(twoDigits(minute));
        } else {
            hourText.setText(String.valueOf(hour % 12 == 0 ? 12 : hour % 12));
            minuteText.setText(twoDigits(minute) + (hour < 12 ? " AM" : " PM"));
        }
        if (selectedColor != null) (minuteSelected ? minuteText : hourText).setTextColor(selectedColor);
        if (unselectedColor != null) (minuteSelected ? hourText : minuteText).setTextColor(unselectedColor);
    }

    private String hourLabel(int hourOfDay) {
        if (is24HourMode) return twoDigits(hourOfDay);
        int h = hourOfDay % 12 == 0 ? 12 : hourOfDay % 12;
        return h + (hourOfDay < 12 ? " AM" : " PM");
    }

    private static String twoDigits(int value) {
        return String.format(Locale.getDefault(), "%02d", value);
    }

    private static void applyTypeface(View view, Typeface typeface) {
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(typeface);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) applyTypeface(group.getChildAt(i), typeface);
        }
    }

    private static int dp(Context context, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }
}
