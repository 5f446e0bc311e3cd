package com.ralvotra.client.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralvotra.client.UIController;
import com.ralvotra.client.UIDialog;
import com.ralvotra.client.UserDriver;
import com.ralvotra.client.util.TextCase;

import java.awt.Window;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.junit.Test;

public class XTextTest {

    public static class Person {
        private String name;
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
    }

    public static class PersonController extends UIController {
        private Person entity = new Person();
        public Person getEntity() { return entity; }
        protected Class<? extends JComponent> getDefaultPageClass() { return PersonPage.class; }
    }

    public static class PersonPage extends JPanel {
        public PersonPage() {
            XText name = new XText();
            name.setName("entity.name");
            name.setTextCase(TextCase.NONE);
            name.setColumns(10);
            add(name);
            add(new XText());
        }
    }

    /** The field shows the bound value; typing and Enter write the text back to the bean. */
    @Test
    public void showsTheBoundValueAndWritesBackOnEnter() throws Exception {
        UserDriver.dismissNotice();
        PersonController ctl = new PersonController();
        ctl.getEntity().setName("Ada");
        UserDriver.onEdt(() -> { UIDialog.show(ctl, null, true, false); return null; });
        XText field = null;
        for (Window w : Window.getWindows()) {
            if (w.isShowing() && field == null) field = UserDriver.find(w, "entity.name");
        }
        XText text = field;
        assertEquals("Ada", UserDriver.onEdt(text::getText));

        UserDriver.onEdt(text::requestFocusInWindow);
        for (int i = 0; i < 100 && !UserDriver.onEdt(text::isFocusOwner); i++) Thread.sleep(50);
        assertTrue("the field gets the focus", UserDriver.onEdt(text::isFocusOwner));
        UserDriver.type(text, "Grace");
        UserDriver.key(text, KeyEvent.VK_ENTER, 0);
        UserDriver.onEdt(() -> null);
        assertEquals("Grace", ctl.getEntity().getName());
        UserDriver.onEdt(() -> { ctl.close(); return null; });
    }
}
