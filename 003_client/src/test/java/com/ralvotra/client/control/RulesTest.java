package com.ralvotra.client.control;

import static com.ralvotra.client.UserDriver.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralvotra.client.UserDriver;
import com.ralvotra.client.UserDriver.Answer;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The rules page: validators and field checks before Save, expressions on the Locked box. */
public class RulesTest {

    @Before
    public void notice() throws Exception { UserDriver.dismissNotice(); }

    @After
    public void closeWindows() throws Exception { FormScreen.closeAll(); }

    /**
     * Save runs the page's validator first: with no name it shows the validator's error,
     * focuses the name and saves nothing. A code against the field's pattern keeps the focus,
     * shows the field's error and saves nothing. Good input is committed and then saved.
     */
    @Test
    public void checksRunBeforeSave() throws Exception {
        FormScreen s = new FormScreen().show("rules");
        XText name = s.control("entity.name");
        XText code = s.control("entity.code");
        s.focus(code);
        Answer error = UserDriver.press("Error", "OK");
        s.click("Save");
        assertEquals("Name required", error.await());
        UserDriver.waitFor(name::isFocusOwner);

        s.type(name, "ada");
        s.type(code, "ab1");
        error = UserDriver.press("Error", "OK");
        s.click("Save");
        assertEquals("The value you entered is invalid!", error.await());
        UserDriver.waitFor(code::isFocusOwner);
        assertNull(s.getEntity().getCode());
        assertTrue(s.calls.isEmpty());

        s.retype(code, "abc");
        s.click("Save");
        UserDriver.waitFor(() -> !s.calls.isEmpty());
        assertEquals(List.of("save ADA ABC"), s.calls);
    }

    /**
     * Ticking Locked disables the name, makes the code read-only and hides Save; what is
     * typed into the read-only code is not taken; unticking brings all back.
     */
    @Test
    public void lockedBoxDrivesTheExpressions() throws Exception {
        FormScreen s = new FormScreen();
        s.getEntity().setCode("ABC");
        s.show("rules");
        XText name = s.control("entity.name");
        XText code = s.control("entity.code");
        XButton save = s.control("Save");
        assertTrue(onEdt(() -> name.isEnabled() && code.isEditable() && save.isVisible()));

        s.click("Locked");
        assertFalse(onEdt(name::isEnabled));
        assertFalse(onEdt(code::isEditable));
        assertFalse(onEdt(save::isVisible));
        s.type(code, "XYZ");
        assertTrue(s.leave(code));
        assertEquals("ABC", onEdt(code::getText));
        assertEquals("ABC", s.getEntity().getCode());

        s.click("Locked");
        assertTrue(onEdt(() -> name.isEnabled() && code.isEditable() && save.isVisible()));
    }
}
