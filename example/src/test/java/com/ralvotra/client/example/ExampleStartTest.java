/*
 * Starts the example through main and finds its dialog titled "Example". It reaches the controller
 * through the page's PageContext, then checks the initial binding, typing and write-back,
 * switching pages, adding a row to the grid, and the confirmation when the changed screen is
 * closed.
 */
package com.ralvotra.client.example;

import static com.ralvotra.client.UserDriver.find;
import static com.ralvotra.client.UserDriver.key;
import static com.ralvotra.client.UserDriver.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralvotra.client.PageContext;
import com.ralvotra.client.UserDriver;
import com.ralvotra.client.control.XButton;
import com.ralvotra.client.control.XCombo;
import com.ralvotra.client.control.XLabel;
import com.ralvotra.client.control.XText;

import java.awt.Dialog;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** The example as the README starts it: main, the notice, then the screen in a dialog. */
public class ExampleStartTest {

    /** The screen opens bound to its controller; typing writes back, the buttons act (Add fills the grid), and closing the changed screen asks. */
    @Test
    public void mainOpensTheScreenBoundToItsController() throws Exception {
        UserDriver.dismissNotice();
        ExampleController.main(new String[0]);
        Dialog dialog = UserDriver.dialog("Example");
        XText name = find(dialog, "entity.name");
        JComponent page = (JComponent) SwingUtilities.getAncestorOfClass(ExamplePage.class, name);
        // The controller is read from the PageContext that the page holds as a client property.
        ExampleController ui = (ExampleController) ((PageContext) page.getClientProperty(PageContext.class)).getUIController();
        XCombo country = find(dialog, "entity.country");
        // "Japan" is the country the controller's constructor sets.
        assertEquals("Japan", onEdt(() -> country.getSelectedItem().toString()));

        // Polls every 50 ms for up to 100 tries, since focus is given asynchronously.
        for (int i = 0; i < 100 && !onEdt(name::isFocusOwner); i++) Thread.sleep(50);
        assertTrue("the name field has the focus", onEdt(name::isFocusOwner));
        UserDriver.type(name, "Ada");
        // Enter commits the typed text, and the empty onEdt call waits for the resulting events to
        // finish.
        key(name, KeyEvent.VK_ENTER, 0);
        onEdt(() -> null);
        // The controller holds "ADA" for the typed "Ada", so the name field stores its text
        // upper-cased.
        assertEquals("ADA", ui.getEntity().getName());

        onEdt(() -> { ((XButton) find(dialog, "showDetails")).doClick(); return null; });
        XLabel summary = onEdt(() -> find(dialog, "entity"));
        // Age and city are unset and render as empty text. The template gives "ADA, " before the
        // break and ", Japan" after it.
        assertEquals("<html>ADA, <br>, Japan</html>", onEdt(summary::getText));
        onEdt(() -> { ((XButton) find(dialog, "gotoDefaultPage")).doClick(); return null; });
        onEdt(() -> { ((XButton) find(dialog, "add")).doClick(); return null; });
        // The control named "selected" is a scroll pane, and the JTable is its viewport's view.
        JTable people = onEdt(() -> (JTable) ((JScrollPane) find(dialog, "selected")).getViewport().getView());
        // Polls until the grid shows the added person's row.
        for (int i = 0; i < 100 && onEdt(people::getRowCount) == 0; i++) Thread.sleep(50);
        assertEquals("ADA", onEdt(() -> people.getValueAt(0, 0)));
        // Typing marked the screen dirty through the value change listener, so closing it asks,
        // and "Yes" is armed beforehand.
        UserDriver.Answer yes = UserDriver.press("Confirmation", "Yes");
        UserDriver.close(dialog);
        yes.await();
        assertTrue(onEdt(() -> !dialog.isDisplayable()));
    }
}
