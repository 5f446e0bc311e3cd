/*
 * Test controller holding a Person entity and a list of items, whose pages hold BoundField
 * controls named by paths read from the controller. getDefaultPageClass supplies the default page
 * and init registers three more by name: one that records the controller it is initialized with,
 * one whose control names a property Person lacks, and one whose initialize throws. canClose
 * answers whatever the public closable field holds, so tests can flip it.
 */
package com.ralvotra.client;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;

/** Test screen, written as a caller writes one: a person with a default, a detail, a broken and a failing page. */
public class PersonController extends UIController {

    private final Person entity = new Person();
    private final List<String> items = new ArrayList<>();
    /**
     * ScreenTest sets this to false to check that clicking X leaves a dialog open.
     */
    public boolean closable = true;

    protected Class<? extends JComponent> getDefaultPageClass() { return PersonPage.class; }

    protected void init() {
        addPage("detail", DetailPage.class);
        addPage("broken", BrokenPage.class);
        addPage("failing", FailingPage.class);
    }

    public Person getEntity() { return entity; }
    public List<String> getItems() { return items; }
    public boolean canClose() { return closable; }

    public static class Person {
        /**
         * Starting values the tests assert against: Ann, Lima and 30.
         */
        private String name = "Ann";
        private String city = "Lima";
        private int age = 30;

        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getCity() { return city; }
        public void setCity(String city) { this.city = city; }
        public int getAge() { return age; }
        public void setAge(int age) { this.age = age; }
    }

    public static class PersonPage extends JPanel {
        public PersonPage() {
            add(new BoundField("entity.name"));
            add(new BoundField("entity.city"));
            add(new BoundField("items"));
        }
    }

    public static class DetailPage extends JPanel implements IPage {
        public UIController initializedWith;

        public DetailPage() { add(new BoundField("entity.name")); }

        public void initialize(UIController uiController) { initializedWith = uiController; }
    }

    /** Binds a property the controller does not have, so binding it fails. */
    public static class BrokenPage extends JPanel {
        /**
         * Person has no nickname property, so reading entity.nickname through the controller fails
         * once the page is bound.
         */
        public BrokenPage() { add(new BoundField("entity.nickname")); }
    }

    /** Its initialize fails. */
    public static class FailingPage extends JPanel implements IPage {
        public void initialize(UIController uiController) { throw new IllegalStateException("cannot initialize"); }
    }
}
