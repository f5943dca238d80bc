/*
 * Checks ContactsActivity through its round trip with AddEditActivity. The picker is started from
 * the Contacts button and fills its list from a contacts provider registered with twenty rows; its
 * result is handed back with receiveResult. The assertions pin the list order and the
 * "name:number" string written to AddEditActivity.concatNumbers. They also pin the recipients
 * shown after OK and after Cancel, and scrolling by search text and by letter button.
 */
package com.bravevan.smsscedular;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContactsActivityTest {

    AddEditActivity addEdit;
    Intent picker;

    @Before
    public void openThePickerFromAddEdit() {
        // Registers a provider under the contacts authority, so the picker's queries read the rows
        // inserted below.
        Robolectric.setupContentProvider(ContactsProviderStandIn.class, ContactsContract.AUTHORITY);
        // Twenty contacts, one a letter, put in from T down to A; "Ann" and "bob" among them.
        for (char letter = 'T'; letter >= 'A'; letter--) {
            ContentValues row = new ContentValues();
            row.put(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    letter == 'A' ? "Ann" : letter == 'B' ? "bob" : letter + "ed");
            row.put(ContactsContract.CommonDataKinds.Phone.NUMBER, "555" + letter);
            RuntimeEnvironment.getApplication().getContentResolver()
                    .insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, row);
        }
        // Runs AsyncTask work inline on the calling thread; its results are then delivered by
        // idling the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        addEdit = Robolectric.setupActivity(AddEditActivity.class);
        addEdit.findViewById(R.id.btnContacts).performClick();
        picker = shadowOf(addEdit).getNextStartedActivityForResult().intent;
    }

    ContactsActivity openPicker() {
        ContactsActivity contacts = Robolectric.buildActivity(ContactsActivity.class, picker).setup().get();
        // Idles the main looper so posted results reach the list before the test reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return contacts;
    }

    void returnToAddEdit(ContactsActivity contacts) {
        shadowOf(addEdit).receiveResult(picker, shadowOf(contacts).getResultCode(),
                shadowOf(contacts).getResultIntent());
    }

    @Test
    public void checkedContactsGoBackToTheScheduleAndCancelKeepsThem() {
        ContactsActivity contacts = openPicker();
        ListView list = contacts.lvContact;
        assertEquals(20, list.getAdapter().getCount());
        // Listed first although inserted last, and "bob" sits between "Ann" and "Ced", so the
        // order ignores case.
        assertEquals("Ann", contacts.arrayOfList.get(0).getName());
        assertEquals("bob", contacts.arrayOfList.get(1).getName());
        assertEquals("Ced", contacts.arrayOfList.get(2).getName());
        // The clicks go through ContactAdapter's listener, which marks rows 0 (Ann) and 2 (Ced) as
        // checked.
        list.getAdapter().getView(0, null, list).findViewById(R.id.cbContact).performClick();
        list.getAdapter().getView(2, null, list).findViewById(R.id.cbContact).performClick();
        contacts.findViewById(R.id.btnAdd).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(contacts).getResultCode());
        assertEquals("Ann:555A,Ced:555C", AddEditActivity.concatNumbers);
        returnToAddEdit(contacts);
        assertEquals("Ann,Ced", addEdit.tvRecipients.getText().toString());
        // Index 1 of numbers pairs with index 1 of names, which is Ced.
        assertEquals("555C", addEdit.smsSchedule.getNumbers().get(1));

        addEdit.findViewById(R.id.btnContacts).performClick();
        contacts = openPicker();
        contacts.lvContact.getAdapter().getView(5, null, contacts.lvContact).findViewById(R.id.cbContact).performClick();
        // Row 5 is checked and then cancelled, so the recipients must stay Ann and Ced.
        contacts.findViewById(R.id.btnCancel).performClick();
        returnToAddEdit(contacts);
        assertEquals("Ann,Ced", addEdit.tvRecipients.getText().toString());
    }

    @Test
    public void searchAndLettersScrollTheList() {
        ContactsActivity contacts = openPicker();
        contacts.etSearch.setText("Ked");
        shadowOf(Looper.getMainLooper()).idle();
        // There is one name per letter, with A at position 0, so "Ked" scrolls to position 10.
        assertEquals(10, contacts.lvContact.getFirstVisiblePosition());
        contacts.findViewById(R.id.F).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The F button jumps to the first name under F, "Fed" at position 5.
        assertEquals(5, contacts.lvContact.getFirstVisiblePosition());
    }
}
