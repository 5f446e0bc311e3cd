package com.ralvotra.client.example;

import com.ralvotra.client.control.XLabel;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/** The example's second page: the same controller's data, read through a label expression. */
public class DetailPage extends JPanel {

    public DetailPage() {
        super(new BorderLayout(8, 8));
        setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        XLabel summary = new XLabel();
        // bound to the entity, so it follows it; its text comes from the expression
        summary.setName("entity");
        summary.setLabelExpression("<html>${entity.name}, ${entity.age}<br>${entity.city}, ${entity.country}</html>");
        add(summary, BorderLayout.CENTER);
        JPanel buttons = new JPanel();
        buttons.add(ExamplePage.button("Back", "gotoDefaultPage"));
        add(buttons, BorderLayout.SOUTH);
    }
}
