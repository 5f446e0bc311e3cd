/*
 * Drives three kinds of controller through their own dialogs, as a user would. A
 * LookupUIController is shown modally by UILookupDialog, a UIController is shown by UILoginDialog
 * over a plain frame, and a DocumentController is opened with UserSteps and worked through
 * XDocumentToolbar and key strokes. Modal shows start with invokeLater so the test thread stays
 * free to find the dialog by title and act in it. Error messages are answered through press, set
 * up before the action that raises them. Results are read back from the controllers: the lookup's
 * return value, the logged-in user, the order bean, its state and the dirty flag.
 */
package com.ralvotra.client.control;

import static com.ralvotra.client.UserDriver.dialog;
import static com.ralvotra.client.UserDriver.find;
import static com.ralvotra.client.UserDriver.onEdt;
import static com.ralvotra.client.UserDriver.press;
import static com.ralvotra.client.UserDriver.waitFor;
import static com.ralvotra.client.control.UserSteps.button;
import static com.ralvotra.client.control.UserSteps.click;
import static com.ralvotra.client.control.UserSteps.enter;
import static com.ralvotra.client.control.UserSteps.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ralvotra.client.DocumentController;
import com.ralvotra.client.IValidatorAction;
import com.ralvotra.client.LookupUIController;
import com.ralvotra.client.UIController;
import com.ralvotra.client.UILoginDialog;
import com.ralvotra.client.UILookupDialog;
import com.ralvotra.client.UserDriver;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

/** Screens in their own dialogs: a lookup with its own page, login, a document with its toolbar. */
public class DialogScreensTest {

    @Before
    public void notice() throws Exception {
        UserDriver.dismissNotice();
    }

    /**
     * The list on ColourPage takes its rows from getColours through the source name colours, so
     * row 1 shows Green and row 2 shows Blue.
     */
    public static class ColourLookup extends LookupUIController {
        public ColourLookup() { setTitle("Colours"); }
        public List<String> getColours() { return List.of("Red", "Green", "Blue"); }
        protected Class<? extends JComponent> getDefaultPageClass() { return ColourPage.class; }
    }

    public static class ColourPage extends JPanel {
        public ColourPage() {
            XList list = new XList();
            // The list's name is the property the lookup returns, which comes back as Green after
            // OK.
            list.setName("selectedValue");
            list.setSource("colours");
            add(list);
            add(button("ok", "OK", "approve"));
            add(button("cancel", "Cancel", "close"));
        }
    }

    /** Shows the lookup as its caller does (modal) and gives the row chosen with the mouse and the button pressed. */
    private Object lookUp(int row, String button) throws Exception {
        // A private sentinel marks that show has not returned yet, so the null that Cancel gives
        // can be told apart from no result at all.
        Object pending = new Object();
        AtomicReference<Object> result = new AtomicReference<>(pending);
        // show is modal and blocks, so it runs later on the event thread while this thread finds
        // and works the dialog.
        SwingUtilities.invokeLater(() -> result.set(UILookupDialog.show(new ColourLookup())));
        Dialog d = dialog("Colours");
        XList list = find(d, "selectedValue");
        // indexToLocation gives the top-left corner of the row, and the mouse is pressed there.
        UserSteps.mouse(list, onEdt(() -> list.indexToLocation(row)), 1, false);
        click(find(d, button));
        waitFor(() -> result.get() != pending);
        // After either button the dialog must be disposed, not merely hidden.
        assertFalse(d.isDisplayable());
        return result.get();
    }

    /** The chosen row comes back after OK; after Cancel the lookup gives null, whatever was chosen. */
    @Test
    public void lookupReturnsTheChosenValueUnlessCancelled() throws Exception {
        assertEquals("Green", lookUp(1, "ok"));
        // Row 2 is chosen before Cancel, yet null comes back.
        assertNull(lookUp(2, "cancel"));
    }

    public static class LoginController extends UIController {
        private String user;
        private String password;
        /**
         * Set by login only after the password check passes, so it stays null after a failed
         * attempt.
         */
        public String loggedIn;

        public LoginController() { setTitle("Login"); }
        protected Class<? extends JComponent> getDefaultPageClass() { return LoginPage.class; }
        public String getUser() { return user; }
        public void setUser(String user) { this.user = user; }
        public String getPassword() { return password; }
        public void setPassword(String password) { this.password = password; }

        public void login() throws Exception {
            // Any password but secret throws, and the test expects this message in an Error dialog
            // while the login dialog stays open; the user name is not checked.
            if (!"secret".equals(password)) throw new Exception("Wrong user or password");
            loggedIn = user;
            close();
        }
    }

    public static class LoginPage extends JPanel {
        public LoginPage() {
            XPassword password = new XPassword();
            password.setName("password");
            password.setColumns(8);
            add(field("user"));
            add(password);
            add(button("login", "Login", "login"));
        }
    }

    /** A wrong password is reported and the dialog stays; the right one closes it; X closes it and the window below. */
    @Test
    public void loginClosesItselfAndXClosesTheApplicationWindow() throws Exception {
        JFrame main = onEdt(() -> {
            JFrame f = new JFrame("Main");
            f.setSize(300, 200);
            f.setVisible(true);
            return f;
        });
        // The main frame is activated first, so it is the window below the login dialog.
        UserSteps.activate(main);
        LoginController ctl = new LoginController();
        SwingUtilities.invokeLater(() -> UILoginDialog.show(ctl));
        Dialog d = dialog("Login");
        enter(find(d, "user"), "ada");
        enter(find(d, "password"), "guess");
        // The answer to the Error message is set up before the click, because the click raises
        // that message; await then gives its text.
        UserDriver.Answer error = press("Error", "OK");
        click(find(d, "login"));
        assertEquals("Wrong user or password", error.await());
        assertTrue(d.isShowing());

        enter(find(d, "password"), "secret");
        click(find(d, "login"));
        // A successful login closes only the login dialog; the main frame stays displayable.
        waitFor(() -> !d.isDisplayable());
        assertEquals("ada", ctl.loggedIn);
        assertTrue(main.isDisplayable());

        UserSteps.activate(main);
        SwingUtilities.invokeLater(() -> UILoginDialog.show(new LoginController()));
        Dialog again = dialog("Login");
        // Closing this second login with X disposes both the dialog and the main frame, as the
        // wait checks.
        UserDriver.close(again);
        waitFor(() -> !again.isDisplayable() && !main.isDisplayable());
    }

    public static class Order {
        private String name;
        private String customer;
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getCustomer() { return customer; }
        public void setCustomer(String customer) { this.customer = customer; }
    }

    public static class OrderController extends DocumentController {
        public int printed;

        public OrderController() {
            // The action is bound to Ctrl+P, and the test shows that key reaching print() below,
            // which counts calls.
            Action print = new Action("Print", "print", null);
            print.setActionKey("ctrl P");
            addAction(print);
            // The validator refuses an order without a name, and Ctrl+S on an empty name shows its
            // message in the Error dialog.
            getValidatorActionManager().add(new IValidatorAction() {
                public JComponent getComponent() { return null; }
                public void perform() throws Exception {
                    if (((Order) getBean()).getName() == null) throw new Exception("Name is required");
                }
            });
        }

        protected Class<? extends JComponent> getDefaultPageClass() { return OrderPage.class; }
        /**
         * Each new document gets a fresh Order, which is why New gives a different bean.
         */
        protected Object createBeanObject() { return new Order(); }
        public void print() { printed++; }
    }

    public static class OrderPage extends JPanel {
        public OrderPage() {
            add(new XDocumentToolbar());
            add(field("bean.name"));
            add(field("bean.customer"));
        }
    }

    /** The colour in the middle of the named button's icon. */
    private static Color iconColour(Dialog d, String name) {
        // The icon is painted into an opaque RGB buffer with no component, and the centre pixel is
        // read; areas the icon leaves transparent stay black.
        Icon icon = UserDriver.<AbstractButton>find(d, name).getIcon();
        BufferedImage img = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_RGB);
        icon.paintIcon(null, img.getGraphics(), 0, 0);
        return new Color(img.getRGB(icon.getIconWidth() / 2, icon.getIconHeight() / 2));
    }

    /** New's icon shows in its own colour; Save refuses an empty name; typing sets dirty, Ctrl+S saves, the user action runs by key and New starts over. */
    @Test
    public void documentToolbarValidatesSavesRunsActionsAndCreates() throws Exception {
        OrderController ctl = new OrderController();
        Dialog d = UserSteps.open(ctl, "Order");
        XText name = find(d, "bean.name");
        // User-defined actions sit in the container named userdefined, with Print first.
        assertEquals("Print", ((AbstractButton) UserDriver.<Container>find(d, "userdefined").getComponent(0)).getText());
        Color paper = iconColour(d, "New");
        // White sums to 765, so a sum below 600 means the centre is clearly darker than white and
        // an icon is painted there.
        assertTrue("New's icon shows on the toolbar", paper.getRed() + paper.getGreen() + paper.getBlue() < 600);
        // Save's icon must differ from New's at the centre.
        assertNotEquals(iconColour(d, "Save"), paper);

        UserDriver.Answer error = press("Error", "OK");
        // Ctrl+S on an empty name is stopped by the validator, and the state stays CREATE.
        UserDriver.key(name, KeyEvent.VK_S, InputEvent.CTRL_DOWN_MASK);
        assertEquals("Name is required", error.await());
        assertSame(DocumentController.CREATE, ctl.getState());

        enter(name, "Pens");
        assertEquals("Pens", ((Order) ctl.getBean()).getName());
        assertTrue(ctl.isDirty());
        // With a name filled in, the same key saves and the state turns to READ.
        UserDriver.key(name, KeyEvent.VK_S, InputEvent.CTRL_DOWN_MASK);
        assertSame(DocumentController.READ, ctl.getState());
        UserDriver.key(name, KeyEvent.VK_P, InputEvent.CTRL_DOWN_MASK);
        assertEquals(1, ctl.printed);

        Object saved = ctl.getBean();
        // New replaces the bean, empties the field and resets both the state and the dirty flag.
        click(find(d, "New"));
        assertNotSame(saved, ctl.getBean());
        assertEquals("", name.getText());
        assertSame(DocumentController.CREATE, ctl.getState());
        assertFalse(ctl.isDirty());
        UserDriver.close(d);
        assertFalse(d.isDisplayable());
    }
}
