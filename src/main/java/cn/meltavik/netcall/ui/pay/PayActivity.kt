/*
 * Shows a dialog-style payment window where the user picks one goods from a three-column grid and
 * pays through PayViewModel. onCreate binds the layout and ViewModel, sizes the window, starts
 * loadGoods, and observes the ViewModel's loading and result LiveData. A single loading dialog
 * follows both the order and the query loading states. A payment success finishes with RESULT_OK,
 * and a timeout goes through the same back handling as the user pressing back. The grid adapter
 * reads goodsList straight from the ViewModel, and the "goods" binding adapter redraws the whole
 * grid whenever the bound data changes.
 */
package cn.meltavik.netcall.ui.pay

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.databinding.BindingAdapter
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.crypto.DisplayUtils
import cn.meltavik.netcall.databinding.PayActivityBinding
import cn.meltavik.netcall.databinding.VipGoodsItemBinding
import cn.meltavik.netcall.ui.dialog.LoadingDialog
import com.github.dormedor.pay.PayViewModel
import galbedex.lib.entity.EventObserver
import galbedex.lib.entity.Goods
import galbedex.lib.utils.AppUtils
import org.greenrobot.eventbus.EventBus
import xyz.talvenor.netcall.R

class PayActivity : FragmentActivity() {

    private lateinit var viewModel: PayViewModel
    private lateinit var binding: PayActivityBinding

    /**
     * Created lazily and shared by both loading states, so a false value from either state
     * dismisses it.
     */
    private val loadDialog: LoadingDialog by lazy { LoadingDialog(this) }

    /**
     * Both false and null dismiss the dialog.
     */
    private fun onPayStateChanged(newValue: Boolean?) {
        if (newValue == true) {
            loadDialog.setMessage("支付中...")
            loadDialog.show()
        } else {
            loadDialog.dismiss()
        }
    }

    private fun onQueryStateChanged(newValue: Boolean?) {
        if (newValue == true) {
            loadDialog.setMessage("支付结果查询中...")
            loadDialog.show()
        } else {
            loadDialog.dismiss()
        }
    }

    private fun onPayClicked(view: View) {
        // Clicks do nothing until a non-empty goods list has loaded.
        val list = viewModel.goodsList.value
        if (list != null && list.isNotEmpty()) {
            viewModel.placeOrder(this@PayActivity)
        }
    }

    override fun onBackPressed() {
        // The cancel event is posted only for users who are not VIP, before the normal back
        // handling.
        if (!AppUtils.isVip) {
            EventBus.getDefault().post("cn.patana.animcamera.ACTION_ON_CANCEL_PAY")
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Android requires window features to be requested before the content view is set.
        window.requestFeature(Window.FEATURE_NO_TITLE)
        setFinishOnTouchOutside(false)
        binding = DataBindingUtil.setContentView(this, R.layout.pay_activity)
        binding.lifecycleOwner = this
        viewModel = ViewModelProvider(this).get(PayViewModel::class.java)
        binding.viewModel = viewModel
        viewModel.bindLifecycle(lifecycle)
        viewModel.setContext(this)
        // Zero padding and a transparent background let the layout's own shape show as the dialog
        // edge.
        window.decorView.setPadding(0, 0, 0, 0)
        window.setBackgroundDrawable(ColorDrawable(0x00000000))
        val layoutParams = window.attributes
        // The dialog-style window is the screen width minus 40 units (converted through DisplayUtils.dp2px),
        // with height fitted to content.
        layoutParams.width = DisplayUtils.getScreenWidth() - DisplayUtils.dp2px(40f)
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = layoutParams
        viewModel.loadGoods()
        viewModel.orderLoading.observe(this, Observer(::onPayStateChanged))
        viewModel.queryLoading.observe(this, Observer(::onQueryStateChanged))
        viewModel.paySuccessEvent.observe(this, EventObserver {
            setResult(Activity.RESULT_OK)
            finish()
        })
        // Reuses onBackPressed, so a timeout also posts the cancel event for users who are not
        // VIP.
        viewModel.payTimeoutEvent.observe(this, EventObserver {
            this.onBackPressed()
        })
        binding.recyclerView.also {
            it.layoutManager = GridLayoutManager(this, 3)
            it.adapter = GoodsAdapter()
        }
        binding.tvPay.setOnClickListener(::onPayClicked)
    }

    override fun onResume() {
        super.onResume()
        // Returning to the foreground clears any leftover order-loading state, unless a result
        // query is still running.
        if (viewModel.queryLoading.value != true) {
            viewModel.orderLoading.value = false
        }
    }

    private inner class GoodsAdapter : RecyclerView.Adapter<GoodsViewHolder>() {

        /**
         * With goods ids 1, 2 and 3 and item 2 clicked, only 2 ends up checked. Assigning the list
         * back to itself dispatches it, which reaches updateAdapter through data binding.
         */
        private fun onGoodsClicked(goodsBinding: VipGoodsItemBinding, clickedView: View) {
            val list = viewModel.goodsList.value
            if (list != null) {
                for (goods in list) {
                    goods.checked = goods.id == goodsBinding.goods!!.id
                }
            }
            viewModel.goodsList.value = viewModel.goodsList.value
        }

        override fun onBindViewHolder(holder: GoodsViewHolder, position: Int) {
            // This relies on getItemCount returning 0 while the list is null.
            val goods = viewModel.goodsList.value!![position]
            holder.goodsBinding.goods = goods
            // The flag is OR-ed in, so other paint flags stay and re-applying it on recycled views
            // has no extra effect.
            holder.goodsBinding.tvOriginPrice.paintFlags =
                holder.goodsBinding.tvOriginPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            // Binding immediately makes a recycled view show its new goods in this layout pass
            // rather than a later frame.
            holder.goodsBinding.executePendingBindings()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GoodsViewHolder {
            val binding = VipGoodsItemBinding.inflate(layoutInflater, parent, false)
            // The listener reads goodsBinding.goods at click time, so it keeps working after the
            // holder is rebound to other goods.
            binding.root.setOnClickListener {
                onGoodsClicked(binding, it)
            }
            return GoodsViewHolder(binding)
        }

        override fun getItemCount(): Int {
            return viewModel.goodsList.value?.size ?: 0
        }
    }

    private inner class GoodsViewHolder(val goodsBinding: VipGoodsItemBinding) :
        RecyclerView.ViewHolder(goodsBinding.root)


    companion object {
        /**
         * Data binding calls this when the value bound to a RecyclerView's goods attribute
         * changes. The data is ignored and the entire adapter is refreshed, because the adapter
         * reads the list from the ViewModel itself.
         */
        @JvmStatic
        @BindingAdapter(requireAll = false, value = ["goods"])
        @SuppressLint("NotifyDataSetChanged")
        fun updateAdapter(recyclerView: RecyclerView, data: List<Goods>?) {
            recyclerView.adapter?.notifyDataSetChanged()
        }
    }
}
