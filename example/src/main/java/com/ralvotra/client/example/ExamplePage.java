/*
 * Builds the example's main page: a two-column form of bound controls, a grid of added people, and
 * a row of buttons. Each control's name is the controller property path it is bound to. The shared
 * button helper, whose name equals its onclick, is also used by DetailPage.
 */
package com.ralvotra.client.example;

import com.ralvotra.client.control.XButton;
import com.ralvotra.client.control.XCheckBox;
import com.ralvotra.client.control.XCombo;
import com.ralvotra.client.control.XGrid;
import com.ralvotra.client.control.XIntegerField;
import com.ralvotra.client.control.XLookupField;
import com.ralvotra.client.control.XSimpleDateField;
import com.ralvotra.client.control.XText;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** The example's first page: each control's name is the controller property that it shows. */
public class ExamplePage extends JPanel {

    public ExamplePage() {
        super(new BorderLayout(8, 8));
        setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        // Zero rows with two columns lets the grid grow by rows. field adds the label first and
        // then the control, so each pair fills one row.
        JPanel form = new JPanel(new GridLayout(0, 2, 4, 4));
        XText name = new XText();
        // ExampleStartTest waits for this field to hold the focus when the screen opens.
        name.setDefaultFocus(true);
        field(form, "Name", name, "entity.name");
        field(form, "Age", new XIntegerField(), "entity.age");
        field(form, "Born (yyyy-mm-dd)", new XSimpleDateField(), "entity.birthDate");
        XCombo country = new XCombo();
        // The choices come from getCountries. The controller starts the entity on "Japan", which
        // is what the combo first shows.
        country.setSource("countries");
        field(form, "Country", country, "entity.country");
        // Enter or the button writes the typed text to "search", then calls lookupCity
        XLookupField city = new XLookupField();
        city.setFilter("search");
        city.setOnclick("lookupCity");
        // Named "entity.city", the field shows the city that lookupCity sets on the entity.
        field(form, "City (type, then Enter)", city, "entity.city");
        field(form, "Active", new XCheckBox(), "entity.active");
        add(form, BorderLayout.NORTH);

        // the people added so far, in typed columns; the selected row goes to "selected"
        XGrid people = new XGrid();
        people.setName("selected");
        // Rows come from getPeople, which add() appends to before refreshing.
        people.setSource("people");
        // Each column name is a Person property. The typed columns convert values, and the
        // DateColumn style gives birth dates a yyyy-MM-dd format.
        people.setColumnsAsXml("<ColumnCollection><Column name=\"name\" title=\"Name\"/>"
                + "<Column name=\"age\" title=\"Age\" type=\"IntegerColumn\"/>"
                + "<Column name=\"birthDate\" title=\"Born\" type=\"DateColumn\" style=\"format:yyyy-MM-dd\"/>"
                + "<Column name=\"country\" title=\"Country\"/>"
                + "<Column name=\"active\" title=\"Active\" type=\"BooleanColumn\"/></ColumnCollection>");
        people.setPreferredSize(new Dimension(520, 120));
        add(people, BorderLayout.CENTER);

        JPanel buttons = new JPanel();
        XButton add = button("Add", "add");
        add.setDefaultFocusInWindow(true);
        buttons.add(add);
        buttons.add(button("Details", "showDetails"));
        // "close" is the controller's own close, which asks first when the screen has changes.
        buttons.add(button("Close", "close"));
        add(buttons, BorderLayout.SOUTH);
    }

    private static void field(JPanel form, String label, JComponent control, String name) {
        // The name is set before adding, so the control is bound under its property path.
        control.setName(name);
        form.add(new JLabel(label));
        form.add(control);
    }

    /** A button that calls the controller method named by onclick. */
    static XButton button(String text, String onclick) {
        XButton button = new XButton();
        // The name matches onclick, so tests find each button by its method name, such as "add" or
        // "showDetails".
        button.setName(onclick);
        button.setText(text);
        button.setOnclick(onclick);
        return button;
    }
}
