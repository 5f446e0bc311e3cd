/*
 * Builds a toolbar search box around a lookup field of fixed size. Pressing Enter, or the field's
 * own action, passes the field's text to performAction of each ISearchableAction provider in turn.
 * An F12 binding pulls focus into the field from anywhere in the window. The two listener objects
 * exist only to register themselves on the field, so initComponents must create the field before
 * they are built.
 */
package com.ralvotra.client.nb.action;

import com.ralvotra.client.component.CLookupField;
import com.ralvotra.client.util.ServiceUtils;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Iterator;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

import org.jdesktop.layout.GroupLayout;

public class SearchableActionPage extends JPanel {

    private CLookupField field;
    
    public SearchableActionPage() {
        initComponents(); 
        // Preferred and maximum sizes are both 190x22. The field takes 170 pixels of that width
        // and the container gap takes the rest.
        setPreferredSize(new Dimension(190, 22)); 
        setMaximumSize(new Dimension(190, 22)); 
        // The listener objects are not stored; their registrations on the field keep them
        // reachable.
        new ActionPerform(field); 
        new RequestFocusAction(field); 
    }
    
    private void initComponents() {
        field = new CLookupField();
        
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                    .add(field,  GroupLayout.PREFERRED_SIZE, 170, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
                .add(field, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        );
    }
    
    private class ActionPerform implements ActionListener {
        
        ActionPerform(CLookupField field) {
            // The listener is attached twice: once as the field's action listener and once for
            // Enter while the field is focused.
            field.setActionListener(this);
            
            KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false);
            field.registerKeyboardAction(this, ks, JComponent.WHEN_FOCUSED); 
        }

        public void actionPerformed(ActionEvent e) {
            // Empty text is passed on as is. Providers run in order with no catch, so an exception
            // from one stops the ones after it.
            String searchText = field.getText();
            
            Iterator itr = ServiceUtils.getProviders(ISearchableAction.class).iterator();
            while (itr.hasNext()) {
                ISearchableAction isa = (ISearchableAction) itr.next();
                isa.performAction(searchText);
            }
        }
    }
    
    private class RequestFocusAction implements ActionListener {
        private JComponent component;
        private KeyStroke keyStroke; 
        
        RequestFocusAction(JComponent component) {
            this.component = component; 
            
            //install global action. 
            keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0, false);             
            // WHEN_IN_FOCUSED_WINDOW lets F12 work while focus is elsewhere in the same window.
            component.registerKeyboardAction(this, keyStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
        }
        
        public KeyStroke getKeyStroke() {
            return keyStroke; 
        }
        
        public void actionPerformed(ActionEvent e) {
            component.requestFocus();
            component.grabFocus(); 
        }
    }
}
