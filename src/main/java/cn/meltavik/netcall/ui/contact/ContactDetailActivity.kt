/*
 * Shows one contact that arrives as JSON and offers two ways to call its number: an anonymous call
 * and a plain dial. onCreate fills the view model's name, phone and initial fields and then asks
 * it to look up the number's area. Both call rows first check call time. When no call time remains
 * and charging is on, they show a top-up dialog instead of calling. Otherwise they need the
 * microphone permission before handing the phone number to Navigator.openCall. The permission
 * check only prompts and returns false, so after granting, the user has to tap the row again.
 */
package cn.meltavik.netcall.ui.contact

import android.Manifest
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import app.installer.ActivityPermissionRequester
import cn.meltavik.netcall.MyApplication
import cn.meltavik.netcall.audio.CallUtils
import cn.meltavik.netcall.audio.Navigator
import cn.meltavik.netcall.databinding.ContactDetailActivityBinding
import cn.meltavik.netcall.ui.pay.PayActivity
import galbedex.lib.entity.Contact
import galbedex.lib.ui.BaseBindingActivity
import galbedex.lib.utils.AppUtils
import xyz.talvenor.netcall.R

class ContactDetailActivity : BaseBindingActivity<ContactDetailViewModel, ContactDetailActivityBinding>() {
    override fun getLayoutId(): Int = R.layout.contact_detail_activity
    override fun getViewModelClass(): Class<ContactDetailViewModel> = ContactDetailViewModel::class.java
    
    /**
     * Created in onCreate before any click listener is set, so every later use finds it
     * initialised.
     */
    private lateinit var permissionRequester: ActivityPermissionRequester
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        permissionRequester = ActivityPermissionRequester(this)
        binding.viewModel = viewModel
        
        binding.backView.setOnClickListener { 
            finish()
        }

        // The extra is filled by ContactFragment with the Gson form of the tapped Contact, so it
        // must be parsed before any view model field is set.
        val contact = MyApplication.gson.fromJson(
            intent.getStringExtra("contact_json"),
            Contact::class.java
        )
        
        // Name and phone must be in place before queryArea, which reads phone.value!! as its cache
        // key and query parameter.
        viewModel.contactName.value = contact.name
        viewModel.phone.value = contact.phone
        // The first character of the name becomes the avatar letter; an empty or null name leaves
        // it blank.
        viewModel.initial.value = contact.name?.take(1)
        // Called after the phone is set, because queryArea reads it without a null check.
        viewModel.queryArea()
        
        binding.anonymousLayout.setOnClickListener {
            // The top-up dialog needs both conditions; with charging off, a call goes ahead even
            // when no time remains.
            if (!CallUtils.hasRemainingDuration() && AppUtils.isCharge()) {
                AlertDialog.Builder(this)
                    .setMessage("可用通话时间不足，请充值")
                    .setPositiveButton("去充值") { _, _ ->
                        Navigator.startActivity(this, PayActivity::class.java)
                    }
                    .setNegativeButton("取消", null)
                    .setCancelable(false)
                    .show()
                // Returning here skips the permission check, so no call starts while the dialog is
                // up; its positive button only opens PayActivity.
                return@setOnClickListener
            }
            
            // 检测麦克风权限
            if (requestRecordAudioPermission()) {
                // true asks Navigator for an anonymous call; contact.phone must be non-null here
                // or !! throws.
                Navigator.openCall(this, contact.phone!!, true)
            }
        }
        
        binding.dialLayout.setOnClickListener {
            if (!CallUtils.hasRemainingDuration() && AppUtils.isCharge()) {
                AlertDialog.Builder(this)
                    .setMessage("可用通话时间不足，请充值")
                    .setPositiveButton("去充值") { _, _ ->
                        Navigator.startActivity(this, PayActivity::class.java)
                    }
                    .setNegativeButton("取消", null)
                    .setCancelable(false)
                    .show()
                return@setOnClickListener
            }
            
            // 检测麦克风权限
            if (requestRecordAudioPermission()) {
                // Same flow as the anonymous row, but false requests a plain call.
                Navigator.openCall(this, contact.phone!!, false)
            }
        }
    }
    
    /**
     * 检测麦克风权限，如果没有则提示授权
     * @return true 如果有权限，false 如果没有权限
     */
    private fun requestRecordAudioPermission(): Boolean {
        // The same list is used for the check and for the later request, so both cover exactly
        // RECORD_AUDIO.
        val list = mutableListOf(Manifest.permission.RECORD_AUDIO)
        return if (permissionRequester.hasPermissions(list)) {
            true
        } else {
            // The dialog's positive button starts the system request, but this method has already
            // returned false, so the call is not placed when permission is granted.
            AlertDialog.Builder(this)
                .setMessage("允许本应用使用麦克风权限用于语音通话，是否授权？")
                .setNegativeButton("取消", null)
                .setPositiveButton("前往授权") { _, _ ->
                    permissionRequester.request(list)
                }
                .show()
            false
        }
    }
}
