package com.veltedor.lib.contact;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

/**
 * Looks up contact names by phone number.
 */
public class ContactHelper {

    /**
     * Returns the display name of the contact with this number, or the number itself when no
     * contact has it.
     */
    public static String getContactName(Context context, String number) {
        // Falls back to the number when there is no cursor or no matching row.
        String name = number;
        // Encoding keeps characters such as + or # inside the path segment.
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        Cursor cursor = context.getContentResolver().query(uri,
                new String[] { ContactsContract.PhoneLookup.DISPLAY_NAME }, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
            cursor.close();
        }
        return name;
    }
}
