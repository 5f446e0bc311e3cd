/*
 * Opens controller pages in dialogs through UserSteps and checks the containers that host bound
 * fields. FormController supplies a Person to FormPage, and the page's tabs, toolbar, titled box
 * and splitter are found by component name, then driven by keys, drags and typing and compared
 * with the entity. Border insets and edge painting are checked on bare components built on the
 * event thread and rendered with image. ComponentListView runs in its own frame, and SavePage runs
 * with a DisabledWhenEmptyAdapter installed by hand on the page context. Every test that opens a
 * window closes or disposes it at the end.
 */
package com.ralvotra.client.control;

import static com.ralvotra.client.UserDriver.find;
import static com.ralvotra.client.UserDriver.onEdt;
import static com.ralvotra.client.control.UserSteps.enter;
import static com.ralvotra.client.control.UserSteps.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ralvotra.client.PageContext;
import com.ralvotra.client.PersonController.Person;
import com.ralvotra.client.UIController;
import com.ralvotra.client.UserDriver;
import com.ralvotra.client.component.CSplitterPanel;
import com.ralvotra.client.component.template.H1;
import com.ralvotra.client.component.template.HR;
import com.ralvotra.client.component.template.TitledEtchedPanel;
import com.ralvotra.client.control.adapter.DisabledWhenEmptyAdapter;
import com.ralvotra.client.control.border.BevelBorder;
import com.ralvotra.client.control.border.LineBorder;
import com.ralvotra.client.control.ext.ComponentListView;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

import org.junit.Before;
import org.junit.Test;

/** Containers and helpers around bound controls: tabs, toolbars, headings, borders, closable item windows, enabling when non-empty. */
public class ContainersTest {

    /**
     * Dismisses the notice before each test, ahead of any dialog being opened.
     */
    @Before
    public void notice() throws Exception {
        UserDriver.dismissNotice();
    }

    /**
     * Each instance owns its own Person, so values typed in one test stay with that controller;
     * the test reads edits back through getEntity.
     */
    public static class FormController extends UIController {
        private final Person entity = new Person();
        protected Class<? extends JComponent> getDefaultPageClass() { return FormPage.class; }
        public Person getEntity() { return entity; }
    }

    /**
     * Builds the whole page in the constructor. A toolbar row sits at the top and a rule at the
     * bottom. The centre holds a splitter whose left side is the titled box with the two tabs and
     * whose right side is a notes panel. The preferred width of 500 bounds the splitter, and the
     * drag test relies on that when it drags to x 1000.
     */
    public static class FormPage extends JPanel {
        public FormPage() {
            super(new BorderLayout());
            setPreferredSize(new Dimension(500, 200));
            XToolbar bar = new XToolbar();
            JButton print = new JButton("Print");
            print.setName("print");
            bar.add(print);
            bar.add(new XToolbarSeparator());
            bar.add(new XStrut());
            H1 heading = new H1();
            heading.setText("Person");
            bar.add(heading);
            add(bar, BorderLayout.NORTH);
            add(new HR(), BorderLayout.SOUTH);

            XTabbedItem general = new XTabbedItem();
            // Mnemonics G and A let Alt+g and Alt+a pick these tabs; only the first tab gets an
            // icon, so getIconAt(0) is the index expected to be non-null.
            general.setMnemonic('G');
            general.setIconResource("images/edit.gif");
            general.add(field("entity.name"));
            XTabbedItem address = new XTabbedItem();
            address.setMnemonic('A');
            address.add(field("entity.city"));
            XTabbedPane tabs = new XTabbedPane();
            tabs.setName("tabs");
            tabs.addTab("General", general);
            tabs.addTab("Address", address);
            TitledEtchedPanel box = new TitledEtchedPanel();
            box.setName("box");
            box.setTitle("Person");
            box.add(tabs);

            XPanel notes = new XPanel();
            LineBorder line = new LineBorder();
            // A 4-pixel margin on every side inside the line; the border test shows this comes to
            // insets of 5.
            line.setMargin(new Insets(4, 4, 4, 4));
            notes.setBorder(line);
            CSplitterPanel split = new CSplitterPanel();
            split.setName("split");
            split.setLeftComponent(box);
            split.setRightComponent(notes);
            // The divider starts at 250; the splitter test moves it by 50 to 300 and then reads
            // 300 back as the box width.
            split.setDividerLocation(250);
            add(split, BorderLayout.CENTER);
        }
    }

    /** Fields on both tabs bind; Alt+mnemonic switches tabs; toolbar children take no focus; the titled panel paints its title. */
    @Test
    public void tabsToolbarAndTitledPanelHostBoundFields() throws Exception {
        FormController ctl = new FormController();
        Dialog d = UserSteps.open(ctl, "Form");
        XTabbedPane tabs = find(d, "tabs");
        XText name = find(d, "entity.name");
        XText city = find(d, "entity.city");
        // Both fields hold values before any tab is chosen, so the field on the Address tab, not
        // yet shown, is bound too; the values are those the controller's Person starts with.
        assertEquals("Ann", name.getText());
        assertEquals("Lima", city.getText());
        // The 'A' mnemonic is kept as key code VK_A on the tab at index 1.
        assertEquals(KeyEvent.VK_A, tabs.getMnemonicAt(1));
        assertNotNull(tabs.getIconAt(0));

        // Alt+a is sent to the name field inside the first tab, and the tab pane still switches to
        // Address.
        UserSteps.alt(name, 'a');
        assertEquals(1, tabs.getSelectedIndex());
        enter(city, "Cusco");
        assertEquals("Cusco", ctl.getEntity().getCity());
        assertFalse(UserDriver.<JButton>find(d, "print").isFocusable());

        JComponent box = find(d, "box");
        // Painted on the event thread because the box belongs to a showing Swing hierarchy.
        BufferedImage image = onEdt(() -> image(box));
        // Counts pixels of one exact RGB value in the top 20 rows, where the title lies; the alpha
        // byte is masked off, and more than 10 such pixels passes.
        int titlePixels = 0;
        for (int x = 0; x < image.getWidth(); x++)
            for (int y = 0; y < 20; y++)
                if ((image.getRGB(x, y) & 0xFFFFFF) == 0x022D7B) titlePixels++;
        assertTrue("the title is drawn in its colour", titlePixels > 10);
        UserDriver.close(d);
    }

    /** The titled panel keeps one title height above its content; a label with a line border takes the line and margin once; line and bevel borders inside another border draw their far edges at its inner edge. */
    @Test
    public void bordersKeepTheirRoomAndPaintInsideIt() throws Exception {
        TitledEtchedPanel box = onEdt(TitledEtchedPanel::new);
        FontMetrics fm = box.getFontMetrics(box.getTitleFont());
        // The expected top inset is the title font's height plus its descent; a font of height 15
        // and descent 3 gives 18.
        assertEquals(fm.getHeight() + fm.getDescent(), onEdt(() -> box.getInsets().top).intValue());

        LineBorder line = new LineBorder();
        line.setMargin(new Insets(4, 4, 4, 4));
        XLabel label = onEdt(() -> { XLabel l = new XLabel(); l.setBorder(line); return l; });
        // A margin of 4 on each side and an inset of 5 mean the line itself counts 1 pixel per
        // side, with nothing added twice.
        assertEquals(new Insets(5, 5, 5, 5), onEdt(label::getInsets));

        // Each border is wrapped in a 5-pixel empty border on a 40 by 30 grey panel, leaving the
        // inner area at x 5 to 34 and y 5 to 24. The far edges then fall on column 34 and row 24,
        // and those pixels must not show the grey background.
        for (Border inner : new Border[]{line, new BevelBorder()}) {
            BufferedImage img = onEdt(() -> {
                JPanel panel = new JPanel();
                panel.setBackground(Color.gray);
                panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5), inner));
                // A size is needed before painting, because image builds its buffer from the
                // current width and height, and the BufferedImage constructor throws on a zero
                // size.
                panel.setSize(40, 30);
                return image(panel);
            });
            assertNotEquals("right edge", Color.gray.getRGB(), img.getRGB(34, 15));
            assertNotEquals("bottom edge", Color.gray.getRGB(), img.getRGB(15, 24));
        }
    }

    /**
     * Paints through paint, so borders and children are drawn; the buffer is only as large as the
     * component at the moment of the call.
     */
    private static BufferedImage image(JComponent c) {
        BufferedImage img = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
        c.paint(img.createGraphics());
        return img;
    }

    /** Dragging the divider moves it to the pointer; a drag past the right edge is ignored. */
    @Test
    public void splitterDividerFollowsTheDragWithinThePanel() throws Exception {
        FormController ctl = new FormController();
        Dialog d = UserSteps.open(ctl, "Split");
        CSplitterPanel split = find(d, "split");
        // The divider is taken as the splitter's last child component.
        Component divider = split.getComponent(split.getComponentCount() - 1);
        // Dragging 50 pixels right from the divider moves it from 250 to 300.
        UserSteps.drag(divider, new Point(0, 10), new Point(50, 10));
        assertEquals(300, split.getDividerLocation());
        // A drag to x 1000 goes past the splitter's right edge, so the location stays 300.
        UserSteps.drag(divider, new Point(0, 10), new Point(1000, 10));
        assertEquals(300, split.getDividerLocation());
        // The left component, the titled box, is as wide as the divider location.
        assertEquals(300, onEdt(() -> find(d, "box").getWidth()).intValue());
        UserDriver.close(d);
    }

    /** The close icon of an item calls the hook with its index and data; a double-click on it does not. */
    @Test
    public void componentListViewReportsTheClosedItem() throws Exception {
        List<String> closed = new ArrayList<>();
        // Built and shown on the event thread. The anonymous subclass overrides the closing hook
        // to record the index with the item's Item-Data client property and then removes the item
        // itself, so the item count drops only through this hook.
        ComponentListView view = onEdt(() -> {
            ComponentListView v = new ComponentListView() {
                protected void onitemClosing(int index) {
                    closed.add(index + " " + ((JComponent) getView().getComponent(index)).getClientProperty("Item-Data"));
                    getView().remove(index);
                }
            };
            // Each label gets its text in capitals as its data, so item 1 holds TWO.
            for (String s : new String[]{"one", "two", "three"}) v.addComponent(new JLabel(s), s.toUpperCase());
            JFrame f = new JFrame("Items");
            f.add(v);
            f.setSize(300, 400);
            f.setVisible(true);
            return v;
        });
        Container items = (Container) view.getViewport().getView();
        // The close icon is reached as the second child of the first child of the item, following
        // the nesting the view builds.
        Component closeIcon = ((Container) ((Container) items.getComponent(1)).getComponent(0)).getComponent(1);
        // After this mouse call on the second item's close icon, the hook has run once with index
        // 1 and data TWO, leaving two items.
        UserSteps.mouse(closeIcon, new Point(3, 3), 2, false);
        assertEquals(List.of("1 TWO"), closed);
        assertEquals(2, items.getComponentCount());

        // The first item's close icon, used with the other argument values, gives index 0 and data
        // ONE.
        UserSteps.mouse(((Container) ((Container) items.getComponent(0)).getComponent(0)).getComponent(1), new Point(3, 3), 1, false);
        assertEquals(List.of("1 TWO", "0 ONE"), closed);
        onEdt(() -> { ((JFrame) view.getTopLevelAncestor()).dispose(); return null; });
    }

    public static class SaveController extends UIController {
        private final Person entity = new Person();
        /**
         * The name starts as null, so the Save button must begin disabled once the adapter is
         * installed.
         */
        public SaveController() { entity.setName(null); }
        protected Class<? extends JComponent> getDefaultPageClass() { return SavePage.class; }
        public Person getEntity() { return entity; }
    }

    public static class SavePage extends JPanel {
        public SavePage() {
            add(field("entity.name"));
            add(field("entity.city"));
            JButton save = new JButton("Save");
            save.setName("save");
            add(save);
        }
    }

    /** The plain button is enabled only while the name holds text; blanks leave it disabled; a refresh applies the name the controller set; uninstalled, it no longer follows. */
    @Test
    public void buttonIsEnabledOnlyWhileTheNameIsFilled() throws Exception {
        SaveController ctl = new SaveController();
        Dialog d = UserSteps.open(ctl, "Save");
        JButton save = find(d, "save");
        XText name = find(d, "entity.name");
        // The adapter watches only the properties set before install, here entity.name, so the
        // city field has no effect on the button.
        DisabledWhenEmptyAdapter adapter = new DisabledWhenEmptyAdapter(save);
        adapter.setProperties(new String[]{"entity.name"});
        // The page context is read from a client property of the component named default, keyed by
        // the PageContext class.
        PageContext ctx = (PageContext) UserDriver.<JComponent>find(d, "default").getClientProperty(PageContext.class);
        onEdt(() -> { adapter.install(ctx); return null; });
        assertFalse(save.isEnabled());

        enter(name, "Ann");
        assertTrue(save.isEnabled());
        // A value of only spaces counts as empty, so the button turns off again.
        enter(name, "   ");
        assertFalse(save.isEnabled());
        // Setting the model directly changes nothing on screen until refresh pushes entity.name to
        // the page, which then enables the button.
        ctl.getEntity().setName("Zed");
        onEdt(() -> { ctl.refresh("entity.name"); return null; });
        assertTrue(save.isEnabled());
        // Blanking the name again leaves the button disabled before uninstall, so the later check
        // shows that it stays off.
        enter(name, "   ");

        // After uninstall the field still writes to the entity, as the Bob check shows, but the
        // button no longer reacts.
        onEdt(() -> { adapter.uninstall(); return null; });
        enter(name, "Bob");
        assertEquals("Bob", ctl.getEntity().getName());
        assertFalse(save.isEnabled());
        UserDriver.close(d);
    }
}
