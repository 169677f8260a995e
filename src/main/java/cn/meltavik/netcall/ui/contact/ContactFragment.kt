/*
 * Lists phone contacts from ContactViewModel and opens ContactDetailActivity for a tapped row.
 * Loading needs READ_CONTACTS. The add button asks for it through a dialog, the requester's result
 * callback loads once nothing is refused, and showing the fragment again reloads only when
 * permission is already held. The adapter keeps no copy of the list; it reads viewModel.contacts
 * on every call. The "contacts" binding adapter only makes the list redraw when the bound value
 * changes. A RecommendAppFragment fills the banner container.
 */
package cn.meltavik.netcall.ui.contact

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.RecyclerView
import app.installer.ActivityPermissionRequester
import cn.meltavik.netcall.MyApplication
import cn.meltavik.netcall.audio.Navigator
import cn.meltavik.netcall.databinding.ContactFragmentBinding
import cn.meltavik.netcall.databinding.ContactItemBinding
import galbedex.lib.entity.Contact
import galbedex.lib.ui.BaseBindingFragment
import galbedex.lib.ui.recommendapp.RecommendAppFragment
import xyz.talvenor.netcall.R

class ContactFragment : BaseBindingFragment<ContactViewModel, ContactFragmentBinding>() {
  /**
   * Lazy because requireActivity only works once the fragment is attached; the first use is in
   * onViewCreated.
   */
  private val permissionsRequester by lazy { ActivityPermissionRequester(requireActivity()) }

  override fun getLayoutId() = R.layout.contact_fragment
  override fun getViewModelClass() = ContactViewModel::class.java

  /**
   * Runs when fragment transactions show or hide this fragment. On showing, it reloads silently if
   * permission is held and never prompts.
   */
  override fun onHiddenChanged(hidden: Boolean) {
    if (hidden) return
    if (!permissionsRequester.hasPermissions(arrayListOf(Manifest.permission.READ_CONTACTS))) return
    viewModel.loadContacts(requireContext())
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    binding.viewModel = viewModel
    // An empty refused list means every requested permission was granted.
    permissionsRequester.setOnResult { refusedPermissions ->
      if (refusedPermissions.isEmpty()) viewModel.loadContacts(requireContext())
    }

    binding.addText.setOnClickListener {
      val permissions = arrayListOf(Manifest.permission.READ_CONTACTS)
      if (!permissionsRequester.hasPermissions(permissions)) {
        AlertDialog.Builder(requireActivity()).setMessage("允许本应用读取手机通讯录权限以导入手机联系人，是否授权？")
            .setNegativeButton("取消", null)
            .setPositiveButton("前往授权") { _, _ ->
              permissionsRequester.request(permissions)
            }.show()
        return@setOnClickListener
      }
      viewModel.loadContacts(requireContext())
    }

    // Until this adapter is set, updateAdapter's safe call does nothing.
    binding.contactList.adapter = ContactAdapter()

    childFragmentManager.beginTransaction()
        .replace(R.id.customBannerContainer, RecommendAppFragment())
        .commit()
  }

  companion object {
    @BindingAdapter(
        value = ["contacts"],
        requireAll = false
    )
    @JvmStatic
    fun updateAdapter(recyclerView: RecyclerView, data: List<Contact>?) {
      recyclerView.adapter?.notifyDataSetChanged()
    }
  }

  private inner class ContactAdapter : RecyclerView.Adapter<ContactViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactViewHolder {
      val binding = ContactItemBinding.inflate(layoutInflater, parent, false)
      val holder = ContactViewHolder(binding)
      binding.root.setOnClickListener {
        val intent = Intent(requireContext(), ContactDetailActivity::class.java)
        // The contact is looked up by the holder's position at click time, so a recycled holder
        // opens the row it currently shows.
        val contact: Contact = viewModel.contacts.value!![holder.layoutPosition]
        intent.putExtra("contact_json", MyApplication.gson.toJson(contact))
        Navigator.startActivity(requireContext(), intent)
      }
      return holder
    }

    override fun getItemCount(): Int = viewModel.contacts.value?.size ?: 0

    override fun onBindViewHolder(holder: ContactViewHolder, position: Int) {
      val contact = viewModel.contacts.value?.get(position) ?: return
      // The first character of the name serves as the avatar letter; a null name leaves it blank.
      holder.binding.xingText.text = contact.name?.substring(0, 1)
      holder.binding.nameText.text = contact.name
      holder.binding.phoneText.text = contact.phone
      // Only the last row hides its divider; with 3 contacts, positions 0 and 1 show it and
      // position 2 does not.
      holder.binding.divider.visibility = if (position != viewModel.contacts.value!!.size - 1) View.VISIBLE else View.GONE
      // Applies the item binding now, so a recycled row does not briefly show the previous
      // contact.
      holder.binding.executePendingBindings()
    }
  }

  private inner class ContactViewHolder(val binding: ContactItemBinding) :
      RecyclerView.ViewHolder(binding.root)
}
