/*
 * Shows the call history as a vertical list held in CallRecordViewModel. The adapter reads
 * shownRecords directly instead of keeping its own copy, so the binding adapter updateAdapter only
 * needs to call notifyDataSetChanged when the bound records change. Records are reloaded whenever
 * the fragment becomes visible after being hidden.
 */
package cn.meltavik.netcall.ui.record

import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.util.crypto.HexUtils

import cn.meltavik.netcall.databinding.CallRecordFragmentBinding
import cn.meltavik.netcall.databinding.RecordItemBinding

import kotlin.jvm.JvmStatic

import java.text.SimpleDateFormat

import galbedex.lib.entity.CallRecord
import galbedex.lib.ui.BaseBindingFragment
import galbedex.lib.utils.AppUtils

import xyz.talvenor.netcall.R

class CallRecordFragment : BaseBindingFragment<CallRecordViewModel, CallRecordFragmentBinding>() {
    override fun getViewModelClass() = CallRecordViewModel::class.java

    override fun getLayoutId() = R.layout.call_record_fragment

    /**
     * Runs when the hidden state changes. Becoming visible again reloads the records, so calls
     * made in the meantime appear.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        if(!hidden) {
            viewModel.loadRecords()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.viewModel = viewModel

        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            // The adapter is an inner class so each call can read viewModel.shownRecords. It holds
            // no data of its own.
            adapter = CallRecordAdapter()
        }
    }

    private class RecordViewHolder constructor(
        val itemBinding: RecordItemBinding
    ) : RecyclerView.ViewHolder(itemBinding.root)

    private inner class CallRecordAdapter : RecyclerView.Adapter<RecordViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecordViewHolder {
            val itemBinding = RecordItemBinding.inflate(
                layoutInflater, parent, false
            )
            return RecordViewHolder(itemBinding)
        }

        override fun getItemCount(): Int {
            // Zero when shownRecords has no value, so the list then draws no rows.
            return viewModel.shownRecords.value?.size ?: 0
        }

        override fun onBindViewHolder(holder: RecordViewHolder, position: Int) {
            viewModel.shownRecords.value?.also {
                val record = it[position]
                record ?: return

                // Shows the other party. If the logged-in user was the one called, the caller is
                // shown; otherwise the called user is shown.
                if(record.calledId == AppUtils.getLoginRespData()?.userInfo?.id) {
                    holder.itemBinding.phone = record.callerUsername
                } else {
                    holder.itemBinding.phone = record.calledUsername
                }
                // A null duration shows no state, so a recycled row does not keep the previous
                // record's text.
                holder.itemBinding.state = null
                // A duration above zero is formatted with HexUtils.formatDuration. Zero or less
                // shows 未接通. A null duration leaves the state cleared.
                if(record.duration != null) {
                    if (record.duration!! > 0) {
                        holder.itemBinding.state = HexUtils.formatDuration(record.duration!!)
                    } else {
                        holder.itemBinding.state = "未接通"
                    }
                }
                // Minute precision in the device's default time zone, for example 2020-01-01
                // 09:05. A new formatter is built for each row.
                holder.itemBinding.time = SimpleDateFormat("yyyy-MM-dd HH:mm")
                    .format(record.time)

                // Applies phone, state and time at once, so the row has them before RecyclerView
                // measures it.
                holder.itemBinding.executePendingBindings()
            }
        }

    }

    companion object {
        @JvmStatic
        @BindingAdapter(
            value = [
                "records"
            ],
            requireAll = false
        )
        /**
         * data is not read, because the adapter re-reads shownRecords itself. Any change to the
         * bound records, including a swap between the sent and received lists, redraws the whole
         * list.
         */
        fun updateAdapter(
            recyclerView: RecyclerView,
            data: List<CallRecord>?
        ) {
            recyclerView.adapter?.notifyDataSetChanged()
        }
    }
}
