package com.meltelor.hanniusupplier.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of every screen. onCreate sets the layout and then calls initView, initData and start, in
 * that order: initData and start may read what initView set up.
 * Java, because subclasses use both the property and the getter form (progressDialog and
 * getProgressDialog()).
 */
public abstract class BaseActivity extends AppCompatActivity {

    /** Page of a paged list; the first page is 1. */
    public int p = 1;
    /** Page counter used under this name by PrintOrderActivity. */
    public int P = 1;
    /** Rows loaded so far in a paged list. */
    public int mCurrentCounter = 0;
    /** A plain "loading" dialog, shown and dismissed by the subclasses. */
    public Dialog progressDialog;

    protected abstract int layoutId();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void start();

    /** Return true to receive EventBus events while the activity exists. */
    protected boolean useEventBus() {
        return false;
    }

    /** Sets up the status bar; called after the content view is set. */
    protected void immersionbar() {
        ImmersionBar.with(this).init();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must exist before immersionbar and initView work on it.
        setContentView(layoutId());
        immersionbar();
        // Created before initView, so subclasses can show it from initView, initData or start.
        progressDialog = createProgressDialog(this);
        // EventBus rejects a second register of the same subscriber, hence the check.
        if (useEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        initData();
        start();
    }

    @Override
    protected void onDestroy() {
        // Runs whatever useEventBus returns; the check keeps unregister from being called on a
        // subscriber that was never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Dismissed before the activity goes, so a dialog still showing at destroy does not
        // outlive its window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    public Dialog getProgressDialog() {
        return progressDialog;
    }

    /** This screen, for code that needs an Activity or a Context. */
    public Activity getActivity() {
        return this;
    }

    /** A new parentless "no data" view each time, for an adapter's empty view. */
    public View getEmptyView() {
        return createEmptyView(this);
    }

    public void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        // With nothing focused, the decor view's token is used so the keyboard can still be
        // hidden.
        View target = focus != null ? focus : activity.getWindow().getDecorView();
        imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
    }

    static View createEmptyView(Context context) {
        TextView view = new TextView(context);
        view.setText("暂无数据");
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setTextColor(0xFF999999);
        view.setGravity(Gravity.CENTER);
        // 48dp of space above and below the text.
        int pad = dp(context, 48);
        view.setPadding(0, pad, 0, pad);
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    private static Dialog createProgressDialog(Context context) {
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int pad = dp(context, 20);
        box.setPadding(pad, pad, pad, pad);
        box.addView(new ProgressBar(context));
        TextView msg = new TextView(context);
        msg.setText("加载中...");
        msg.setPadding(0, dp(context, 8), 0, 0);
        box.addView(msg);
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(box);
        // Back closes the dialog; touching outside it does not.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    private static int dp(Context context, int value) {
        // Rounded to the nearest pixel: 20dp at density 2.625 is 52.5 + 0.5 = 53 px.
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
