package com.ralvotra.client.control;

import com.ralvotra.client.IPage;
import com.ralvotra.client.IValidatorAction;
import com.ralvotra.client.UIController;
import com.ralvotra.client.UIDialog;
import com.ralvotra.client.UserDriver;
import com.ralvotra.client.util.TextCase;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToolTip;

/**
 * Test screen, written as a caller writes one: a record, its controller with the handlers its
 * pages name, one page per group of controls; and the user's moves on it (click into a field,
 * type, leave it with Tab, click a button). Its tests dismiss the licence notice first, as a user
 * does, since loading this class shows it.
 */
public class FormScreen extends UIController {

    public static class Entry {
        private String name, code, note, password, phone, gender;
        private Date born;
        private int age;
        private Double price;
        private BigDecimal amount;
        private Object picture;
        private String[] tags;
        private boolean active, locked;

        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getCode() { return code; }
        public void setCode(String code) { this.code = code; }
        public String getNote() { return note; }
        public void setNote(String note) { this.note = note; }
        public String getPassword() { return password; }
        public void setPassword(String password) { this.password = password; }
        public String getPhone() { return phone; }
        public void setPhone(String phone) { this.phone = phone; }
        public String getGender() { return gender; }
        public void setGender(String gender) { this.gender = gender; }
        public Date getBorn() { return born; }
        public void setBorn(Date born) { this.born = born; }
        public int getAge() { return age; }
        public void setAge(int age) { this.age = age; }
        public Double getPrice() { return price; }
        public void setPrice(Double price) { this.price = price; }
        public BigDecimal getAmount() { return amount; }
        public void setAmount(BigDecimal amount) { this.amount = amount; }
        public Object getPicture() { return picture; }
        public void setPicture(Object picture) { this.picture = picture; }
        public String[] getTags() { return tags; }
        public void setTags(String[] tags) { this.tags = tags; }
        public boolean isActive() { return active; }
        public void setActive(boolean active) { this.active = active; }
        public boolean isLocked() { return locked; }
        public void setLocked(boolean locked) { this.locked = locked; }
    }

    private final Entry entity = new Entry();
    /** What the handlers were called with, in order. */
    public final List<String> calls = new ArrayList<>();
    private Window window;

    protected Class<? extends JComponent> getDefaultPageClass() { return TextPage.class; }

    protected void init() {
        addPage("formatted", FormattedPage.class);
        addPage("choices", ChoicePage.class);
        addPage("rules", RulePage.class);
    }

    public Entry getEntity() { return entity; }

    public void save() { calls.add("save " + entity.getName() + " " + entity.getCode()); }

    /** The caller's rule: a password shorter than 6 is refused. */
    public Object checkPassword(ControlEvent e) { return e.getValue() == null || e.getValue().toString().length() >= 6; }

    /** The caller's rule: X is refused. */
    public Object checkGender(ControlEvent e) {
        calls.add("checkGender " + e.getValue());
        return !"X".equals(e.getValue());
    }

    private static <T extends Component> T put(Container page, String name, T c) {
        c.setName(name);
        if (c instanceof JTextField) ((JTextField) c).setColumns(10);
        page.add(c);
        return c;
    }

    public static class TextPage extends JPanel {
        public TextPage() {
            put(this, "entity.name", new XText()).setTextCase(TextCase.NONE);
            put(this, "entity.code", new XText()).setMaxlength(5);
            put(this, "entity.note", new XTextArea()).setPreferredSize(new Dimension(120, 50));
            put(this, "entity.password", new XPassword()).setOnbeforeUpdate("checkPassword");
        }
    }

    public static class FormattedPage extends JPanel {
        public FormattedPage() {
            put(this, "entity.phone", new XMaskField()).setFormat("###-####");
            put(this, "entity.born", new XSimpleDateField());
            put(this, "entity.age", new XIntegerField()).setUsePrimitiveValue(true);
            put(this, "entity.price", new XDoubleField());
            put(this, "entity.amount", new XBigDecimalField());
        }
    }

    public static class ChoicePage extends JPanel {
        public ChoicePage() {
            put(this, "entity.active", new XCheckBox()).setText("Active");
            for (String v : new String[] {"A", "B"}) {
                XCheckBox box = put(this, "entity.tags", new XCheckBox());
                box.setText(v);
                box.setValue(v);
            }
            for (String v : new String[] {"M", "F", "X"}) {
                XRadioButton radio = put(this, "entity.gender", new XRadioButton());
                radio.setText(v);
                radio.setValue(v);
                radio.setOnbeforeUpdate("checkGender");
            }
            put(this, "entity.amount", new XLabel()).setFormat("#,##0.00");
            put(this, "entity.code", new XLabel()).setLabelExpression("${entity.code} - ${entity.name}");
            put(this, "entity.picture", new XIcon());
        }
    }

    /** Locked disables the name, makes the code read-only and hides Save; the name is required to save. */
    public static class RulePage extends JPanel implements IPage {
        private final XText name;

        public RulePage() {
            String[] locked = {"${entity.locked}"};
            String[] depends = {"entity.locked"};
            name = put(this, "entity.name", new XText());
            name.setDisableExpression(locked);
            name.setDepends(depends);
            XText code = put(this, "entity.code", new XText());
            code.setRegexMatch("[A-Z]{3}");
            code.setEditableWhen(locked);
            code.setDepends(depends);
            put(this, "entity.locked", new XCheckBox()).setText("Locked");
            XButton save = put(this, "save", new XButton());
            save.setText("Save");
            save.setOnclick("save");
            save.setInvisibleWhen(locked);
            save.setDepends(depends);
        }

        public void initialize(UIController ctl) {
            ctl.getValidatorActionManager().add(new IValidatorAction() {
                public JComponent getComponent() { return name; }
                public void perform() throws Exception {
                    if (((FormScreen) ctl).getEntity().getName() == null) throw new Exception("Name required");
                }
            });
        }
    }

    /** Shows the page in a dialog, as a caller does with UIDialog. */
    public FormScreen show(String page) throws Exception {
        window = UserDriver.onEdt(() -> {
            UIDialog.show(this, page, true, false);
            for (Window w : Window.getWindows())
                if (w.isShowing() && find(w, getPage(page)::isInstance) != null) return w;
            return null;
        });
        return this;
    }

    /** The control with this name (the first one), or the button with this text. */
    @SuppressWarnings("unchecked")
    public <T extends Component> T control(String nameOrText) {
        return (T) find(window, c -> nameOrText.equals(c.getName())
                || c instanceof AbstractButton && nameOrText.equals(((AbstractButton) c).getText()));
    }

    private static Component find(Container parent, Predicate<Component> test) {
        for (Component c : parent.getComponents()) {
            if (test.test(c)) return c;
            if (c instanceof Container) {
                Component found = find((Container) c, test);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks into the field and waits until it has the focus. */
    public void focus(Component c) throws Exception {
        UserDriver.onEdt(c::requestFocusInWindow);
        UserDriver.waitFor(c::isFocusOwner);
    }

    /** Types into the field, clicking into it first unless it has the focus. */
    public void type(Component c, String text) throws Exception {
        if (!UserDriver.onEdt(c::isFocusOwner)) focus(c);
        UserDriver.type(c, text);
    }

    /** Selects all the field holds (Ctrl+A) and types over it. */
    public void retype(Component c, String text) throws Exception {
        UserDriver.key(c, KeyEvent.VK_A, InputEvent.CTRL_DOWN_MASK);
        UserDriver.type(c, text);
    }

    /**
     * Presses Tab in the field; true when the focus moved on, false when the field kept it for a
     * second (a tip it shows lasts three).
     */
    public boolean leave(Component c) throws Exception {
        UserDriver.key(c, KeyEvent.VK_TAB, 0);
        for (int i = 0; i < 20 && UserDriver.onEdt(c::isFocusOwner); i++) Thread.sleep(50);
        return !UserDriver.onEdt(c::isFocusOwner);
    }

    /** Clicks the button with this text. */
    public void click(String text) throws Exception {
        AbstractButton b = control(text);
        UserDriver.onEdt(() -> { b.doClick(); return null; });
    }


    /** The text of the tooltip that shows, or null. */
    public static String tip() throws Exception {
        return UserDriver.onEdt(() -> {
            for (Window w : Window.getWindows()) {
                Component tip = w.isShowing() ? find(w, c -> c instanceof JToolTip && c.isShowing()) : null;
                if (tip != null) return ((JToolTip) tip).getTipText();
            }
            return null;
        });
    }

    /** Closes every window a test left open. */
    public static void closeAll() throws Exception {
        UserDriver.onEdt(() -> {
            for (Window w : Window.getWindows()) w.dispose();
            return null;
        });
    }
}
