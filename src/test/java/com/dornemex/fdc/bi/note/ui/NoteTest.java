/*
 * Robolectric tests of the note screens: the project picker reached from the app center,
 * ProjectNoteListActivity with one project's notes, and the detail screen that writes, changes or
 * deletes a note. The detail screen saves to the server when the user leaves. It finishes with
 * RESULT_OK after a save or a delete, and with RESULT_CANCELED when there is nothing to save.
 * returnTo forwards that result to the list by hand, and the list then reloads from the server.
 * The tests check the list adapter's ProjectNoteInfo items and the stub server's remarks JSON.
 */
package com.dornemex.fdc.bi.note.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.dornemex.fdc.bi.note.model.ProjectNoteInfo;
import com.dornemex.fdc.bi.vanke_bi.AppTestRunner;
import com.dornemex.fdc.bi.vanke_bi.Launcher;
import com.dornemex.fdc.bi.vanke_bi.R;
import com.dornemex.stubs.StubServers;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Notes through the app center and from a project: write, list, change, delete. */
@RunWith(AppTestRunner.class)
public class NoteTest {

    @After
    public void stopServers() {
        StubServers.stop();
    }

    /** App center, 记事本管理, a project's notes: a new note (typed and spoken), changed, deleted. */
    @Test
    public void writeChangeDeleteFromAppCenter() throws Exception {
        Activity home = Launcher.home();
        home.findViewById(R.id.btn_appCenter).performClick();
        Activity appCenter = Launcher.next(home);
        // Row 0 of the app center is the note manager.
        Launcher.clickRow((ListView) appCenter.findViewById(R.id.listViewAppList), 0);
        Activity manager = Launcher.next(appCenter);
        ListView projects = manager.findViewById(R.id.listNoteManage);
        // Each picker row shows the project name and modify time joined by a space. A long name is
        // cut: the seven-character name on row 2 shows its first five characters and then "...".
        Launcher.waitFor(() -> projects.getCount() == 3);
        assertEquals("北京金域东郡 2015-03-26", rowText(projects, 0));
        assertEquals("新加坡滨海项... 2015-02-12", rowText(projects, 2));

        Launcher.clickRow(projects, 2);
        Activity notes = Launcher.next(manager);
        // The default of 1 in the getter shows that nation 3 really comes from the picked row.
        assertEquals(3, notes.getIntent().getIntExtra("nation", 1));
        assertEquals("新加坡滨海项目", ((TextView) notes.findViewById(R.id.txtTitle)).getText().toString());
        ListView rows = notes.findViewById(R.id.listProjectNoteList);
        Launcher.waitFor(() -> rows.getCount() == 1);

        notes.findViewById(R.id.imgAdd).performClick();
        Activity detail = Launcher.next(notes);
        EditText content = detail.findViewById(R.id.edtNoteContent);
        content.setText("地块规划");
        // Voice input opens a dialog that the test reaches by child index. Child 1 is the text
        // field, and child 2 is a button bar whose child 1 confirms. The spoken text is appended
        // to the typed text.
        detail.findViewById(R.id.imgVoiceInput).performClick();
        Dialog speech = ShadowDialog.getLatestDialog();
        ViewGroup form = (ViewGroup) ((ViewGroup) speech.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(1)).setText("已确认");
        ((ViewGroup) form.getChildAt(2)).getChildAt(1).performClick();
        assertEquals("地块规划已确认", content.getText().toString());
        detail.findViewById(R.id.imgBack).performClick();
        returnTo(notes, detail, Activity.RESULT_OK);
        // After the result arrives the list reloads, with the new note first, so the count goes
        // from 1 to 2.
        Launcher.waitFor(() -> rows.getCount() == 2);
        assertEquals("地块规划已确认", note(rows, 0).getRemarkContent());

        Launcher.clickRow(rows, 0);
        detail = Launcher.next(notes);
        // Opening an existing note shows the delete control.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.imgDelete).getVisibility());
        ((EditText) detail.findViewById(R.id.edtNoteContent)).setText("地块规划已确认，下周报批");
        // The hardware back key leaves the screen the same way imgBack does, by saving the change
        // first.
        detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(!detail.isFinishing()); // it closes once the server has the change
        returnTo(notes, detail, Activity.RESULT_OK);
        Launcher.waitFor(() -> "地块规划已确认，下周报批".equals(note(rows, 0).getRemarkContent()));
        // A changed note updates its own row and adds none.
        assertEquals(2, rows.getCount());

        Launcher.clickRow(rows, 0);
        detail = Launcher.next(notes);
        detail.findViewById(R.id.imgDelete).performClick();
        // Delete asks for confirmation first, and only the positive button goes on to delete.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        returnTo(notes, detail, Activity.RESULT_OK);
        Launcher.waitFor(() -> rows.getCount() == 1);
        // Only the project's original note is left.
        assertEquals("新加坡项目规划条件待确认。", note(rows, 0).getRemarkContent());

        // Opened through the app center, the list shows the project link, which passes the project
        // id and nation 3 on.
        notes.findViewById(R.id.txtViewProjectDetail).performClick();
        Intent project = shadowOf(notes).getNextStartedActivity();
        assertEquals("com.dornemex.fdc.bi.project.ui.BaseViewActivity", project.getComponent().getClassName());
        assertEquals("P90101", project.getStringExtra("projectId"));
        assertEquals(3, project.getIntExtra("nation", 1));
    }

    /** From a project's remark row: leaving blank or unchanged saves nothing; delete asks first. */
    @Test
    public void saveOnLeaveAndDeleteConfirmFromAProject() throws Exception {
        Activity notes = projectNotes();
        // Opened with sourceActivity BaseViewActivity, the list hides the link back to the
        // project.
        assertEquals(View.GONE, notes.findViewById(R.id.txtViewProjectDetail).getVisibility());
        ListView rows = notes.findViewById(R.id.listProjectNoteList);
        Launcher.waitFor(() -> rows.getCount() == 2);
        assertEquals("与营销确认三月认购目标。", note(rows, 0).getRemarkContent());

        Launcher.clickRow(rows, 0);
        Activity detail = Launcher.next(notes);
        // Leaving without a change saves nothing and finishes with RESULT_CANCELED.
        detail.findViewById(R.id.imgBack).performClick();
        returnTo(notes, detail, Activity.RESULT_CANCELED);

        Launcher.clickRow(rows, 0);
        detail = Launcher.next(notes);
        ((EditText) detail.findViewById(R.id.edtNoteContent)).setText("  ");
        detail.findViewById(R.id.imgBack).performClick();
        returnTo(notes, detail, Activity.RESULT_CANCELED);

        Launcher.clickRow(rows, 1);
        detail = Launcher.next(notes);
        detail.findViewById(R.id.imgDelete).performClick();
        // The negative button keeps the screen open and the note in place.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(!detail.isFinishing());
        detail.findViewById(R.id.imgDelete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        returnTo(notes, detail, Activity.RESULT_OK);
        Launcher.waitFor(() -> rows.getCount() == 1);
        assertEquals("与营销确认三月认购目标。", note(rows, 0).getRemarkContent());
    }

    /** A change the server refuses stays unsaved: the next back saves it; the screen waits on a progress dialog meanwhile. */
    @Test
    public void aRefusedChangeIsSavedOnTheNextBack() throws Exception {
        Activity notes = projectNotes();
        ListView rows = notes.findViewById(R.id.listProjectNoteList);
        Launcher.waitFor(() -> rows.getCount() == 2);
        Launcher.clickRow(rows, 0);
        Activity detail = Launcher.next(notes);
        ((EditText) detail.findViewById(R.id.edtNoteContent)).setText("三月认购目标已确认");
        // remarks is the server's live array. Taking the note out makes the server answer this
        // save with a not-found error.
        JSONArray remarks = Launcher.lastServers().data.getJSONArray("remarks");
        JSONObject kept = null;
        // Walking backward means a removal cannot shift any index not yet visited.
        for (int i = remarks.length() - 1; i >= 0; i--) {
            if (remarks.getJSONObject(i).getString("remarkId").equals(note(rows, 0).getRemarkId())) {
                kept = (JSONObject) remarks.remove(i); // for now the server has no such note
            }
        }
        detail.findViewById(R.id.imgBack).performClick();
        // A progress dialog is showing while the save request is in flight.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing());
        // The server's not-found text appears in a dialog, and the screen stays open with the edit
        // still unsaved.
        Launcher.waitFor(() -> Launcher.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new StringBuilder()).toString().contains("记事不存在"));
        // With the note back on the server, the next back sends the same edit again and succeeds.
        // kept is the same JSONObject the server updates, so it holds the saved text afterwards.
        remarks.put(kept);
        detail.findViewById(R.id.imgBack).performClick();
        returnTo(notes, detail, Activity.RESULT_OK);
        assertEquals("三月认购目标已确认", kept.getString("remarkContent"));
    }

    /** The notes of 北京金域东郡, opened from its project screen. */
    private static Activity projectNotes() throws Exception {
        Activity home = Launcher.home();
        // Builds the intent the project screen would send. sourceActivity BaseViewActivity is what
        // hides the project link.
        Intent fromProject = new Intent(home, ProjectNoteListActivity.class)
                .putExtra("projectId", "P10101").putExtra("projectName", "北京金域东郡").putExtra("nation", 1)
                .putExtra("orgId", "C101").putExtra("sourceActivity", "BaseViewActivity");
        return Robolectric.buildActivity(ProjectNoteListActivity.class, fromProject).setup().get();
    }

    /** Waits for the note screen to close with its result, and hands the result to the list, as Android does. */
    private static void returnTo(Activity notes, Activity detail, int resultCode) throws Exception {
        // The screen finishes only after its asynchronous save or delete returns, so the wait
        // comes before reading the result.
        Launcher.waitFor(detail::isFinishing);
        assertEquals(resultCode, shadowOf(detail).getResultCode());
        // receiveResult needs the intent the list started and the detail's result, and the list
        // then handles that result as Android would deliver it.
        shadowOf(notes).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
    }

    private static ProjectNoteInfo note(ListView rows, int position) {
        // The adapter's items are ProjectNoteInfo, so tests compare note content directly instead
        // of row text.
        return (ProjectNoteInfo) rows.getAdapter().getItem(position);
    }

    private static String rowText(ListView rows, int position) {
        View row = rows.getAdapter().getView(position, null, rows);
        // Joins name and time with one space, which matches the expected row strings.
        return ((TextView) row.findViewById(R.id.txtProjectName)).getText() + " " + ((TextView) row.findViewById(R.id.txtModifyTime)).getText();
    }
}
