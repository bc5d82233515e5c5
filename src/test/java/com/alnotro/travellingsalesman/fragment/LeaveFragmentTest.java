/*
 * Applies for leave from the dashboard's allowance menu and follows the request through to the
 * server and the leave history. applyForLeave builds a fresh DashboardActivity, picks leave type
 * position 4, types a reason and clicks the add button without waiting. Each test then waits for
 * its own outcome. With a valid session, the request appears on the server as "bevco visit" with
 * status pending, is shown in LeaveHistoryFragment, and after confirming cancellation has status
 * cancelled both on the server and on screen. With expired tokens, an error toast appears and the
 * screen stays on LeaveFragment with nothing saved.
 */
package com.alnotro.travellingsalesman.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.alnotro.travellingsalesman.R;
import com.alnotro.travellingsalesman.ServerTestCase;
import com.alnotro.travellingsalesman.activity.DashboardActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Leave: applied from the dashboard's allowance menu, listed from the server and cancelled there
 */
public class LeaveFragmentTest extends ServerTestCase {

    private DashboardActivity activity;

    private void applyForLeave(String reason) {
        // Both tests call loggedIn() before this, so the activity is created with a session
        // already in place.
        activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        shadowOf(activity).clickMenuItem(R.id.action_allowance);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment leave = activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        assertTrue(leave instanceof LeaveFragment);
        ((Spinner) leave.getView().findViewById(R.id.spinner)).setSelection(4);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) leave.getView().findViewById(R.id.reason)).setText(reason);
        leave.getView().findViewById(R.id.addAllowanceButton).performClick();
    }

    @Test
    public void appliedLeaveIsListedAndCancelledOnTheServer() {
        loggedIn();
        applyForLeave("depot stock audit");
        // Success replaces the container's fragment with LeaveHistoryFragment, and the test waits
        // for that switch.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof LeaveHistoryFragment);
        List<JsonObject> held = server.records("leave_managements");
        assertEquals(1, held.size());
        assertEquals("bevco visit", held.get(0).get("leave_type").getAsString());
        assertEquals("pending", held.get(0).get("status").getAsString());

        Fragment history = activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        // The history list fills asynchronously, so the test waits for the status view before
        // reading any text.
        waitFor(() -> history.getView().findViewById(R.id.txt_status) != null);
        assertEquals("depot stock audit", ((TextView) history.getView().findViewById(R.id.txt_remark)).getText().toString());
        assertEquals("pending", ((TextView) history.getView().findViewById(R.id.txt_status)).getText().toString());

        history.getView().findViewById(R.id.img_edit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The server record changes first, and the test then waits for the history row to show the
        // same status.
        waitFor(() -> "cancelled".equals(server.records("leave_managements").get(0).get("status").getAsString()));
        waitFor(() -> "cancelled".equals(((TextView) history.getView().findViewById(R.id.txt_status)).getText().toString()));
    }

    @Test
    public void leaveSentWithAnExpiredTokenIsReportedAndNotSaved() {
        loggedIn();
        // Tokens are expired before the request is made, so the application itself is rejected.
        server.expireTokens();
        applyForLeave("family function");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Internal error occur", ShadowToast.getTextOfLatestToast());
        assertTrue(server.records("leave_managements").isEmpty());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof LeaveFragment);
        // No fragment was added under the history tag, so the app never moved on.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("TAG_LEAVE_HISTORY_FRAGMENT"));
    }
}
