/*
 * Holds the selected tab index, starting at 0, and writes a new index only when it differs, so
 * observers do not rerun for the same tab.
 */
package cn.meltavik.netcall.ui.main

import androidx.lifecycle.MutableLiveData

import galbedex.lib.ui.BaseViewModel

class MainViewModel : BaseViewModel() {
    val tabLiveData = MutableLiveData<Int>().apply { value = 0 }

    fun setTabIndex(index: Int) {
        if (tabLiveData.value == null || tabLiveData.value!! != index) {
            tabLiveData.value = index
        }
    }
}
