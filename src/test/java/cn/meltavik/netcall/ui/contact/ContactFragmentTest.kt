/*
 * Tests the contacts tab: importing the phone's address book after the user agrees to a dialog and
 * grants READ_CONTACTS, caching the result in MMKV under "contacts", and opening a row's detail.
 * It also covers the empty case where no number qualifies. AddressBook is a ContentProvider
 * registered under the contacts authority and fed from a static map, which addressBook() fills
 * before each test. It answers the contact list query and then a number query for a single
 * contact.
 */
package cn.meltavik.netcall.ui.contact

import android.Manifest.permission.READ_CONTACTS
import android.content.ContentProvider
import android.content.ContentValues
import android.content.DialogInterface.BUTTON_POSITIVE
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import cn.meltavik.netcall.ui.ScreenTestBase
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import xyz.talvenor.netcall.R

class ContactFragmentTest : ScreenTestBase() {
    /** The phone's address book: contact rows and their numbers. */
    class AddressBook : ContentProvider() {
        override fun onCreate() = true
        /**
         * Two kinds of query are answered. The Contacts URI lists every map key, with its position
         * as _ID. Any other URI returns the numbers of the contact whose index is the text after
         * the first '=' in selection, so a null selection or a non-integer tail throws.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?): Cursor {
            if (uri == ContactsContract.Contacts.CONTENT_URI) {
                return MatrixCursor(arrayOf(ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME))
                    .apply { people.keys.forEachIndexed { i, name -> addRow(arrayOf(i.toString(), name)) } }
            }
            // The index is the key's insertion position: a selection ending in "=1" picks the
            // second entry added. This relies on LinkedHashMap keeping insertion order.
            val name = people.keys.elementAt(selection!!.substringAfter("=").toInt())
            return MatrixCursor(arrayOf(ContactsContract.CommonDataKinds.Phone.NUMBER))
                .apply { people[name]!!.forEach { addRow(arrayOf(it)) } }
        }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0

        companion object {
            /**
             * Static so the provider instance that Robolectric creates reads the entries the test
             * put in. It is shared across tests, which is why addressBook() clears it first.
             */
            val people = LinkedHashMap<String, List<String>>()
        }
    }

    private fun addressBook(vararg entries: Pair<String, List<String>>) {
        AddressBook.people.clear()
        AddressBook.people.putAll(entries)
        // Registering under ContactsContract.AUTHORITY routes the app's resolver queries for
        // contacts and phone numbers to AddressBook.
        Robolectric.setupContentProvider(AddressBook::class.java, ContactsContract.AUTHORITY)
        // Clears the cached contact list, so the later cache assertion sees only what this test's
        // import wrote.
        MMKV.defaultMMKV().remove("contacts")
    }

    @Test
    fun contactsAreReadAfterTheGrantCachedAndARowOpensTheDetail() {
        // Only "138-0013 8000" is expected to appear, shown as 13800138000 with its separators
        // dropped. The second contact has no qualifying number, so the list ends with one row.
        addressBook("张三" to listOf("110", "138-0013 8000"), "李四" to listOf("10086"))
        val activity = startMain()
        val contacts = page<ContactFragment>(activity, R.id.tabCompany)
        tap(contacts.requireView(), "导入通讯录")
        dialog("允许本应用读取手机通讯录权限以导入手机联系人，是否授权？", BUTTON_POSITIVE)
        assertEquals(listOf(READ_CONTACTS), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
        answerPermission(activity, granted = true)

        val list = contacts.binding.contactList
        until { list.childCount == 1 }
        // Texts of the single row: the initial, the name and the normalized number.
        assertEquals(listOf("张", "张三", "13800138000"), texts(list.getChildAt(0)).filter { it.isNotEmpty() })
        assertTrue(MMKV.defaultMMKV().decodeString("contacts")!!.contains("13800138000"))

        list.getChildAt(0).performClick()
        val detail = shadowOf(activity).nextStartedActivity
        assertEquals(ContactDetailActivity::class.java.name, detail.component!!.className)
        // The detail receives the contact as JSON, the same "contact_json" extra
        // ContactDetailActivityTest builds by hand.
        assertTrue(detail.getStringExtra("contact_json")!!.contains("\"phone\":\"13800138000\""))
    }

    @Test
    fun addressBookWithoutMobileNumbersSaysSo() {
        addressBook("李四" to listOf("10086"))
        // Granting up front skips the consent dialog and the permission request, so the tap starts
        // the import directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_CONTACTS)
        val contacts = page<ContactFragment>(startMain(), R.id.tabCompany)
        tap(contacts.requireView(), "导入通讯录")
        until { ShadowToast.getTextOfLatestToast() == "未在手机通讯录发现手机号码" }
        // Waits for loading to end before reading the adapter, so the empty count is not checked
        // while the import is still running.
        until { contacts.viewModel.loading.value == false }
        assertEquals(0, contacts.binding.contactList.adapter!!.itemCount)
        // With no contacts, the add prompt is what the page shows.
        assertTrue(contacts.binding.addText.isShown)
    }
}
