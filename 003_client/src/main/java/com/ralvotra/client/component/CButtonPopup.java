/*
 * Arrow button that, on each press, builds a popup menu from its registered actions and shows it
 * below itself. Actions come from two sources: the list filled by addActionMenu and the array set
 * by setActionMenus. Both go through an ActionMenuBuilder, so duplicates and nameless actions drop
 * out. Choosing a menu item reads the action back from the item's client property and passes it to
 * perform, which subclasses override.
 */
package com.ralvotra.client.component;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

public class CButtonPopup extends ButtonArrow {

    /**
     * Kept apart from the array below; both feed the popup, this list first.
     */
    private List<AbstractActionMenu> actionList = new ArrayList();
    private AbstractActionMenu[] actions;

    public CButtonPopup() {
        addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onactionPerformed(e);
            }
        });
    }

    public AbstractActionMenu[] getActionMenus() {
        return actions;
    }
    public void setActionMenus(AbstractActionMenu[] actions) {
        this.actions = actions;
    }

    public void addActionMenu(String name, String actionCommand) {
        addActionMenu(new DefaultActionMenu(name, actionCommand));
    }

    public void addActionMenu(AbstractActionMenu action) {
        if (action == null) return;
        actionList.add(action);
    }

    public void removeActionMenus() {
        // Clears only the list; an array set with setActionMenus remains.
        actionList.clear();
    }

    protected void perform(AbstractActionMenu actionMenu) {
        /* do nothing */
    }

    private void onactionPerformed(ActionEvent e) {
        // A new builder and popup are made on every press, so changes to the actions show up on
        // the next press.
        ActionMenuBuilder builder = new ActionMenuBuilder();
        Iterator iterator = actionList.iterator();

        while (iterator.hasNext()) {
            AbstractCallableAction aca = (AbstractActionMenu) iterator.next();
            builder.add(aca);
        }

        AbstractActionMenu[] actions = getActionMenus();
        if (actions != null) {
            for (int i = 0; i < actions.length; i++) {
                if (actions[i] == null) continue;
                builder.add(actions[i]);
            }
        }

        ActionMenuBuilder.ActionNode an = builder.createActionNode();
        // With no named actions, no popup is shown.
        if (an.getChildCount() == 0) return;

        ActionListener actionListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                menu_actionPerformed(e);
            }
        };

        JPopupMenu popup = new JPopupMenu();
        builder.merge(popup, an, actionListener);
        Dimension dim = popup.getPreferredSize();
        // The popup is at least as wide as the button. Example: an 80 px wide menu under a 120 px
        // button is shown 120 px wide.
        popup.setPreferredSize(new Dimension(Math.max(dim.width, getWidth()), dim.height));
        // Shown at the button's bottom-left corner.
        popup.show(this, 0, getHeight());
    }

    private void menu_actionPerformed(ActionEvent e) {
        JComponent jc = (JComponent) e.getSource();
        Object ov = jc.getClientProperty(AbstractCallableAction.class.getSimpleName());
        // The cast holds because only AbstractActionMenu instances are handed to the builder here.
        AbstractActionMenu actionMenu = (AbstractActionMenu) ov;
        perform(actionMenu);
    }

    /**
     * Action made from a name and a command; slashes in the name nest the entry in submenus.
     */
    private class DefaultActionMenu extends AbstractActionMenu {

        private String name;
        private String actionCommand;

        DefaultActionMenu(String name, String actionCommand) {
            this.name = name;
            this.actionCommand = actionCommand;
        }

        public String getActionCommand() {
            return actionCommand;
        }
        public String getName() {
            return name;
        }

    }
    
}
