/*
 * Loads contacts in two stages. It shows the list last stored in MMKV under "contacts" at once. It
 * then reads the device contacts on the app's background executor, posts them, clears loading and
 * stores them as the new cache.
 */
package cn.meltavik.netcall.ui.contact

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.util.crypto.ToastUtils
import cn.meltavik.netcall.MyApplication
import cn.meltavik.netcall.audio.ContactLoader
import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV
import galbedex.lib.entity.Contact
import galbedex.lib.ui.BaseViewModel

class ContactViewModel : BaseViewModel() {
  val contacts: MutableLiveData<List<Contact>> = MutableLiveData()
  val loading = MutableLiveData(false)

  fun loadContacts(context: Context) {
    // "[]" makes the first run show an empty list rather than null.
    val cache = MMKV.defaultMMKV().decodeString("contacts") ?: "[]"
    contacts.value = MyApplication.gson.fromJson(
        cache, object : TypeToken<List<Contact>>() {}.type
    )
    loading.value = true
    MyApplication.getInstance().getBackgroundExecutor().execute {
      val result = ContactLoader.loadContacts(context)
      if (result.isEmpty()) {
        ToastUtils.show("未在手机通讯录发现手机号码")
      }
      // postValue is used because this runs off the main thread.
      contacts.postValue(result)
      loading.postValue(false)
      // Even an empty result overwrites the stored list.
      MMKV.defaultMMKV().encode("contacts", MyApplication.gson.toJson(result))
    }
  }
}
