/*
 * Pages through a fixed list of ready-made views: each page's key object is the view itself, added
 * on instantiate and removed on destroy.
 */
package com.meltelor.hanniusupplier.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class MyViewPagerGoodsDetailsAdapter extends PagerAdapter {
    private List<View> mListViews;

    public MyViewPagerGoodsDetailsAdapter(List<View> mListViews) {
        this.mListViews = mListViews;//构造方法，参数是我们的页卡
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(mListViews.get(position));//删除页卡
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {  //这个方法用来实例化页卡
        container.addView(mListViews.get(position), 0);//添加页卡
        return mListViews.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return mListViews == null ? 0 : mListViews.size();//返回页卡的数量
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity works because instantiateItem returns the very view it added.
        return view == object;
    }
}
