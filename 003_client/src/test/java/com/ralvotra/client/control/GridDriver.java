package com.ralvotra.client.control;

import static com.ralvotra.client.UserDriver.onEdt;

import com.ralvotra.client.UIController;
import com.ralvotra.client.UIDialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * Test helper for grids and lookups: opens screens, finds their windows and tables, clicks cells
 * as the mouse does and reads what a cell shows.
 */
final class GridDriver {

    private GridDriver() {}

    /** Shows the controller's default page in a non-modal dialog and gives that dialog. */
    static Window show(UIController ui) throws Exception {
        onEdt(() -> { UIDialog.show(ui, null, true, false); return null; });
        return window(ui.getTitle());
    }

    /** Runs the call later on the event thread, where it may open a modal dialog. */
    static <T> CompletableFuture<T> later(Callable<T> call) {
        CompletableFuture<T> result = new CompletableFuture<>();
        SwingUtilities.invokeLater(() -> {
            try { result.complete(call.call()); } catch (Throwable t) { result.completeExceptionally(t); }
        });
        return result;
    }

    static <T> T await(CompletableFuture<T> result) throws Exception {
        return result.get(20, TimeUnit.SECONDS);
    }

    /** Waits for the showing dialog with this title. */
    static Window window(String title) throws Exception {
        for (int i = 0; i < 300; i++) {
            Window found = onEdt(() -> {
                for (Window w : Window.getWindows())
                    if (w instanceof Dialog && w.isShowing() && title.equals(((Dialog) w).getTitle())) return w;
                return null;
            });
            if (found != null) return found;
            Thread.sleep(50);
        }
        throw new AssertionError("no window '" + title + "'");
    }


    /** The table inside an XGrid or DataGrid. */
    static JTable table(Container grid) {
        return (JTable) ((javax.swing.JScrollPane) grid).getViewport().getView();
    }

    /** Presses, releases and clicks the left button over the cell, count times in a row. */
    static void click(JTable table, int row, int column, int count) throws Exception {
        onEdt(() -> {
            Rectangle r = table.getCellRect(row, column, true);
            int x = r.x + r.width / 2, y = r.y + r.height / 2;
            for (int n = 1; n <= count; n++) {
                long now = System.currentTimeMillis();
                table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, now, InputEvent.BUTTON1_DOWN_MASK, x, y, n, false, MouseEvent.BUTTON1));
                table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_RELEASED, now, 0, x, y, n, false, MouseEvent.BUTTON1));
                table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, now, 0, x, y, n, false, MouseEvent.BUTTON1));
            }
            return null;
        });
    }

    /** What the cell shows: a label's text, or "true"/"false" for a check box. */
    static String cell(JTable table, int row, int column) throws Exception {
        return onEdt(() -> {
            Component c = table.prepareRenderer(table.getCellRenderer(row, column), row, column);
            if (c instanceof AbstractButton) return String.valueOf(((AbstractButton) c).isSelected());
            return ((JLabel) ((Container) c).getComponent(0)).getText();
        });
    }

    /** The cell editor the grid has laid over a cell, or null when none shows. */
    static <T extends Component> T editor(JTable table) throws Exception {
        return onEdt(() -> {
            for (Component c : table.getComponents()) if (c.isVisible()) return (T) c;
            return null;
        });
    }
}
