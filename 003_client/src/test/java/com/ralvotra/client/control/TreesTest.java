/*
 * Tests that drive Swing tree controls with simulated mouse and key input and check what the
 * controller and nodes record. One test shows an XTree over the controller's shelf, with a node
 * type picked by the class of each user object, and follows clicks, double-clicks, a popup action
 * and an object that no node type serves. Another builds folders and notes with no JTree and
 * checks that inserts, moves and retitles reach a CTreeNode made beforehand. The last shows the
 * explorer over an Entry menu. The nodes and controllers append to the static done list, and each
 * test asserts its exact order.
 */
package com.ralvotra.client.control;

import static com.ralvotra.client.UserDriver.find;
import static com.ralvotra.client.UserDriver.press;
import static com.ralvotra.client.control.UserSteps.clickRow;
import static com.ralvotra.client.control.UserSteps.rows;
import static org.junit.Assert.assertEquals;

import com.ralvotra.client.UIController;
import com.ralvotra.client.UserDriver;
import com.ralvotra.client.component.AbstractCallableAction;
import com.ralvotra.client.component.explorer.AbstractExplorerNode;
import com.ralvotra.client.component.explorer.XExplorerComponent;
import com.ralvotra.client.component.tree.AbstractDataTreeNode;
import com.ralvotra.client.component.tree.AbstractTreeNode;
import com.ralvotra.client.component.tree.AbstractTreeNodeFolder;
import com.ralvotra.client.component.tree.CTreeNode;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTree;

import org.junit.Before;
import org.junit.Test;

/** Trees: XTree over data nodes found through META-INF/services, the explorer. */
public class TreesTest {

    /** What the nodes were asked to do, in order. */
    static final List<String> done = new ArrayList<>();

    /**
     * Runs before each test; done is static and shared by every test, so it must be emptied here
     * or one test's expected order would include entries from another.
     */
    @Before
    public void notice() throws Exception {
        UserDriver.dismissNotice();
        done.clear();
    }

    /**
     * Plain data object; its title becomes the row text through BookNode.getTitle.
     */
    public static class Book {
        private final String title;
        public Book(String title) { this.title = title; }
        public String getTitle() { return title; }
    }

    /**
     * Root node of the shelf tree; it keeps the list it is given rather than a copy, so items
     * added to the controller's books later appear as its children.
     */
    public static class ShelfNode extends AbstractDataTreeNode {
        private final List<Object> items;
        public ShelfNode(List<Object> items) { this.items = items; }
        public Class getUserObjectClass() { return List.class; }
        public List getChildren() { return items; }
        public String getTitle() { return "Shelf"; }
        public AbstractCallableAction[] getActions() { return null; }
    }

    /** The node for a Book, listed in META-INF/services. */
    public static class BookNode extends AbstractDataTreeNode {
        /**
         * Ties this node type to Book user objects; the casts in getTitle rely on it.
         */
        public Class getUserObjectClass() { return Book.class; }
        public List getChildren() { return null; }
        /**
         * Marks the node as a leaf, so book rows have no expand handle.
         */
        public boolean canHaveChildren() { return false; }
        public String getTitle() { return ((Book) getUserObject()).getTitle(); }
        /**
         * Records the open; the first test expects "open Emma" right after "select Emma" from one
         * double-click.
         */
        public void ondoubleClicked() { done.add("open " + getTitle()); }

        /**
         * Each call builds a fresh one-item array; the test picks "Lend" from the right-click
         * popup and expects "lend Dune".
         */
        public AbstractCallableAction[] getActions() {
            return new AbstractCallableAction[]{new AbstractCallableAction() {
                public String getName() { return "Lend"; }
                public void actionPerformed(ActionEvent e) { done.add("lend " + getTitle()); }
            }};
        }
    }

    public static class ShelfController extends UIController {
        /**
         * List.of gives a fixed list, so it is copied into an ArrayList to let the test add "a
         * loose page" later.
         */
        public final List<Object> books = new ArrayList<>(List.of(new Book("Dune"), new Book("Emma")));
        private final ShelfNode shelf = new ShelfNode(books);
        /**
         * Written through the tree named "selected"; the test reads it after a click.
         */
        private AbstractTreeNode selected;

        protected Class<? extends JComponent> getDefaultPageClass() { return ShelfPage.class; }
        public ShelfNode getShelf() { return shelf; }
        public AbstractTreeNode getSelected() { return selected; }
        public void setSelected(AbstractTreeNode selected) { this.selected = selected; }
        /**
         * Named by the page's onselectionChanged; it casts the event value to AbstractTreeNode, so
         * the value must be a node, not a user object.
         */
        public void selectionChanged(ControlEvent e) { done.add("select " + ((AbstractTreeNode) e.getValue()).getTitle()); }
    }

    /**
     * The tree's name binds its selection to the selected property, its source names the shelf
     * property for the root, and onselectionChanged names the controller method.
     */
    public static class ShelfPage extends JPanel {
        public ShelfPage() {
            XTree tree = new XTree();
            tree.setName("selected");
            tree.setSource("shelf");
            tree.setOnselectionChanged("selectionChanged");
            add(tree);
        }
    }

    /** The books show under the shelf; click selects, double-click opens, right-click offers the node's actions; an object no node serves is reported. */
    @Test
    public void treeShowsDataNodesAndHandsThemTheUsersActions() throws Exception {
        ShelfController ctl = new ShelfController();
        Dialog d = UserSteps.open(ctl, "Shelf");
        JTree tree = UserDriver.<XTree>find(d, "selected").getJTree();
        // The root row "Shelf" is expected to show above its two books, so the root is visible and
        // starts expanded.
        assertEquals(List.of("Shelf", "Dune", "Emma"), rows(tree));

        clickRow(tree, 1, 1, false);
        assertEquals("Dune", ctl.getSelected().getTitle());
        // A count of 2 sends two press-release-click groups, clickCount 1 then 2, giving "select
        // Emma" then "open Emma"; the right-click that follows selects Dune before its popup
        // opens.
        clickRow(tree, 2, 2, false);
        clickRow(tree, 1, 1, true);
        UserSteps.choose("Lend");
        assertEquals(List.of("select Dune", "select Emma", "open Emma", "select Dune", "lend Dune"), done);

        ctl.books.add("a loose page");
        // The answer is registered before the action that raises the Error dialog, so it is ready
        // when the dialog opens.
        UserDriver.Answer error = press("Error", "OK");
        // Two double-clicks on the root row; the test then expects the error naming
        // java.lang.String and the root still holding only its 2 book children, so the String gets
        // no row.
        clickRow(tree, 0, 2, false);
        clickRow(tree, 0, 2, false);
        assertEquals("No tree node is registered for java.lang.String", error.await());
        assertEquals(2, tree.getModel().getChildCount(tree.getModel().getRoot()));
        UserDriver.close(d);
    }

    public static class Folder extends AbstractTreeNodeFolder {
        private final String title;
        public Folder(String title) { this.title = title; }
        public String getTitle() { return title; }
        public AbstractCallableAction[] getActions() { return null; }
    }

    /**
     * title is package-private and mutable so the test can retitle the note directly.
     */
    public static class Note extends AbstractTreeNode {
        String title = "Note";
        public String getTitle() { return title; }
        public AbstractCallableAction[] getActions() { return null; }
    }

    /** Nodes of a tree not yet given to a JTree can be inserted, moved and retitled. */
    @Test
    public void nodesChangeBeforeTheirTreeIsShown() {
        Folder root = new Folder("Root");
        Folder drafts = new Folder("Drafts");
        Note note = new Note();
        // Made before any child is added; the assertions below show later changes appear through
        // it.
        CTreeNode top = new CTreeNode(root);
        root.add(drafts);
        root.add(note);
        // Trace: root holds Drafts and Note; the move then leaves root with one child, Drafts,
        // which holds the note retitled "Memo", and its path "Drafts/Memo" leaves out the root's
        // own title.
        root.nodesWereInserted(note);
        note.moveTo(drafts);
        note.title = "Memo";
        note.nodeChanged();
        assertEquals("Drafts/Memo", note.getPath());
        assertEquals(1, top.getChildCount());
        assertEquals("Memo", top.getChildAt(0).getChildAt(0).toString());
    }

    /**
     * Explorer node whose varargs children are added in the order given.
     */
    public static class Entry extends AbstractExplorerNode {
        private final String caption;
        private final boolean directory;

        public Entry(String caption, boolean directory, Entry... children) {
            this.caption = caption;
            this.directory = directory;
            for (Entry child : children) add(child);
        }

        public String getCaption() { return caption; }
        public boolean isDirectory() { return directory; }
        public void perform() { done.add("perform " + caption); }
    }

    public static class MenuController extends UIController {
        /**
         * Kept in a field so the constructor can set its index.
         */
        private final Entry stock = new Entry("Stock", false);
        /**
         * Menu holds Reports (Sales, Stock) and Archive, which holds only the directory Old and so
         * no leaf.
         */
        private final Entry menu = new Entry("Menu", true,
                new Entry("Reports", true, new Entry("Sales", false), stock),
                new Entry("Archive", true, new Entry("Old", true)));

        /**
         * The test expects Stock above Sales although Sales was added first, so this index changes
         * the leaves' order.
         */
        public MenuController() { stock.setIndex(5); }
        protected Class<? extends JComponent> getDefaultPageClass() { return MenuPage.class; }
        public Entry getMenu() { return menu; }
        public void picked(ControlEvent e) { done.add("pick " + ((Entry) e.getValue()).getCaption()); }
    }

    public static class MenuPage extends JPanel {
        public MenuPage() {
            XExplorerComponent explorer = new XExplorerComponent();
            // The name links the explorer to the controller's menu property; onselectionChanged
            // names picked.
            explorer.setName("menu");
            explorer.setOnselectionChanged("picked");
            add(explorer);
        }
    }

    /** A directory with no leaf below is hidden; leaves are sorted by index, double-click or Enter performs, selection is reported. */
    @Test
    public void explorerShowsTheMenuAndPerformsLeaves() throws Exception {
        MenuController ctl = new MenuController();
        Dialog d = UserSteps.open(ctl, "Menu");
        XExplorerComponent explorer = find(d, "menu");
        JTree tree = explorer.getJTree();
        // Archive is missing because no leaf lies below it, and Reports starts collapsed.
        assertEquals(List.of("Menu", "Reports"), rows(tree));

        // Double-clicking the Reports directory both expands it and records "pick Reports" and
        // "perform Reports", as the expected list shows.
        clickRow(tree, 1, 2, false);
        assertEquals(List.of("Menu", "Reports", "Stock", "Sales"), rows(tree));
        clickRow(tree, 3, 2, false);
        // A single click only selects Stock ("pick Stock"); the Enter key that follows performs
        // it.
        clickRow(tree, 2, 1, false);
        UserDriver.key(tree, KeyEvent.VK_ENTER, 0);
        assertEquals(List.of("pick Reports", "perform Reports", "pick Sales", "perform Sales", "pick Stock", "perform Stock"), done);
        UserDriver.close(d);
    }
}
