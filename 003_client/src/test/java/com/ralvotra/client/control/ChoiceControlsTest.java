/*
 * Tests bind choice controls to OrderController by name: a control named "entity.x" reads and
 * writes the property x of getEntity(), a source such as "colors" lists getColors(), and the
 * picker's target "chosenColors" is getChosenColors(). Handlers named by onbeforeUpdate and
 * onitemAdd can refuse a choice by returning false or by throwing, and a thrown message shows in
 * an Error dialog that is answered through press. Before each test a fresh controller's default
 * page is shown; the last test closes that controller and shows one whose target list is filled
 * first.
 */
package com.ralvotra.client.control;

import static com.ralvotra.client.UserDriver.onEdt;
import static com.ralvotra.client.UserDriver.press;
import static com.ralvotra.client.control.ControlScreen.button;
import static com.ralvotra.client.control.ControlScreen.choose;
import static com.ralvotra.client.control.ControlScreen.clickRow;
import static com.ralvotra.client.control.ControlScreen.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralvotra.client.UIController;
import com.ralvotra.client.UserDriver;

import java.awt.event.InputEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

/** Choosing from lists bound to a controller: combo, list, two-list picker. */
public class ChoiceControlsTest {

    /** The service the screen lists from META-INF/services: one shipper per carrier. */
    public interface Shipper {}

    public static class Courier implements Shipper {
        /**
         * The text the controls show and the text the tests match against.
         */
        public String toString() { return "Courier"; }
    }

    public static class Freight implements Shipper {
        public String toString() { return "Freight"; }
    }

    public static class Order {
        private String type;
        private String color;
        private Shipper shipper;
        /**
         * An array, because the multiple-selection list writes all selected items at once.
         */
        private Object[] shippers;

        public String getType() { return type; }
        public void setType(String type) { this.type = type; }
        public String getColor() { return color; }
        public void setColor(String color) { this.color = color; }
        public Shipper getShipper() { return shipper; }
        public void setShipper(Shipper shipper) { this.shipper = shipper; }
        public Object[] getShippers() { return shippers; }
        public void setShippers(Object[] shippers) { this.shippers = shippers; }
    }

    public static class OrderController extends UIController {
        private final Order entity = new Order();
        private final List<String> chosenColors = new ArrayList<>();

        protected Class<? extends JComponent> getDefaultPageClass() { return OrderPage.class; }

        public Order getEntity() { return entity; }
        /**
         * "Closed" is the one value that checkType refuses.
         */
        public List<String> getTypes() { return Arrays.asList("Retail", "Wholesale", "Closed"); }
        public List<String> getColors() { return Arrays.asList("Red", "Blue", "Black"); }
        public List<String> getChosenColors() { return chosenColors; }

        /** A closed account takes no orders. */
        public boolean checkType(ControlEvent e) { return !"Closed".equals(e.getValue()); }

        public void checkColor(ControlEvent e) {
            // Throwing shows the message in an Error dialog and leaves the colour as it was.
            if ("Black".equals(e.getValue())) throw new IllegalStateException("Black is sold out");
        }

        public void addColors(Object[] colors) {
            // Checked before anything is added, so a refused batch adds nothing: two held colours
            // plus one more is 3, which is over 2.
            if (chosenColors.size() + colors.length > 2) throw new IllegalStateException("Choose at most two colours");
            // The items come from getColors(), so each one is a String.
            for (Object c : colors) chosenColors.add((String) c);
        }
    }

    public static class OrderPage extends JPanel {
        public OrderPage() {
            XCombo type = new XCombo();
            type.setName("entity.type");
            type.setSource("types");
            type.setOnbeforeUpdate("checkType");
            add(type);
            XServiceCombo shipper = new XServiceCombo();
            shipper.setName("entity.shipper");
            // The choices are Shipper instances, so the bean receives an object rather than its
            // text.
            shipper.setServiceClass(Shipper.class);
            add(shipper);
            XList color = new XList();
            color.setName("entity.color");
            color.setSource("colors");
            color.setOnbeforeUpdate("checkColor");
            add(color);
            XServiceList shippers = new XServiceList();
            shippers.setName("entity.shippers");
            shippers.setServiceClass(Shipper.class);
            // In this mode the control writes an Object[] of the whole selection.
            shippers.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
            add(shippers);
            XMultipleList picker = new XMultipleList();
            picker.setName("picker");
            picker.setSource("colors");
            picker.setTarget("chosenColors");
            picker.setOnitemAdd("addColors");
            add(picker);
        }
    }

    @Rule
    public final ControlScreen screen = new ControlScreen();
    private OrderController ctl;

    @Before
    public void show() throws Exception {
        ctl = screen.show(new OrderController(), "Order");
    }

    /** The chosen item is written to the bean, a refused one is not; the combo follows the bean on refresh. */
    @Test
    public void comboWritesTheChosenItem() throws Exception {
        XCombo type = screen.find("entity.type");
        XServiceCombo shipper = screen.find("entity.shipper");

        // Written to the bean as soon as the item is chosen.
        choose(type, "Retail");
        assertEquals("Retail", ctl.getEntity().getType());
        choose(shipper, "Freight");
        assertTrue(ctl.getEntity().getShipper() instanceof Freight);

        // checkType returns false, so the bean keeps "Retail".
        choose(type, "Closed");
        assertEquals("Retail", ctl.getEntity().getType());

        ctl.getEntity().setType("Wholesale");
        // Refreshing just this property makes the combo show the bean's new value.
        onEdt(() -> { ctl.refresh("entity.type"); return null; });
        assertEquals("Wholesale", onEdt(() -> String.valueOf(type.getSelectedItem())));
    }

    /** A clicked row is written to the bean (an array in multiple selection); a handler's refusal shows and writes nothing. */
    @Test
    public void listWritesTheClickedRows() throws Exception {
        XList color = screen.find("entity.color");
        XServiceList shippers = screen.find("entity.shippers");
        assertEquals(Arrays.asList("Red", "Blue", "Black"), rows(color));

        // A modifier of 0 is a plain click that replaces the selection, while CTRL_DOWN_MASK adds
        // to it.
        clickRow(color, "Red", 0);
        assertEquals("Red", ctl.getEntity().getColor());
        clickRow(shippers, "Courier", 0);
        clickRow(shippers, "Freight", InputEvent.CTRL_DOWN_MASK);
        // Both selected shippers arrive in the array.
        assertEquals("[Courier, Freight]", Arrays.toString(ctl.getEntity().getShippers()));

        // Armed before the click that makes checkColor throw.
        UserDriver.Answer error = press("Error", "OK");
        clickRow(color, "Black", 0);
        assertEquals("Black is sold out", error.await());
        assertEquals("Red", ctl.getEntity().getColor());
    }

    /** >> hands the selected items to onitemAdd and moves them across; a handler's refusal leaves them. */
    @Test
    public void pickerMovesTheSelectedItems() throws Exception {
        XMultipleList picker = screen.find("picker");
        // The picker's first JList is the left source list, and its second is the right target
        // list.
        JList left = ControlScreen.parts(picker, JList.class).get(0);
        JList right = ControlScreen.parts(picker, JList.class).get(1);

        clickRow(left, "Red", 0);
        // CTRL keeps Red selected, so both colours go across together.
        clickRow(left, "Blue", InputEvent.CTRL_DOWN_MASK);
        onEdt(() -> { button(picker, ">>").doClick(); return null; });
        assertEquals(Arrays.asList("Red", "Blue"), ctl.getChosenColors());
        // The moved items leave the left list.
        assertEquals(Arrays.asList("Black"), rows(left));
        assertEquals(Arrays.asList("Red", "Blue"), rows(right));

        UserDriver.Answer error = press("Error", "OK");
        clickRow(left, "Black", 0);
        // Two colours are already held, so one more breaks the limit and nothing moves.
        onEdt(() -> { button(picker, ">>").doClick(); return null; });
        assertEquals("Choose at most two colours", error.await());
        assertEquals(Arrays.asList("Black"), rows(left));
    }

    /** An item the target already holds at open shows only in the target list. */
    @Test
    public void pickerOpensWithTheHeldItemsOnlyOnTheRight() throws Exception {
        // The old controller is closed on the event thread before a new one is shown.
        onEdt(() -> { ctl.close(); return null; });
        ctl = new OrderController();
        // Filled before show, so the picker reads it when it opens.
        ctl.getChosenColors().add("Blue");
        screen.show(ctl, "Held");
        XMultipleList picker = screen.find("picker");
        // Blue is held, so only Red and Black stay on the left.
        assertEquals(Arrays.asList("Red", "Black"), rows(ControlScreen.parts(picker, JList.class).get(0)));
    }
}
