/*
 * Drives the top-up screens against a local OperatorServer. openForm, fill and confirm open the
 * form from the history screen, submit it and confirm, while await polls for results that arrive
 * on other threads. Checks cover the server's balance and log, and the history list's headers,
 * texts and colours. setUp points TopUpManager at a fresh server with account 1001, clears
 * topup_log and the contact names, and opens the history. tearDown disconnects and stops the
 * server.
 */
package com.elvalio.itelmobiledialer.topup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elvalio.mobiledialer.ajwatalk_1482321778523_12216.R;

import contacts.ContactCache;
import database.ContactRepository;
import java.math.BigDecimal;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import standin.OperatorServer;

@RunWith(RobolectricTestRunner.class)
public class TopUpTest {
    OperatorServer server;
    Application app = RuntimeEnvironment.getApplication();
    /**
     * Built once per test. Its list is reread after each change to topup_log.
     */
    TopUpLogReportActivity history;

    /**
     * Same polling as DialerServiceTest.await, with a 10-second limit.
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    @Before
    public void setUp() throws Exception {
        server = new OperatorServer(Paths.get(OperatorServer.DATA_FILE));
        // The port comes from start(0), followed by the account, password and host.
        TopUpManager.configure(server.start(0), "1001", "secret1", "127.0.0.1");
        ContactRepository.getInstance(app).getWritableDatabase().delete("topup_log", null, null);
        ContactCache.names.clear();
        history = Robolectric.buildActivity(TopUpLogReportActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        TopUpManager.getInstance(app).disconnect();
        server.stop();
    }

    // new_topup on the history: the form it opens, or null when nothing opened
    MobileTopUpActivity openForm() throws Exception {
        while (shadowOf(app).getNextStartedActivity() != null) ;
        // The toast count before the click lets the test tell a new refusal toast from older ones.
        int toasts = ShadowToast.shownToastCount();
        history.onClick(history.findViewById(R.id.new_topup));
        Intent[] next = new Intent[1];
        // The array carries the started intent out of the lambda. The wait ends on either an
        // activity or a new toast.
        await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null || ShadowToast.shownToastCount() > toasts);
        return next[0] == null ? null : Robolectric.buildActivity(MobileTopUpActivity.class, next[0]).setup().get();
    }

    // Fills the form and goes on: the confirm screen, or null when the form refused
    ConfirmTopUpActivity fill(MobileTopUpActivity form, String amount, String number) {
        ((EditText) form.findViewById(R.id.topup_amount)).setText(amount);
        ((EditText) form.findViewById(R.id.topup_number)).setText(number);
        form.findViewById(R.id.next_topup).performClick();
        // null when the form showed a toast instead of moving on.
        Intent next = shadowOf(form).getNextStartedActivity();
        return next == null ? null : Robolectric.buildActivity(ConfirmTopUpActivity.class, next).setup().get();
    }

    void confirm(ConfirmTopUpActivity confirm) throws Exception {
        confirm.findViewById(R.id.confirm_topup).performClick();
        // Waits until the confirm screen finishes, which happens after the server replies.
        await(confirm::isFinishing);
    }

    TextView row(int position, int id) {
        ListView list = history.findViewById(R.id.topup_history);
        // Builds a fresh row view, so it reflects the adapter's data at the time of the call.
        return list.getAdapter().getView(position, null, list).findViewById(id);
    }

    @Test
    public void topUpReachesServerAndShowsInHistory() throws Exception {
        ConfirmTopUpActivity confirm = fill(openForm(), "5", "5550100");
        assertEquals("Top up 5550100 (Demo Mobile) with 5?", ((TextView) confirm.findViewById(R.id.topup_summary)).getText().toString());
        confirm(confirm);
        // The account starts at 25.00, so topping up 5 leaves 20.00.
        assertEquals(new BigDecimal("20.00"), server.accounts.balance("1001"));
        assertTrue(server.log.contains("TOPUP 10d 1001"));
        await(() -> history.findViewById(R.id.topup_history) != null
                && ((ListView) history.findViewById(R.id.topup_history)).getAdapter().getCount() == 2);
        assertEquals("Today", row(0, R.id.pcl_header).getText().toString());
        assertEquals("5550100", row(1, R.id.pcl_name).getText().toString());
        assertEquals("Amount: 5", row(1, R.id.pcl_duration).getText().toString());
        assertEquals("Pending", row(1, R.id.pcl_type).getText().toString());
    }

    @Test
    public void historyShowsDaysAndColoursAndReloadUpdatesPending() throws Exception {
        confirm(fill(openForm(), "5", "5550100"));
        ContactCache.names.put("5550100", "Alice");
        ContentValues yesterday = new ContentValues();
        // id 900 is set by hand so that updateStatus can refer to it. The date is 86,400,000 ms,
        // or one day, earlier.
        yesterday.put("_id", 900);
        yesterday.put("number", "5550199");
        yesterday.put("amount", "3");
        yesterday.put("status", 0);
        yesterday.put("date", System.currentTimeMillis() - 86400000L);
        ContactRepository.getInstance(app).getWritableDatabase().insert("topup_log", null, yesterday);
        ContactRepository.getInstance(app).updateStatus(900, 0); // tells the loader
        // Four rows: Today header, 5550100, Yesterday header, 5550199.
        await(() -> ((ListView) history.findViewById(R.id.topup_history)).getAdapter().getCount() == 4);
        // The name comes from ContactCache, and the number moves to the second line.
        assertEquals("Alice", row(1, R.id.pcl_name).getText().toString());
        assertEquals("5550100", row(1, R.id.pcl_number).getText().toString());
        assertEquals(app.getColor(R.color.orange), row(1, R.id.pcl_type).getCurrentTextColor());
        assertEquals("Yesterday", row(2, R.id.pcl_header).getText().toString());
        // Row 3, the yesterday row with status 0, shows "Unknown" and is red.
        assertEquals("Unknown", row(3, R.id.pcl_number).getText().toString());
        assertEquals(app.getColor(R.color.red), row(3, R.id.pcl_type).getCurrentTextColor());

        Thread.sleep(600); // the stand-in operator delivers the top-up
        history.onOptionsItemSelected(new RoboMenuItem(R.id.reload));
        // Reload asks the server about pending rows. Once delivered, the row reads "Success" in
        // green and nothing is left pending.
        await(() -> "Success".equals(row(1, R.id.pcl_type).getText().toString()));
        assertEquals(app.getColor(R.color.appGreen), row(1, R.id.pcl_type).getCurrentTextColor());
        assertEquals(0, ContactRepository.getInstance(app).getPendingIds().length);
        history.onOptionsItemSelected(new RoboMenuItem(R.id.reload));
        // A reload with nothing pending only shows a toast.
        assertEquals("No pending top-up in the list", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void droppedSessionSaysNotConnectedThenLogsInAgainAndBackLogsOut() throws Exception {
        // Opening the form logs in, and stopping the server drops that session.
        openForm();
        server.stop(); // drops the session
        await(() -> !TopUpManager.getInstance(app).isConnected());
        assertNull(openForm());
        assertEquals("Not connected to the server", ShadowToast.getTextOfLatestToast());

        // After restarting on a new port, the next openForm logs in again. That makes two "TOPUP
        // 101 1001" lines in all, and the form offers 2 operators.
        TopUpManager.configure(server.start(0), "1001", "secret1", "127.0.0.1");
        assertEquals(2, openForm().operatorSpinner.getCount());
        assertEquals(2, server.log.stream().filter("TOPUP 101 1001"::equals).count());
        // Leaving the history logs out with "TOPUP 102 1001" and disconnects.
        history.onBackPressed();
        await(() -> server.log.contains("TOPUP 102 1001"));
        await(() -> !TopUpManager.getInstance(app).isConnected());
    }

    @Test
    public void refusesWrongKeyAmountOverBalanceAndMissingNumber() throws Exception {
        MobileTopUpActivity form = openForm();
        // A blank number is refused on the form itself, with no confirm screen.
        assertNull(fill(form, "5", " "));
        assertEquals("Enter the number and the amount", ShadowToast.getTextOfLatestToast());

        // 30 is over the 25.00 balance, so the balance is unchanged and the row reads "Failed".
        confirm(fill(form, "30", "5550100"));
        assertEquals(new BigDecimal("25.00"), server.accounts.balance("1001"));
        await(() -> ((ListView) history.findViewById(R.id.topup_history)).getAdapter().getCount() == 2);
        assertEquals("Failed", row(1, R.id.pcl_type).getText().toString());

        TopUpManager.getInstance(app).disconnect();
        // With the wrong password the server refuses the login, and the form doesn't open.
        TopUpManager.configure(server.getPort(), "1001", "wrong", "127.0.0.1");
        assertNull(openForm());
        assertTrue(server.log.contains("TOPUP 101 1001 refused"));
        assertEquals("Not connected to the server", ShadowToast.getTextOfLatestToast());
    }
}
