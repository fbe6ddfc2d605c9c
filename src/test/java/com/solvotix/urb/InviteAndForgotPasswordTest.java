/*
 * Covers two flows under Robolectric. The first invites contacts from HomeActivity's drawer, with
 * Contacts registered as the contacts provider and answering three fixed rows. The second is
 * ForgetPassActivity's email checks and UrbServer's answers. Both wait on asynchronous work with
 * waitFor before asserting.
 */
package com.solvotix.urb;

import static com.solvotix.urb.TestSupport.dialogMessage;
import static com.solvotix.urb.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.solvotix.urb.UI.Activity.ForgetPassActivity;
import com.solvotix.urb.UI.Activity.HomeActivity;
import com.solvotix.urb.stubserver.UrbServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InviteAndForgotPasswordTest {

    /** The phone's contacts, as the contacts provider answers. */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The cursor takes the caller's projection as its columns, so each row lines up with
            // whatever two columns the fragment asks for: name first, number second.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Rows come back in this fixed order whatever the sortOrder argument says.
            cursor.addRow(new Object[]{"John Smith", "5550103"});
            cursor.addRow(new Object[]{"Maria Lopez", "5550102"});
            cursor.addRow(new Object[]{"Ravi Kumar", "5550101"});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports that the provider started successfully.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            // The remaining operations are not used by the test and return empty answers.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void inviteFriendsListsFiltersAndTextsThePickedContacts() throws Exception {
        // Registers Contacts under the contacts authority, so the fragment's query reaches it.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        home.findViewById(R.id.nav_invite).performClick();
        // The first tap, without READ_CONTACTS, is expected to show the permission message instead
        // of the list.
        assertEquals("You need to allow access to Read Contact", dialogMessage());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Request code 11 with a grant, followed by idling the looper, lets the invite screen come
        // up with its list.
        home.onRequestPermissionsResult(11, new String[]{Manifest.permission.READ_CONTACTS}, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(home.getMainLooper()).idle();

        ListView list = home.findViewById(R.id.contact_list);
        final ListAdapter contacts = list.getAdapter();
        assertEquals(3, contacts.getCount());
        // Clearing earlier started activities makes the null check below prove that the empty
        // invite launched nothing.
        shadowOf(home).clearNextStartedActivities();
        home.findViewById(R.id.invite_btn).performClick();
        assertEquals("Please select a contact to invite.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());

        ((EditText) home.findViewById(R.id.search_et)).setText("mari");
        // Filtering is asynchronous, so the test waits until only Maria Lopez remains.
        waitFor(() -> contacts.getCount() == 1);
        // Clicking the row's main_ll selects that contact for the invite.
        contacts.getView(0, null, list).findViewById(R.id.main_ll).performClick();
        home.findViewById(R.id.invite_btn).performClick();
        Intent sms = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // One selected number gives an smsto URI carrying just that number.
        assertEquals("smsto:5550102", sms.getDataString());
        controller.destroy();
    }

    @Test
    public void forgotPasswordChecksTheEmailThenToastsTheServersAnswer() throws Exception {
        UrbServer.start();
        ForgetPassActivity activity = Robolectric.setupActivity(ForgetPassActivity.class);
        final EditText email = activity.findViewById(R.id.input_email);
        // An empty field and then a malformed address are expected to set errors on input_email.
        activity.findViewById(R.id.btn_login).performClick();
        assertEquals("Please enter email id.", email.getError().toString());
        email.setText("asha@example");
        activity.findViewById(R.id.btn_login).performClick();
        assertEquals("Please enter a valid email id.", email.getError().toString());

        email.setText("nobody@example.com");
        activity.findViewById(R.id.btn_login).performClick();
        // The server's answer arrives asynchronously, so the test waits for a toast before reading
        // it.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("This email id is not registered with us.", ShadowToast.getTextOfLatestToast());
        // An unregistered address leaves the field as typed.
        assertEquals("nobody@example.com", email.getText().toString());

        email.setText("asha@example.com");
        activity.findViewById(R.id.btn_login).performClick();
        // A successful request clears the field, which the test waits for before checking the
        // confirmation toast.
        waitFor(() -> email.getText().length() == 0);
        assertEquals("A link to reset your password has been sent to asha@example.com.", ShadowToast.getTextOfLatestToast());
    }
}
