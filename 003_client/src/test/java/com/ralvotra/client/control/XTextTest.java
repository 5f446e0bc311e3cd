package com.ralvotra.client.control;

import static com.ralvotra.client.UserDriver.key;
import static com.ralvotra.client.UserDriver.onEdt;
import static com.ralvotra.client.UserDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralvotra.client.UserDriver;

import java.awt.event.KeyEvent;

import javax.swing.JTextArea;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The free-text fields of the default page: XText, XTextArea, XPassword. */
public class XTextTest {

    @Before
    public void notice() throws Exception { UserDriver.dismissNotice(); }

    @After
    public void closeWindows() throws Exception { FormScreen.closeAll(); }

    /**
     * The field shows the bound value and Enter writes the text back; a field left with Tab
     * writes its text upper-cased with the spaces collapsed, and what passes its maxlength is cut;
     * a bean change shows after refresh.
     */
    @Test
    public void xtextShowsTheValueAndWritesBack() throws Exception {
        FormScreen s = new FormScreen();
        s.getEntity().setName("Ada");
        s.show("default");
        XText name = s.control("entity.name");
        XText code = s.control("entity.code");
        assertEquals("Ada", onEdt(name::getText));

        s.type(name, "Grace");
        key(name, KeyEvent.VK_ENTER, 0);
        UserDriver.waitFor(code::isFocusOwner);
        assertEquals("Grace", s.getEntity().getName());

        s.type(code, "a  bcdef");
        assertTrue(s.leave(code));
        assertEquals("A BC", s.getEntity().getCode());
        assertEquals("A BC", onEdt(code::getText));

        s.getEntity().setName("Linus");
        onEdt(() -> { s.refresh("entity.name"); return null; });
        assertEquals("Linus", onEdt(name::getText));
    }

    /**
     * A field at its maxlength takes nothing more in its middle and clears with null text; one
     * holding more than a newly lowered maxlength loses a selection typed over, with no error.
     */
    @Test
    public void xtextMaxlengthKeepsTheTextWithinIt() throws Exception {
        FormScreen s = new FormScreen().show("default");
        XText code = s.control("entity.code");
        XText name = s.control("entity.name");
        s.type(code, "abcde");
        onEdt(() -> { code.getDocument().insertString(2, "X", null); return null; });
        assertEquals("ABCDE", onEdt(code::getText));
        onEdt(() -> { code.setText(null); return null; });
        assertEquals("", onEdt(code::getText));

        s.type(name, "abcdefg");
        onEdt(() -> { name.setMaxlength(5); name.select(1, 3); return null; });
        type(name, "X");
        assertEquals("adefg", onEdt(name::getText));
    }

    /** Two typed lines reach the bean when the user clicks elsewhere; Escape takes back a typo. */
    @Test
    public void xtextAreaWritesLinesAndEscapeTakesBackATypo() throws Exception {
        FormScreen s = new FormScreen().show("default");
        JTextArea note = (JTextArea) s.<XTextArea>control("entity.note").getComponent();
        XText name = s.control("entity.name");
        s.type(note, "one");
        key(note, KeyEvent.VK_ENTER, 0);
        type(note, "two");
        s.focus(name);
        assertEquals("one\ntwo", s.getEntity().getNote());

        s.type(note, " oops");
        key(note, KeyEvent.VK_ESCAPE, 0);
        assertEquals("one\ntwo", onEdt(note::getText));
        s.focus(name);
        assertEquals("one\ntwo", s.getEntity().getNote());
    }

    /** The typed password reaches the bean in plain text; one the page's check finds too short is not written. */
    @Test
    public void xpasswordWritesWhatPassesThePageCheck() throws Exception {
        FormScreen s = new FormScreen().show("default");
        XPassword password = s.control("entity.password");
        s.type(password, "abc");
        assertTrue(s.leave(password));
        assertNull(s.getEntity().getPassword());

        s.type(password, "secret");
        assertTrue(s.leave(password));
        assertEquals("secret", s.getEntity().getPassword());
    }
}
