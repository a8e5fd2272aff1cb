// Stand-in for RadioGroupPlus (not served): a LinearLayout that groups the RadioButtons found anywhere
// among its descendants, not only its direct children, so that at most one of them is checked.
//
// Buttons are found when a child is added (a layout adds each child with its subtree already inflated);
// a button without an id gets a generated one. The group takes each button's
// CompoundButton.OnCheckedChangeListener for itself. Checking a button (by click or setChecked) unchecks
// the one checked before and tells the listener the new id; unchecking the checked button in code tells
// the listener View.NO_ID.
package worker8.com.github.radiogroupplus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

public class RadioGroupPlus extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(RadioGroupPlus group, int checkedId);
    }

    private int checkedId = View.NO_ID;
    private boolean updating;
    private OnCheckedChangeListener onCheckedChangeListener;

    private final CompoundButton.OnCheckedChangeListener buttonListener =
            new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                    if (!updating) buttonChanged(button, isChecked);
                }
            };

    public RadioGroupPlus(Context context) {
        super(context);
        init();
    }

    public RadioGroupPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        super.setOnHierarchyChangeListener(new OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                adopt(child);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
                release(child);
            }
        });
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        onCheckedChangeListener = listener;
    }

    private void adopt(View view) {
        if (view instanceof RadioButton) {
            RadioButton button = (RadioButton) view;
            if (button.getId() == View.NO_ID) button.setId(View.generateViewId());
            button.setOnCheckedChangeListener(buttonListener);
            if (button.isChecked()) buttonChanged(button, true);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) adopt(group.getChildAt(i));
        }
    }

    private void release(View view) {
        if (view instanceof RadioButton) {
            ((RadioButton) view).setOnCheckedChangeListener(null);
            if (view.getId() == checkedId) checkedId = View.NO_ID;
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) release(group.getChildAt(i));
        }
    }

    private void buttonChanged(CompoundButton button, boolean isChecked) {
        int id = button.getId();
        if (isChecked) {
            if (id == checkedId) return;
            if (checkedId != View.NO_ID) {
                View previous = findViewById(checkedId);
                if (previous instanceof CompoundButton) {
                    updating = true;
                    ((CompoundButton) previous).setChecked(false);
                    updating = false;
                }
            }
            setCheckedId(id);
        } else if (id == checkedId) {
            setCheckedId(View.NO_ID);
        }
    }

    private void setCheckedId(int id) {
        checkedId = id;
        if (onCheckedChangeListener != null) onCheckedChangeListener.onCheckedChanged(this, id);
    }
}
