package com.meltelor.hanniusupplier.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Pages of fragments with tab titles for a ViewPager. The pager starts empty; bind supplies the
 * pages and titles (one title per fragment) and refreshes the pager and any TabLayout set up with it.
 * Only the current page is resumed, which is when BaseFragment runs its lazyLoad.
 */
class MyViewPagerAdapter(fm: FragmentManager) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private var fragments: List<Fragment> = emptyList()
    private var titles: List<String> = emptyList()

    fun bind(fragments: List<Fragment>, titles: List<String>) {
        this.fragments = fragments
        this.titles = titles
        // Needed so the pager and its tabs read the new count; an empty bind leaves no pages.
        notifyDataSetChanged()
    }

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    /**
     * A missing title gives null instead of an exception when there are fewer titles than
     * fragments.
     */
    override fun getPageTitle(position: Int): CharSequence? = titles.getOrNull(position)
}
