/*
 * Tests two display controls on a ProductPage shown through the ControlScreen rule before each
 * test: XHTMLViewer, whose links call controller methods named by their href, and XImageControl,
 * which uploads, shows, shrinks and removes the photo bytes of the controller's Product. The
 * private helpers act as the user would: clickText finds a word in the shown document and clicks
 * it, upload drives the file chooser by typing a path, and png makes image bytes of a chosen size.
 * A TemporaryFolder rule supplies the files to upload.
 */
package com.ralvotra.client.control;

import static com.ralvotra.client.UserDriver.onEdt;
import static com.ralvotra.client.UserDriver.waitFor;
import static com.ralvotra.client.UserDriver.press;
import static com.ralvotra.client.control.ControlScreen.button;
import static com.ralvotra.client.control.ControlScreen.parts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralvotra.client.UIController;
import com.ralvotra.client.UserDriver;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Display controls: HTML with links to controller methods, an image read from a file. */
public class ViewerControlsTest {

    public static class Product {
        private byte[] photo;
        public byte[] getPhoto() { return photo; }
        public void setPhoto(byte[] photo) { this.photo = photo; }
    }

    public static class ProductController extends UIController {
        private final Product entity = new Product();
        /**
         * Records each controller method that a link reached; public so the test can read it.
         */
        public final List<String> calls = new ArrayList<>();

        protected Class<? extends JComponent> getDefaultPageClass() { return ProductPage.class; }

        public Product getEntity() { return entity; }
        /**
         * Only showDetails exists, so the Prices link checks the error shown for a missing method.
         */
        public String getHelp() {
            return "<html><body><a href=\"showDetails\">Details</a> or <a href=\"showPrices\">Prices</a></body></html>";
        }
        public void showDetails() { calls.add("details"); }
    }

    public static class ProductPage extends JPanel {
        public ProductPage() {
            XHTMLViewer help = new XHTMLViewer();
            help.setName("help");
            help.setPreferredSize(new Dimension(200, 40));
            add(help);
            XImageControl photo = new XImageControl();
            // The name binds the image control to the photo bytes of the controller's entity.
            photo.setName("entity.photo");
            photo.setPreferredSize(new Dimension(160, 120));
            add(photo);
        }
    }

    /**
     * Gives each test its own folder for the uploaded files, removed after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    @Rule
    public final ControlScreen screen = new ControlScreen();
    private ProductController ctl;

    @Before
    public void show() throws Exception {
        // Keeps the controller so the tests can read its calls and entity.
        ctl = screen.show(new ProductController(), "Product");
    }

    /** A click on a link calls the controller method the href names; a link to no method shows what it expects. */
    @Test
    public void linksCallControllerMethods() throws Exception {
        XHTMLViewer help = screen.find("help");
        JEditorPane pane = (JEditorPane) help.getComponent();
        clickText(pane, "Details");
        assertEquals(1, ctl.calls.size());

        UserDriver.Answer error = press("Error", "OK");
        clickText(pane, "Prices");
        // The error names the method it expected, built from the href with "()" added.
        assertEquals("NoSuchMethodException: Expects showPrices() method", error.await());
    }

    private static void clickText(JEditorPane pane, String text) throws Exception {
        Rectangle r = onEdt(() -> {
            // Reads the document's plain text, tags left out, so the offset found matches the
            // model positions used below.
            String shown = pane.getDocument().getText(0, pane.getDocument().getLength());
            // One past the word's start puts the position inside its first character rather than
            // on the boundary before it; if the text is missing, indexOf gives -1 and the click
            // lands at offset 0.
            return pane.modelToView2D(shown.indexOf(text) + 1).getBounds();
        });
        ControlScreen.click(pane, new Point(r.x + 1, r.y + r.height / 2), 0);
    }

    /** Upload reads the chosen file into the bean and shows it, a misspelt file name shows the error, Remove clears the bean. */
    @Test
    public void imageIsUploadedFromAFileAndRemoved() throws Exception {
        File file = folder.newFile("red.png");
        // A small 8 by 8 red PNG is written to disk so its exact bytes can be compared with the
        // bean later.
        BufferedImage red = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        red.getGraphics().fillRect(0, 0, 8, 8);
        ImageIO.write(red, "png", file);
        XImageControl photo = screen.find("entity.photo");
        // The first JLabel inside the control is the one that shows the picture.
        JLabel picture = parts(photo, JLabel.class).get(0);

        upload(photo, file.getPath());
        // The upload finishes asynchronously, so the test waits for the bytes and then for the
        // icon instead of asserting at once.
        waitFor(() -> ctl.getEntity().getPhoto() != null);
        assertArrayEquals(Files.readAllBytes(file.toPath()), ctl.getEntity().getPhoto());
        waitFor(() -> picture.getIcon() != null);

        UserDriver.Answer error = press("Error", "OK");
        // A misspelt name of a file that does not exist: the error must name it, and the bean must
        // keep the bytes of the earlier upload.
        upload(photo, new File(folder.getRoot(), "rde.png").getPath());
        assertTrue(error.await().contains("rde.png"));
        assertArrayEquals(Files.readAllBytes(file.toPath()), ctl.getEntity().getPhoto());

        onEdt(() -> { button(photo, "Remove").doClick(); return null; });
        assertNull(ctl.getEntity().getPhoto());
    }

    /** An image larger than the view both ways shrinks to fit it with its proportions kept. */
    @Test
    public void largeImageShrinksKeepingItsProportions() throws Exception {
        XImageControl photo = screen.find("entity.photo");
        JLabel picture = parts(photo, JLabel.class).get(0);
        // 400 by 100 has a 4:1 ratio, so the icon must fill the label's width at a quarter of it
        // in height; a 160-pixel-wide label gives 160 by 40.
        onEdt(() -> { photo.setImage(png(400, 100)); return null; });
        waitFor(() -> picture.getIcon() != null);
        Icon icon = picture.getIcon();
        assertEquals(picture.getWidth(), icon.getIconWidth());
        assertEquals(picture.getWidth() / 4, icon.getIconHeight());
    }

    /** An image set before the control is laid out shows at its own size, with no error. */
    @Test
    public void imageSetBeforeLayoutShows() throws Exception {
        // Made on the event thread but never added to a window, so it is never laid out and its
        // label has no size yet.
        XImageControl photo = onEdt(XImageControl::new);
        JLabel picture = parts(photo, JLabel.class).get(0);
        onEdt(() -> { photo.setImage(png(40, 30)); return null; });
        ControlScreen.settle();
        // With no view size to fit, the 40 by 30 image keeps its width of 40.
        assertEquals(40, onEdt(() -> picture.getIcon().getIconWidth()).intValue());
    }

    /** With a border on the control, the toolbar still ends at the bottom inset, right below the view. */
    @Test
    public void toolbarSitsBelowTheViewInsideTheBorder() throws Exception {
        XImageControl photo = screen.find("entity.photo");
        // The border adds 10 pixels at the top and 2 at the bottom; doLayout is called so the new
        // insets apply before measuring.
        onEdt(() -> { photo.setBorder(BorderFactory.createEmptyBorder(10, 0, 2, 0)); photo.doLayout(); return null; });
        Component view = photo.getComponent(0), toolbar = photo.getComponent(1);
        // The toolbar's bottom edge must sit at the 2-pixel bottom inset, with the view ending
        // exactly where the toolbar starts.
        assertEquals(photo.getHeight() - 2, toolbar.getY() + toolbar.getHeight());
        assertEquals(toolbar.getY(), view.getY() + view.getHeight());
    }

    /**
     * Blank image bytes of the given size, made in memory; only the dimensions matter to the tests
     * that use them.
     */
    private static byte[] png(int width, int height) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    /** Clicks Upload, types the file's path into the file chooser and presses its Open button. */
    private static void upload(XImageControl photo, String path) throws Exception {
        // The open windows are listed first so the newly opened chooser can be told apart from
        // them.
        List<Window> before = ControlScreen.windows();
        // Clicked through invokeLater rather than onEdt, so this thread is not held while the
        // click opens the chooser.
        SwingUtilities.invokeLater(() -> button(photo, "Upload").doClick());
        Dialog chooser = ControlScreen.opened("Open", before);
        JTextField name = parts(chooser, JTextField.class).get(0);
        // Selecting all first makes the typed path replace whatever the name field already holds.
        onEdt(() -> { name.selectAll(); return null; });
        UserDriver.type(name, path);
        onEdt(() -> { button(chooser, "Open").doClick(); return null; });
    }
}
