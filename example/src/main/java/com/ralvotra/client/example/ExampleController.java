package com.ralvotra.client.example;

import com.ralvotra.client.UIController;
import com.ralvotra.client.UIDialog;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * The library's example: one screen whose controls are bound by name to this controller's
 * properties ("entity.name" is getEntity().getName()) and whose buttons call its methods.
 * main shows it in a dialog; in the NetBeans app ExampleModule opens it as a tab.
 */
public class ExampleController extends UIController {

    private Person entity = new Person();
    private List<Person> people = new ArrayList<>();
    private List<String> countries = Arrays.asList("Canada", "Japan", "Philippines");
    private List<String> cities = Arrays.asList("Cebu", "Manila", "Osaka", "Toronto");
    private String search;
    private Person selected;

    /** Shows the screen in a modal dialog, after the library's notice. */
    public static void main(String[] args) {
        SwingUtilities.invokeLater(() -> UIDialog.show(new ExampleController()));
    }

    public ExampleController() {
        setTitle("Example");
        entity.setCountry("Japan");
    }

    protected Class<? extends JComponent> getDefaultPageClass() { return ExamplePage.class; }

    protected void init() { addPage("details", DetailPage.class); }

    /** A bound field's change marks the screen changed, so closing it asks first. */
    public PropertyChangeListener getValueChangeListener() { return e -> setDirty(true); }

    public Person getEntity() { return entity; }
    public List<Person> getPeople() { return people; }
    public List<String> getCountries() { return countries; }
    public String getSearch() { return search; }
    public void setSearch(String search) { this.search = search; }
    public Person getSelected() { return selected; }
    public void setSelected(Person selected) { this.selected = selected; }

    /** The city field's lookup: the first city that starts with the typed text (the filter). */
    public boolean lookupCity() {
        for (String city : cities) {
            if (search != null && city.regionMatches(true, 0, search, 0, search.length())) {
                entity.setCity(city);
                return true;
            }
        }
        return false;
    }

    /** The text from the toolbar's search box (ExampleSearch), looked up as in the city field. */
    public void search(String text) {
        search = text;
        lookupCity();
        refresh();
    }

    /** Adds the person on the screen to the list and starts a new one. */
    public void add() {
        people.add(entity);
        entity = new Person();
        refresh();
    }

    public void showDetails() { setPage("details"); }

    public static class Person {
        private String name;
        private Integer age;
        private Date birthDate;
        private String country;
        private String city;
        private boolean active;

        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public Integer getAge() { return age; }
        public void setAge(Integer age) { this.age = age; }
        public Date getBirthDate() { return birthDate; }
        public void setBirthDate(Date birthDate) { this.birthDate = birthDate; }
        public String getCountry() { return country; }
        public void setCountry(String country) { this.country = country; }
        public String getCity() { return city; }
        public void setCity(String city) { this.city = city; }
        public boolean isActive() { return active; }
        public void setActive(boolean active) { this.active = active; }
    }
}
