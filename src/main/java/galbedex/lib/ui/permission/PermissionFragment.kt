/*
 * Renders one clickable text row per PermissionItem inside a scroll view, showing its title,
 * current grant status and reason, and each row opens the app's system detail page. setData and
 * onResume both rebuild the rows through refresh, which does nothing while no view exists, so
 * items set before onCreateView first appear at onResume.
 */
package galbedex.lib.ui.permission

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import galbedex.lib.entity.PermissionItem
import galbedex.lib.utils.AppUtils

/**
 * 权限管理：列出权限、用途和当前状态，点击进入系统设置修改
 */
class PermissionFragment : Fragment() {
    private var items: List<PermissionItem> = emptyList()
    private var listView: LinearLayout? = null

    /**
     * Replaces the whole list; the rows are redrawn at once only if the view already exists.
     */
    fun setData(items: List<PermissionItem>) {
        this.items = items
        refresh()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val list = LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }
        listView = list
        return ScrollView(inflater.context).apply { addView(list) }
    }

    override fun onResume() {
        super.onResume()
        // The state may have changed in the system settings
        refresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        listView = null
    }

    private fun refresh() {
        // Null before onCreateView and after onDestroyView, which clears it so the destroyed
        // layout is not held.
        val list = listView ?: return
        list.removeAllViews()
        for (item in items) {
            // The status is read on every refresh and never stored, so returning from settings
            // shows what the user changed there.
            val granted = ContextCompat.checkSelfPermission(list.context, item.permission) ==
                    PackageManager.PERMISSION_GRANTED
            list.addView(TextView(list.context).apply {
                text = "${item.title}（${if (granted) "已开启" else "未开启"}）\n${item.reason}"
                setPadding(48, 32, 48, 32)
                setOnClickListener { AppUtils.jumpToSysAppDetail(it.context) }
            })
        }
    }
}
