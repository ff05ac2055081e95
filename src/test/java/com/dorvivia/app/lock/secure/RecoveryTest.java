/*
 * Robolectric tests for saving the recovery address and for mailing the forgotten PIN to it. enter
 * types an address into SetRecoveryPin and presses OK. The mail test runs a local SMTP server from
 * GreenMail and reads the messages it received.
 */
package com.dorvivia.app.lock.secure;

import static com.dorvivia.app.lock.secure.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import jakarta.mail.internet.MimeMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Jobs 3 and 4: the recovery address and the mail that sends the forgotten PIN to it.
 */
@RunWith(RobolectricTestRunner.class)
public class RecoveryTest {

    private SetRecoveryPin enter(String address) {
        SetRecoveryPin screen = open(SetRecoveryPin.class);
        ((EditText) screen.findViewById(R.id.recoverEditText)).setText(address);
        screen.findViewById(R.id.recoveryOk).performClick();
        return screen;
    }

    @Test
    public void recoveryAddressIsRefusedWhenEmptyOrInvalidThenSavedAndLaterChanged() {
        // A single space counts as empty, and an address with no domain is refused by the pattern
        // check; neither one is saved.
        assertFalse(enter(" ").isFinishing());
        assertEquals("Please Enter a E-Mail Id", toast());
        assertFalse(enter("me@").isFinishing());
        assertEquals("Please Enter a Valid E-Mail Id", toast());
        assertEquals("", prefs().getString("recovery_address", ""));

        // The first valid save closes the screen and moves on to Home.
        assertTrue(enter("me@example.com").isFinishing());
        assertEquals("me@example.com", prefs().getString("recovery_address", ""));
        assertEquals(Home.class.getName(), nextScreen());

        enter("you@example.org");
        // With an address already saved, the screen reports a change and starts nothing.
        assertEquals("Your  E-Mail Id Change Successfully", toast());
        assertEquals("you@example.org", prefs().getString("recovery_address", ""));
        assertNull(next());
    }

    @Test
    public void forgottenPinIsMailedToTheRecoveryAddress() throws Exception {
        prefs().saveString("default", "2468");
        prefs().saveString("recovery_address", "me@example.com");
        // GreenMail's SMTP test setup runs on this machine, and the finally block stops it even
        // when a check fails.
        GreenMail smtp = new GreenMail(ServerSetupTest.SMTP);
        smtp.start();
        try {
            SentRecoveryPin screen = open(SentRecoveryPin.class);
            screen.findViewById(R.id.btnsendcode).performClick();
            // The send does not finish at once, so the test waits for the screen to finish before
            // reading the toast and the mailbox.
            await(screen::isFinishing);
            assertEquals("Your Pin Send Successfully On Your Registered E-Mail", toast());
            MimeMessage[] mails = smtp.getReceivedMessages();
            assertEquals(1, mails.length);
            assertEquals("me@example.com", mails[0].getAllRecipients()[0].toString());
            // The body carries the saved PIN.
            assertTrue(GreenMailUtil.getBody(mails[0]).contains("2468"));
        } finally {
            smtp.stop();
        }
    }

    @Test
    public void pinMailFailsWithoutAServerOrAConnection() throws Exception {
        prefs().saveString("recovery_address", "me@example.com");
        // No server runs in this test, so the send fails, a toast reports it and the screen stays
        // open.
        SentRecoveryPin screen = open(SentRecoveryPin.class);
        screen.findViewById(R.id.btnsendcode).performClick();
        await(() -> toast() != null);
        assertTrue(toast().startsWith("Sorry Your Pin Not  Send"));
        assertFalse(screen.isFinishing());

        // With no active network, the screen refuses before trying to send, so its message appears
        // without any waiting.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        screen.findViewById(R.id.btnsendcode).performClick();
        assertEquals("Please Check Internate Setting", toast());
    }
}
