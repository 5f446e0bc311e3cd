/*
 * Drives MessageBox's alert, warn, confirm and err dialogs as a user would. Each press names the
 * dialog title and the button to press, and is set up before the call that shows the dialog. Its
 * Answer's await gives back the message the dialog showed. onEdt runs the call and returns its
 * result, so confirm's boolean can be checked.
 */
package com.ralvotra.client.util;

import static com.ralvotra.client.UserDriver.onEdt;
import static com.ralvotra.client.UserDriver.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralvotra.client.UserDriver;
import com.ralvotra.client.UserDriver.Answer;

import org.junit.Before;
import org.junit.Test;

/** Message boxes, answered as a user answers them. */
public class MessageBoxTest {

    @Before
    public void notice() throws Exception {
        UserDriver.dismissNotice();
    }

    @Test
    public void alertWarnConfirmAndErrShowTheirMessages() throws Exception {
        Answer ok = press("Information", "OK");
        onEdt(() -> { MessageBox.alert("Saved"); return null; });
        assertEquals("Saved", ok.await());

        ok = press("Warning", "OK");
        onEdt(() -> { MessageBox.warn("Low stock"); return null; });
        assertEquals("Low stock", ok.await());

        Answer yes = press("Confirmation", "Yes");
        assertTrue(onEdt(() -> MessageBox.confirm("Delete?")));
        assertEquals("Delete?", yes.await());
        // The No answer's await is not checked; only confirm's false result is.
        press("Confirmation", "No");
        assertFalse(onEdt(() -> MessageBox.confirm("Delete?")));

        ok = press("Error", "OK");
        onEdt(() -> { MessageBox.err("Not saved"); return null; });
        assertEquals("Not saved", ok.await());
    }

    /** err goes through ErrorDialog: the deepest cause with a message is shown; with none, the exception's class name. */
    @Test
    public void errShowsTheDeepestCauseMessage() throws Exception {
        Answer ok = press("Error", "OK");
        // The innermost Exception has no message, so the text shown comes from the
        // IllegalStateException one level up.
        onEdt(() -> { MessageBox.err(new RuntimeException(new IllegalStateException("disk full", new Exception()))); return null; });
        assertEquals("disk full", ok.await());

        ok = press("Error", "OK");
        // No exception in this chain has a message, so the class name is shown instead.
        onEdt(() -> { MessageBox.err(new IllegalStateException()); return null; });
        assertEquals("java.lang.IllegalStateException", ok.await());
    }
}
