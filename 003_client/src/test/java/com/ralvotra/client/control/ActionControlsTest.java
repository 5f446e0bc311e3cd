/*
 * Before each test a fresh controller's default page is shown in a real window, which the tests
 * drive through ControlScreen and UserDriver; they then compare the ordered list of calls the
 * controller recorded. Buttons reach controller methods by name: onclick "save" runs save(),
 * transition buttons go through transition(), and popup entries run their command. A dialog answer
 * is armed with press before the action that opens the dialog, and await then gives the dialog's
 * message. Swing work runs inside onEdt, and the last test uses ActionMenuBuilder on its own.
 */
package com.ralvotra.client.control;

import static com.ralvotra.client.UserDriver.onEdt;
import static com.ralvotra.client.UserDriver.waitFor;
import static com.ralvotra.client.UserDriver.press;
import static com.ralvotra.client.control.ControlScreen.focus;
import static com.ralvotra.client.control.ControlScreen.settle;
import static org.junit.Assert.assertEquals;

import com.ralvotra.client.UIController;
import com.ralvotra.client.UserDriver;
import com.ralvotra.client.component.AbstractActionMenu;
import com.ralvotra.client.component.AbstractCallableAction;
import com.ralvotra.client.component.ActionMenuBuilder;
import com.ralvotra.client.util.TextCase;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.MenuSelectionManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

/** Buttons that call the controller: XButton, XTransition, XButtonPopup. */
public class ActionControlsTest {

    public static class Ticket {
        private String name;
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
    }

    public static class TicketController extends UIController {
        private final Ticket entity = new Ticket();
        /** The calls the buttons made, oldest first. */
        public final List<String> calls = new ArrayList<>();

        protected Class<? extends JComponent> getDefaultPageClass() { return TicketPage.class; }
        /**
         * Registers DetailPage under "detail", the name the Details button passes.
         */
        protected void init() { addPage("detail", DetailPage.class); }

        public Ticket getEntity() { return entity; }
        /**
         * The name is read when save runs, so this entry shows that the typed text was committed
         * before the call.
         */
        public void save() { calls.add("save " + entity.getName()); }
        public void pick(Object value) { calls.add("pick " + value); }
        public void preview() { calls.add("preview"); }
        public void export() { calls.add("export"); }

        public void transition(String page) {
            // Throwing keeps the current page, and the message shows in the Error dialog.
            if (entity.getName() == null) throw new IllegalStateException("Type a name first");
            setPage(page);
        }
    }

    /** A menu entry greyed out: exporting is not offered yet. */
    public static class ExportMenu extends AbstractActionMenu {
        /**
         * Disabled from the start, so clicking it never reaches export().
         */
        public ExportMenu() { setEnabled(false); }
        public String getName() { return "Export"; }
        public String getActionCommand() { return "export"; }
    }

    public static class TicketPage extends JPanel {
        public TicketPage() {
            XText name = new XText();
            name.setName("entity.name");
            // The recorded call must match the typed text exactly, so its case has to stay as
            // typed.
            name.setTextCase(TextCase.NONE);
            name.setColumns(8);
            add(name);
            // A focusable control that is not a button, from which Enter can only act through the
            // default button.
            add(new JCheckBox("Urgent"));
            XButton save = new XButton();
            save.setName("save");
            save.setText("Save");
            save.setOnclick("save");
            // The message appears in a "Confirmation" dialog, and save runs only after a Yes.
            save.setConfirmMessage("Save the changes?");
            save.setAcceleratorKey("ctrl S");
            add(save);
            XButton ok = new XButton();
            ok.setText("OK");
            ok.setOnclick("pick");
            ok.setValue("OK");
            ok.setDefaultFocusInWindow(true);
            add(ok);
            XTransition detail = new XTransition();
            detail.setName("detail");
            detail.setText("Details");
            add(detail);
            XButtonPopup print = new XButtonPopup();
            print.setName("print");
            print.setText("Print");
            // The slash nests entries: "Print" becomes a submenu that holds "Preview" and "Now".
            print.addActionMenu("Print/Preview", "preview");
            print.addActionMenu("Print/Now", "printNow");
            // Adds the greyed Export entry at the top level, beside the Print submenu.
            print.setActionMenus(new AbstractActionMenu[]{new ExportMenu()});
            add(print);
        }
    }

    public static class DetailPage extends JPanel {
        public DetailPage() {
            XTransition back = new XTransition();
            // The name "default" takes the controller back to its default page.
            back.setName("default");
            back.setText("Back");
            add(back);
        }
    }

    @Rule
    public final ControlScreen screen = new ControlScreen();
    private TicketController ctl;

    @Before
    public void show() throws Exception {
        ctl = screen.show(new TicketController(), "Ticket");
    }

    /**
     * The accelerator commits the field being typed in and, after a Yes to the confirmation,
     * calls onclick; a No calls nothing; Enter clicks the default button, which passes its value.
     */
    @Test
    public void buttonConfirmsAndRunsByAcceleratorAndAsDefault() throws Exception {
        XText name = screen.find("entity.name");
        focus(name);
        UserDriver.type(name, "Grace");
        // Armed before the key press, so the answer is ready when the dialog opens.
        UserDriver.Answer yes = press("Confirmation", "Yes");
        UserDriver.key(name, KeyEvent.VK_S, InputEvent.CTRL_DOWN_MASK);
        assertEquals("Save the changes?", yes.await());
        // The call comes only after the dialog closes, so the test waits for it.
        waitFor(() -> ctl.calls.size() == 1);

        UserDriver.Answer no = press("Confirmation", "No");
        onEdt(() -> { ((XButton) screen.find("save")).doClick(); return null; });
        // After No the list stays at one entry, which the two-entry check below confirms.
        no.await();

        JCheckBox urgent = ControlScreen.parts(screen.window, JCheckBox.class).get(0);
        focus(urgent);
        UserDriver.key(urgent, KeyEvent.VK_ENTER, 0);
        waitFor(() -> ctl.calls.size() == 2);
        assertEquals(Arrays.asList("save Grace", "pick OK"), ctl.calls);
    }

    /** A transition button hands its name to transition(); the controller's refusal shows as an error. */
    @Test
    public void transitionButtonsSwitchPages() throws Exception {
        UserDriver.Answer error = press("Error", "OK");
        // The name is still null, so transition() refuses.
        clickTransition("detail");
        assertEquals("Type a name first", error.await());

        ctl.getEntity().setName("Ann");
        clickTransition("detail");
        // Back leads to the default page, where the Details button can be found again.
        assertEquals("Back", clickTransition("default"));
        assertEquals("Details", onEdt(() -> ((XTransition) screen.find("detail")).getText()));
    }

    /** Clicks the transition button of this name on the current page and gives its text. */
    private String clickTransition(String name) throws Exception {
        // Lookup and click run in one event task, so the button found belongs to the page shown at
        // that moment.
        return onEdt(() -> {
            XTransition b = screen.find(name);
            b.doClick();
            return b.getText();
        });
    }

    /** The button opens its nested menu and the chosen entry calls its command; a greyed entry calls nothing. */
    @Test
    public void popupMenuCallsTheChosenCommand() throws Exception {
        XButtonPopup print = screen.find("print");
        JPopupMenu popup = onEdt(() -> {
            print.doClick();
            // The open popup is the first element of the selected menu path.
            return (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
        });
        JMenu sub = (JMenu) ControlScreen.button(popup, "Print");
        JMenuItem export = (JMenuItem) ControlScreen.button(popup, "Export");
        // The entry is disabled, so this click calls nothing.
        onEdt(() -> { export.doClick(); return null; });
        // Opens the submenu so that its popup holds Preview.
        onEdt(() -> { sub.doClick(); return null; });
        onEdt(() -> { ControlScreen.button(sub.getPopupMenu(), "Preview").doClick(); return null; });
        settle();
        // Export was greyed out and Print/Now was never clicked, which leaves a single call.
        assertEquals(Arrays.asList("preview"), ctl.calls);
    }

    /** The menu entries the builder makes for these action names. */
    private static ActionMenuBuilder.ActionNode entries(String... names) {
        ActionMenuBuilder builder = new ActionMenuBuilder();
        // Only the name shapes the menu, so the action itself does nothing.
        for (String name : names) builder.add(new AbstractCallableAction() {
            public String getName() { return name; }
            public void actionPerformed(ActionEvent e) { }
        });
        return builder.createActionNode();
    }

    private static List<String> texts(JPopupMenu popup) {
        // A JMenu is also a JMenuItem, so submenu entries give their text too.
        return Arrays.stream(popup.getComponents()).map(c -> ((JMenuItem) c).getText()).collect(Collectors.toList());
    }

    /** Merging more actions into a menu keeps each entry once; an entry that gains entries becomes a submenu in its place. */
    @Test
    public void mergingAgainIntoAMenuNestsTheNewEntries() throws Exception {
        JMenu file = onEdt(() -> {
            JMenu menu = new JMenu("File");
            new ActionMenuBuilder().merge(menu, entries("Open", "Close"), null);
            // Open gains Recent and turns into a submenu at index 0; Close is already present and
            // is not added again, which leaves [Open, Close].
            new ActionMenuBuilder().merge(menu, entries("Open/Recent", "Close"), null);
            return menu;
        });
        assertEquals(Arrays.asList("Open", "Close"), texts(file.getPopupMenu()));
        // Entry 0 is Open, which must now be a JMenu for this cast to work.
        assertEquals(Arrays.asList("Recent"), texts(((JMenu) file.getMenuComponent(0)).getPopupMenu()));
    }
}
