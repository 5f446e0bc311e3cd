/*
 * Checks controllers nested inside a page. XSubController shows one child controller's page, and
 * XControllerList shows one page per list item. TeamController holds two PersonControllers and
 * exposes the chosen one through member; buttons switch it and refresh "member". BoardController
 * holds a mixed list of Notes and a string, which the list offers to NoteController through
 * accept, groups by category and removes with before and after hooks. Tests open each controller
 * in a dialog with UserSteps, click and type there, and read components back, partly on the EDT.
 */
package com.ralvotra.client.control;

import static com.ralvotra.client.UserDriver.find;
import static com.ralvotra.client.UserDriver.onEdt;
import static com.ralvotra.client.control.UserSteps.button;
import static com.ralvotra.client.control.UserSteps.click;
import static com.ralvotra.client.control.UserSteps.enter;
import static com.ralvotra.client.control.UserSteps.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.ralvotra.client.IServiceHandler;
import com.ralvotra.client.UIController;
import com.ralvotra.client.UserDriver;
import com.ralvotra.client.control.controllerlist.GroupListComponent;
import com.ralvotra.client.control.controllerlist.XControllerList;

import java.awt.Component;
import java.awt.Dialog;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.junit.Before;
import org.junit.Test;

/** Controllers inside a page: one child in a panel, one child per list item. */
public class SubScreensTest {

    @Before
    public void notice() throws Exception {
        UserDriver.dismissNotice();
    }

    public static class Person {
        private String name;
        public Person(String name) { this.name = name; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
    }

    /**
     * Child controller whose page edits its Person's name through the path "entity.name".
     */
    public static class PersonController extends UIController {
        private final Person entity;
        public PersonController(String name) { entity = new Person(name); }
        protected Class<? extends JComponent> getDefaultPageClass() { return PersonPage.class; }
        public Person getEntity() { return entity; }
    }

    public static class PersonPage extends JPanel {
        public PersonPage() {
            // The test finds this field by the same name inside the sub-controller panel.
            add(field("entity.name"));
        }
    }

    public static class TeamController extends UIController {
        /**
         * Public so the test can check each child's entity and validator manager directly.
         */
        public final PersonController first = new PersonController("Ann");
        public final PersonController second = new PersonController("Bob");
        /**
         * Starts on first, so the panel shows Ann when the dialog opens.
         */
        private UIController member = first;

        protected Class<? extends JComponent> getDefaultPageClass() { return TeamPage.class; }
        public UIController getMember() { return member; }
        /**
         * Each switch refreshes "member" so the panel swaps pages; showNone leaves the panel with
         * no components, as the test expects.
         */
        public void showFirst() { member = first; refresh("member"); }
        public void showSecond() { member = second; refresh("member"); }
        public void showNone() { member = null; refresh("member"); }
    }

    public static class TeamPage extends JPanel {
        public TeamPage() {
            XSubController member = new XSubController();
            member.setName("member");
            add(member);
            add(button("first", "First", "showFirst"));
            add(button("second", "Second", "showSecond"));
            add(button("none", "None", "showNone"));
        }
    }

    /** The panel shows the child's page bound to the child; switching shows the other child, or nothing for none. */
    @Test
    public void subControllerShowsTheChosenChild() throws Exception {
        TeamController team = new TeamController();
        Dialog d = UserSteps.open(team, "Team");
        XSubController panel = find(d, "member");
        XText annName = find(panel, "entity.name");
        assertEquals("Ann", annName.getText());
        enter(annName, "Anna");
        assertEquals("Anna", team.first.getEntity().getName());
        // The child shares its parent's validator action manager while shown.
        assertSame(team.getValidatorActionManager(), team.first.getValidatorActionManager());

        click(find(d, "second"));
        assertEquals("Bob", UserDriver.<XText>find(panel, "entity.name").getText());
        click(find(d, "first"));
        // Switching back reuses Ann's page component, so the typed "Anna" is still there.
        assertSame(annName, find(panel, "entity.name"));
        assertEquals("Anna", annName.getText());

        click(find(d, "none"));
        assertEquals(0, panel.getComponentCount());
        UserDriver.close(d);
    }

    /**
     * Item type; category is the group property the list sorts pages under.
     */
    public static class Note {
        private final String text;
        private final String category;
        public Note(String text, String category) { this.text = text; this.category = category; }
        public String getText() { return text; }
        public String getCategory() { return category; }
    }

    /** Found for each note through META-INF/services; takes the notes and shows one each. */
    public static class NoteController extends UIController implements IServiceHandler {
        private Note item;
        protected Class<? extends JComponent> getDefaultPageClass() { return NotePage.class; }
        public Note getItem() { return item; }

        /**
         * Takes only Notes and keeps the accepted one as item; false for anything else leaves that
         * item, like "stray text", without a page.
         */
        public boolean accept(Object value) {
            if (!(value instanceof Note)) return false;
            item = (Note) value;
            return true;
        }
    }

    public static class NotePage extends JPanel {
        public NotePage() {
            XLabel text = new XLabel();
            text.setName("item.text");
            add(text);
            // Remove calls the controller's close, and the test expects the list to drop that page
            // and call both hooks.
            add(button("remove", "Remove", "close"));
        }
    }

    public static class BoardController extends UIController {
        public final List<String> removals = new ArrayList<>();
        /**
         * Mixed on purpose: the string gets no page, and Home holds Milk and Plants while Work
         * holds Report.
         */
        private final List<Object> notes = new ArrayList<>(List.of(
                new Note("Milk", "Home"), new Note("Report", "Work"), "stray text", new Note("Plants", "Home")));

        protected Class<? extends JComponent> getDefaultPageClass() { return BoardPage.class; }
        public List<Object> getNotes() { return notes; }
        /**
         * The hooks cast to Note, so they must only receive the removed Note.
         */
        public void beforeRemove(Object note) { removals.add("before " + ((Note) note).getText()); }
        public void afterRemove(Object note) { removals.add("after " + ((Note) note).getText()); }
    }

    public static class BoardPage extends JPanel {
        public BoardPage() {
            XControllerList list = new XControllerList();
            list.setName("notes");
            list.setServiceClass(NoteController.class);
            list.setGroupProperty("category");
            list.setOnbeforeRemove("beforeRemove");
            list.setOnafterRemove("afterRemove");
            add(list);
        }
    }

    /**
     * Walks each group and each page in its view, reading the item.text label as "title: text",
     * for example "Home: Milk"; it casts every child to GroupListComponent.
     */
    private static List<String> groups(XControllerList list) {
        List<String> shown = new ArrayList<>();
        for (Component c : list.getComponents()) {
            GroupListComponent group = (GroupListComponent) c;
            for (Component page : group.getView().getComponents())
                shown.add(group.getTitle() + ": " + UserDriver.<XLabel>find((JComponent) page, "item.text").getText());
        }
        return shown;
    }

    /** A page per note under its category, none for an item no controller takes; Remove closes one page and calls the hooks. */
    @Test
    public void controllerListShowsAPagePerItemAndRemovesClosedOnes() throws Exception {
        BoardController board = new BoardController();
        Dialog d = UserSteps.open(board, "Board");
        XControllerList list = find(d, "notes");
        // Home comes before Work, and within Home the pages keep list order, Milk then Plants.
        assertEquals(List.of("Home: Milk", "Home: Plants", "Work: Report"), onEdt(() -> groups(list)));

        // Component 1 is the Work group because Home is shown first.
        GroupListComponent work = (GroupListComponent) list.getComponent(1);
        click(find(work, "remove"));
        // The before hook runs ahead of the after hook, and both get only Report.
        assertEquals(List.of("before Report", "after Report"), board.removals);
        // The Work group is gone with its only page, and the Home pages are left as they were.
        assertEquals(List.of("Home: Milk", "Home: Plants"), onEdt(() -> groups(list)));
        UserDriver.close(d);
    }
}
