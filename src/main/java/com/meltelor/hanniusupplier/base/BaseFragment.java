package com.meltelor.hanniusupplier.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the tab and page fragments. initView runs once the view exists (synthetic views work
 * there); lazyLoad runs once per view, when the fragment is first resumed while visible: the
 * current ViewPager page, a page swiped to later, or a fragment shown with add/show.
 * Java, because subclasses use both the property and the getter form (p and getP()).
 */
public abstract class BaseFragment extends Fragment {

    /** Page of a paged list; the first page is 1. */
    public int p = 1;
    /** Rows loaded so far in a paged list. */
    public int mCurrentCounter = 0;

    private boolean viewPrepared = false;
    private boolean loaded = false;

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void lazyLoad();

    /** Return true to receive EventBus events while the view exists. */
    public boolean useEventBus() {
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The fragment manager adds the view to the container itself, so it is not attached here.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (useEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        viewPrepared = true;
        // Reset for each new view, so a fragment whose view was destroyed and rebuilt loads again.
        loaded = false;
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the current page is resumed, so
        // ViewPager pages load from here.
        loadIfVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Covers pagers that resume every page but mark the unseen ones invisible.
        loadIfVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        loadIfVisible();
    }

    @Override
    public void onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Blocks lazyLoad until onViewCreated runs again.
        viewPrepared = false;
        super.onDestroyView();
    }

    private void loadIfVisible() {
        // All five conditions must hold. loaded is set before lazyLoad, so a call that comes back
        // in during it does not load twice.
        if (viewPrepared && !loaded && isResumed() && getUserVisibleHint() && !isHidden()) {
            loaded = true;
            lazyLoad();
        }
    }

    public int getP() {
        return p;
    }

    public void setP(int p) {
        this.p = p;
    }

    public int getMCurrentCounter() {
        return mCurrentCounter;
    }

    public void setMCurrentCounter(int mCurrentCounter) {
        this.mCurrentCounter = mCurrentCounter;
    }

    /** A new parentless "no data" view each time, for an adapter's empty view. */
    public View getEmptyView() {
        return BaseActivity.createEmptyView(requireContext());
    }

    public void hideKeyboard(Activity activity) {
        android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager)
                activity.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        View target = focus != null ? focus : activity.getWindow().getDecorView();
        imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
    }
}
