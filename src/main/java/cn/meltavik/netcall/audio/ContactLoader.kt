/*
 * Builds the contact list from the device address book, keeping only contacts that have a name and
 * a usable phone number. Each contact row leads to a second query for its phone rows, and the
 * first number that passes AppUtils.isPhoneNumRight after cleanup becomes the contact's phone.
 * Contacts with no passing number are left out, and a null cursor gives an empty list.
 */
package cn.meltavik.netcall.audio

import android.content.Context
import android.provider.ContactsContract
import galbedex.lib.entity.Contact
import galbedex.lib.utils.AppUtils

object ContactLoader {
    fun loadContacts(context: Context): ArrayList<Contact> {
        val result = ArrayList<Contact>()
        val cursor = context.contentResolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null   )
        // A null cursor makes this false at once, so the loop body never runs.
        while (cursor?.moveToNext() == true) {
            val contact = Contact()

            // 获取联系人id
            val id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID))

            // 获取联系人name
            contact.name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)) ?: ""

            // 获取联系人phone
            // 获取电话信息
            val phoneCursor = context.contentResolver.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                null,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + id,
                null,
                null
            )

            // The phone query is filtered by this contact's id, concatenated into the selection
            // string.
            while (phoneCursor?.moveToNext() == true) {
                var phoneNum = phoneCursor.getString(phoneCursor
                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                // Dashes and spaces are stripped before validation, e.g. "138-0000 0000" becomes
                // "13800000000".
                phoneNum = phoneNum.replace("-", "")
                phoneNum = phoneNum.replace(" ", "")
                if (AppUtils.isPhoneNumRight(phoneNum) && contact.name?.isNotEmpty() == true) {
                    contact.phone = phoneNum
                    result.add(contact)
                    // Stops at the first valid number so each contact is added at most once.
                    break
                }
            }
            phoneCursor?.close()
        }
        cursor?.close()
        return result
    }
}
