/*
 * Lets an activity pick a phone number from the device contacts and passes the contact's display
 * name and number to the result callback. selected() sends an ACTION_PICK intent limited to phone
 * entries through ActivityResultTools with request code 1. On an OK result it queries the returned
 * content URI for the number and display name. result is called only when that query returns a
 * row, so a cancelled or empty pick reports nothing.
 */
package cn.welrefen.demo.utils

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.database.Cursor
import android.provider.ContactsContract
import androidx.appcompat.app.AppCompatActivity
import cn.welrefen.demo.utils.activityResult.ActivityResultFragment
import cn.welrefen.demo.utils.activityResult.ActivityResultTools

class PhoneContactSelTools(val context: AppCompatActivity, val result: (contactName: String, contactNumber: String) -> Unit) {
    fun selected() {
        val intent = Intent(Intent.ACTION_PICK)
        intent.type = ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE
        // If no installed app handles the pick intent, the method returns without launching
        // anything and result is never called.
        if (intent.resolveActivity(context.packageManager) != null) {
            ActivityResultTools(context).startForResult(intent, 1, object : ActivityResultFragment.OnResult {
                override fun onResult(requestCode: Int, resultCode: Int, data: Intent) {
                    // Request code 1 matches the code passed to startForResult above, and a
                    // cancelled picker returns a non-OK code, which is ignored.
                    if (requestCode == 1 && resultCode == RESULT_OK) {
                        data.data?.also { contactUri ->
                            val proj = arrayOf(
                                ContactsContract.CommonDataKinds.Phone.NUMBER,
                                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME
                            )
                            val cursor: Cursor? = context.contentResolver.query(
                                contactUri,
                                proj, null, null, null
                            )
                            // Only the first row is read, and the cursor is closed on both
                            // branches.
                            if (cursor != null && cursor.moveToFirst()) {
                                val nameColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)
                                val numberColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
                                // 找到联系人姓名与电话后执行返回函数
                                val name = cursor.getString(nameColumn)
                                val number = cursor.getString(numberColumn)
                                // The cursor is closed before the callback runs, so it stays
                                // closed even if the callback throws.
                                cursor.close()
                                result.invoke(name, number)
                            } else cursor?.close()
                        }
                    }
                }
            })
        }
    }
}
