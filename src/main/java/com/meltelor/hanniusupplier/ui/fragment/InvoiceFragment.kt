/*
 * Shows invoices in a RecyclerView driven by InvoiceAdapter. lazyLoad fills the list with three
 * rows and then calls getDataFromServer. Tapping any row opens InvoiceElectronicActivity with type
 * 1. Scrolling to the end either ends paging or increments p and fetches again.
 */
package com.meltelor.hanniusupplier.ui.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.adapter.InvoiceAdapter
import com.meltelor.hanniusupplier.base.BaseFragment
import com.meltelor.hanniusupplier.bean.OrderMain2Bean
import com.meltelor.hanniusupplier.ui.activity.InvoiceElectronicActivity
import com.meltelor.hanniusupplier.http.UriConstant
import kotlinx.android.synthetic.main.fragment_after_sale.*
import org.jetbrains.anko.startActivity

//发票
class InvoiceFragment : BaseFragment() {
    /**
     * Built on first access, so initView and lazyLoad both use this one instance.
     */
    private val adapter: InvoiceAdapter by lazy { InvoiceAdapter() }

    override fun getLayoutId() = R.layout.fragment_after_sale
    private var index: Int? = null
    override fun initView() {
        // The !! throws if the fragment was created without an arguments bundle.
        index = arguments!!.getInt("index")
        rv.layoutManager = LinearLayoutManager(requireActivity())
        rv.adapter = adapter
        adapter.setOnItemClickListener { adapter, view, position ->
            requireActivity().startActivity<InvoiceElectronicActivity>("type" to 1)

        }
        // The check is true when the last request returned a short page. For example, with p at 2,
        // fewer items than two full pages ends loading.
        adapter?.setOnLoadMoreListener({
            // pages hold 15 items; fewer loaded than that means no more pages
            if (mCurrentCounter < p * UriConstant.COUNT_SIZE) {
                adapter?.loadMoreEnd()
            } else {
                p++
                getDataFromServer("")
            }
        }, rv)

        mSwipeRefresh.setOnRefreshListener {
        }
    }

    override fun lazyLoad() {
        // The same bean object is added three times, so a change to it shows in all three rows.
        val beans = ArrayList<OrderMain2Bean>()
        val bean = OrderMain2Bean()
        beans.add(bean)
        beans.add(bean)
        beans.add(bean)
        adapter.setNewData(beans)
        getDataFromServer("")
    }

    /**
     * Both callers pass an empty string.
     */
    fun getDataFromServer(str: String) {

    }


}
