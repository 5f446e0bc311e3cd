/*
 * Data-bound list that builds one page per element of a List value and groups the pages under
 * titled headers. On a property change it clears itself, reads the bound property's List through
 * the ControlBinder, and picks a service handler for each item. Each handler must be a
 * UIController; a CustomContainer then builds that controller's "default" page through
 * PageController. The page is wrapped with an optional left component and placed into the
 * GroupListComponent whose title matches the item's groupProperty value, and that group is created
 * on first use. Closing a page removes it, drops its group once the group is empty, and runs the
 * onbeforeRemove and onafterRemove actions.
 */
package com.ralvotra.client.control.controllerlist;

import com.ralvotra.client.IDataControl;
import com.ralvotra.client.IServiceHandler;
import com.ralvotra.client.ISubContainer;
import com.ralvotra.client.IUIContainer;
import com.ralvotra.client.PageContext;
import com.ralvotra.client.PageController;
import com.ralvotra.client.UIController;
import com.ralvotra.client.control.ActionProxy;
import com.ralvotra.client.control.ControlBinder;
import com.ralvotra.client.control.PropertyInfo;
import com.ralvotra.client.util.MessageBox;
import com.ralvotra.client.util.ServiceUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.Border;

public class XControllerList extends ListComponent implements IDataControl, ISubContainer {

    /**
     * Declared before the ActionProxy fields because their initializers call it, and field
     * initializers run in textual order.
     */
    protected ControlBinder binder = new ControlBinder(this);

    /**
     * The method names are set by setOnbeforeRemove and setOnafterRemove; both actions are invoked
     * with the removed item as their only argument.
     */
    private ActionProxy actionBeforeRemove = binder.getActionProxy("onbeforeRemove");
    private ActionProxy actionAfterRemove = binder.getActionProxy("onafterRemove");

    /**
     * Used only when serviceClasses is null.
     */
    private Class<? extends IServiceHandler> serviceClass;
    private Class<? extends IServiceHandler>[] serviceClasses;

    /**
     * Property read from each item to choose its group; null or blank puts every item in the
     * single group titled "".
     */
    private String groupProperty;
    /**
     * The group* styles are copied onto a group header only when that group is created, so later
     * changes reach only groups built afterwards.
     */
    private Font groupFont;
    private Color groupForeground;
    private Color groupBackground;
    private Border groupBorder;
    private Insets groupMargin;
    private Insets groupViewMargin;

    /**
     * Creates a new instance of XControllerList
     */
    public XControllerList() {
        // Group headers default to the look-and-feel label font and color.
        groupFont = UIManager.getFont("Label.font");
        groupForeground = UIManager.getColor("Label.foreground");
        groupMargin = new Insets(0, 0, 0, 0);
        groupViewMargin = new Insets(0, 0, 0, 0);
    }

    /**
     * The update and value-change hooks are not used: their getters return null and their setters
     * ignore the command.
     */
    public String getOnbeforeUpdate() {
        return null;
    }

    public void setOnbeforeUpdate(String command) {
    }

    public String getOnafterUpdate() {
        return null;
    }

    public void setOnafterUpdate(String command) {
    }

    public String[] getDepends() {
        return binder.getDepends();
    }

    public void setDepends(String[] depends) {
        binder.setDepends(depends);
    }

    public String getOnvalueChange() {
        return null;
    }

    public void setOnvalueChange(String command) {
    }

    public String getOnbeforeRemove() {
        return actionBeforeRemove.getMethodName();
    }

    public void setOnbeforeRemove(String command) {
        actionBeforeRemove.setMethodName(command);
    }

    public String getOnafterRemove() {
        return actionAfterRemove.getMethodName();
    }

    public void setOnafterRemove(String command) {
        actionAfterRemove.setMethodName(command);
    }

    public Class<? extends IServiceHandler> getServiceClass() {
        return serviceClass;
    }

    public void setServiceClass(Class<? extends IServiceHandler> serviceClass) {
        this.serviceClass = serviceClass;
    }

    public Class<? extends IServiceHandler>[] getServiceClasses() {
        return serviceClasses;
    }

    public void setServiceClasses(Class<? extends IServiceHandler>[] serviceClasses) {
        this.serviceClasses = serviceClasses;
    }

    public String getGroupProperty() {
        return groupProperty;
    }

    public void setGroupProperty(String groupProperty) {
        this.groupProperty = groupProperty;
    }

    public Font getGroupFont() {
        return groupFont;
    }

    public void setGroupFont(Font groupFont) {
        this.groupFont = groupFont;
    }

    public Color getGroupForeground() {
        return groupForeground;
    }

    public void setGroupForeground(Color groupForeground) {
        this.groupForeground = groupForeground;
    }

    public Color getGroupBackground() {
        return groupBackground;
    }

    public void setGroupBackground(Color groupBackground) {
        this.groupBackground = groupBackground;
    }

    public Border getGroupBorder() {
        return groupBorder;
    }

    public void setGroupBorder(Border groupBorder) {
        this.groupBorder = groupBorder;
    }

    public Insets getGroupMargin() {
        return groupMargin;
    }

    public void setGroupMargin(Insets groupMargin) {
        this.groupMargin = groupMargin;
    }

    public Insets getGroupViewMargin() {
        return groupViewMargin;
    }

    public void setGroupViewMargin(Insets groupViewMargin) {
        this.groupViewMargin = groupViewMargin;
    }

    public void unbind(PageContext ctx) {
        binder.unbind(ctx);
    }

    /**
     * The component's name is copied into the binder before binding; the BeanInfo describes "name"
     * as the property whose value is the List.
     */
    public void bind(PageContext ctx) throws Exception {
        binder.setName(getName());
        binder.bind(ctx);
    }

    public java.awt.Component getComponent() {
        return this;
    }

    /**
     * Rebuilds from scratch. Any exception, including a bound value that isn't a List, is shown
     * through MessageBox.err, and the finally block still revalidates and repaints so whatever was
     * built up to the failure is shown.
     */
    public void propertyChange(java.beans.PropertyChangeEvent e) {
        try {
            removeAll();
            updateComponentValue();
        } catch (Exception ex) {
            MessageBox.err(ex, this);
        } finally {
            revalidate();
            repaint();
        }
    }

    public void updateComponentValue() throws Exception {
        removeAll();
        PropertyInfo nameInfo = binder.getPropertyInfo();
        // A null PropertyInfo or a null value leaves the list empty.
        List items = (nameInfo != null ? (List) nameInfo.getValue() : null);
        if (items != null) {
            showItems(items);
        }
    }

    /**
     * Null items and items that no handler claims are skipped silently. The handler cast to
     * UIController throws when a handler isn't one, which stops the remaining items.
     */
    private void showItems(List items) throws Exception {
        for (int i = 0; i < items.size(); i++) {
            Object itemData = items.get(i);
            if (itemData == null) {
                continue;
            }

            IServiceHandler handler = getServiceHandlerFor(itemData);
            if (handler == null) {
                continue;
            }

            UIController ui = (UIController) handler;
            if (onbeforeShow(ui, itemData)) {
                CustomContainer con = new CustomContainer(this, ui, itemData);
                con.show();
            }
        }
    }

    /**
     * Hook: returning false skips the item without building a page. By default every item is
     * shown.
     */
    protected boolean onbeforeShow(UIController controller, Object itemData) throws Exception {
        return true;
    }

    /**
     * A non-null serviceClasses array takes precedence over serviceClass.
     */
    protected IServiceHandler getServiceHandlerFor(Object itemData) throws Exception {
        Class[] services = getServiceClasses();
        if (services != null) {
            return getServiceHandlerFor(itemData, services);
        } else {
            return getServiceHandlerFor(itemData, getServiceClass());
        }
    }

    /**
     * Creates one new handler per class for each item and returns the first whose accept returns
     * true, so array order decides ties. When none accepts, the result is null. Each class needs
     * an accessible no-argument constructor for newInstance.
     */
    private IServiceHandler getServiceHandlerFor(Object itemData, Class[] services) throws Exception {
        for (int i = 0; i < services.length; i++) {
            IServiceHandler handler = (IServiceHandler) services[i].newInstance();
            if (handler.accept(itemData)) {
                return handler;
            }
        }
        return null;
    }

    protected IServiceHandler getServiceHandlerFor(Object itemData, Class service) throws Exception {
        if (service == null) {
            return null;
        } else {
            return ServiceUtils.getServiceHandler(service, itemData);
        }
    }

    /**
     * Hook for a component shown to the left of an item's page; null, the default, means no left
     * column.
     */
    protected Component getLeftComponent(Object userObject) {
        return null;
    }

    /**
     * Errors are reported but not rethrown, so a failing action doesn't stop the removal that
     * follows.
     */
    private void fireBeforeRemove(Object userObject) {
        try {
            actionBeforeRemove.invoke(new Object[]{userObject});
        } catch (Exception ex) {
            MessageBox.err(ex, this);
        }
    }

    private void fireAfterRemove(Object userObject) {
        try {
            actionAfterRemove.invoke(new Object[]{userObject});
        } catch (Exception ex) {
            MessageBox.err(ex, this);
        }
    }

    /**
     * Reads groupProperty from the item and trims the text. Example: a value " Admin " gives
     * "Admin". A null value, a blank property or any exception gives "", so such items share the
     * untitled group.
     */
    private String getGroupFor(Object userObject) {
        try {
            String property = getGroupProperty();
            if (property == null || property.trim().length() == 0) {
                return "";
            }

            PropertyInfo propertyInfo = new PropertyInfo(userObject, property);
            Object value = propertyInfo.getValue();
            return (value != null ? value.toString().trim() : "");
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * Linear scan of direct children with an exact, case-sensitive title match. Items with the
     * same group therefore share one GroupListComponent even when they aren't adjacent, and groups
     * appear in the order they are first met.
     */
    private GroupListComponent getGroupListComponent(String group) {
        for (int i = 0; i < getComponentCount(); i++) {
            java.awt.Component c = getComponent(i);
            if (c instanceof GroupListComponent) {
                GroupListComponent glc = (GroupListComponent) c;
                if (glc.getTitle().equals(group)) {
                    return glc;
                }
            }
        }
        return null;
    }

    // <editor-fold defaultstate="collapsed" desc=" CustomContainer Implementation ">
    private class CustomContainer implements IUIContainer {

        XControllerList controllerList;
        UIController uiController;
        PageController pageController;
        Object userObject;
        BorderLayout layout;
        JPanel panel;
        JPanel page;
        GroupListComponent groupListComponent;

        /**
         * The page controller is created immediately, but no page exists until show calls setPage.
         */
        CustomContainer(XControllerList controllerList, UIController uiController, Object userObject) {
            this.controllerList = controllerList;
            this.uiController = uiController;
            this.userObject = userObject;
            this.layout = new BorderLayout();
            this.panel = new JPanel(layout);
            this.pageController = PageController.createInstance(panel, uiController, this);
        }

        /**
         * Returns whatever the page controller placed in the center of the panel, or null before a
         * page is set.
         */
        public java.awt.Component getComponent() {
            return layout.getLayoutComponent(BorderLayout.CENTER);
        }

        public void setTitle(String title) {
        }

        /**
         * setPage must run first, because it is what fills the center slot read by getComponent.
         * When no center component appears, nothing is added and page stays null.
         */
        public void show() {
            pageController.setPage("default");
            java.awt.Component comp = getComponent();
            if (comp != null) {
                page = new JPanel();
                CustomContainerLayout ccl = new CustomContainerLayout(page);
                page.setLayout(ccl);

                ccl.setLeft(controllerList.getLeftComponent(userObject));
                ccl.setView(comp);

                String groupName = controllerList.getGroupFor(userObject);
                groupListComponent = controllerList.getGroupListComponent(groupName);
                if (groupListComponent == null) {
                    groupListComponent = new GroupListComponent();
                    groupListComponent.setTitle(groupName);
                    // Font and foreground are applied only when set, so the label keeps its own
                    // defaults otherwise. The background is always applied, and the header is
                    // opaque only when a background exists, so it stays transparent by default.
                    if (controllerList.getGroupFont() != null) {
                        groupListComponent.getHeader().setFont(controllerList.getGroupFont());
                    }
                    if (controllerList.getGroupForeground() != null) {
                        groupListComponent.getHeader().setForeground(controllerList.getGroupForeground());
                    }
                    groupListComponent.getHeader().setBackground(controllerList.getGroupBackground());
                    groupListComponent.getHeader().setOpaque(controllerList.getGroupBackground() != null);
                    groupListComponent.getHeader().setBorder(controllerList.getGroupBorder());
                    groupListComponent.setTitleMargin(controllerList.getGroupMargin());
                    groupListComponent.setViewMargin(controllerList.getGroupViewMargin());
                    controllerList.addComponent(groupListComponent);
                }
                // The page is added after the group has been attached, so a new group is placed in
                // the list before its first page.
                groupListComponent.getView().addComponent(page);

            } else {
                page = null;
            }
        }

        /**
         * Does nothing unless the UI controller agrees to close. groupListComponent is null when
         * show found no page, so no actions fire and only a repaint follows.
         */
        public void close() {
            if (uiController.canClose()) {
                if (groupListComponent != null) {
                    controllerList.fireBeforeRemove(userObject);
                    groupListComponent.getView().remove(page);
                    // A group whose last page is gone is removed, so its header disappears too.
                    if (groupListComponent.getView().getComponentCount() == 0) {
                        controllerList.remove(groupListComponent);
                    }
                    controllerList.fireAfterRemove(userObject);
                }
                controllerList.revalidate();
                controllerList.repaint();
            }
        }
    }

    // </editor-fold>
    // <editor-fold defaultstate="collapsed" desc=" CustomContainerLayout Implementation ">
    private class CustomContainerLayout implements java.awt.LayoutManager {

        private JPanel container;
        private java.awt.Component left;
        private java.awt.Component view;

        /**
         * Creates a new instance of CustomContainerLayout
         */
        public CustomContainerLayout(JPanel container) {
            this.container = container;
        }

        /**
         * Replaces the previous left component in the container. Container.remove reaches
         * removeLayoutComponent, which clears the field, before the new one is stored and added.
         */
        public void setLeft(Component comp) {
            if (this.left != null) {
                container.remove(this.left);
            }
            this.left = comp;
            if (this.left != null) {
                container.add(this.left);
            }
        }

        public void setView(Component comp) {
            if (this.view != null) {
                container.remove(this.view);
            }
            this.view = comp;
            if (this.view != null) {
                container.add(this.view);
            }
        }

        public void addLayoutComponent(String name, java.awt.Component comp) {
        }

        public void removeLayoutComponent(java.awt.Component comp) {
            if (this.left == comp) {
                this.left = null;
            } else if (this.view == comp) {
                this.view = null;
            }
        }

        public java.awt.Dimension preferredLayoutSize(java.awt.Container parent) {
            return getLayoutSize(parent);
        }

        public java.awt.Dimension minimumLayoutSize(java.awt.Container parent) {
            return getLayoutSize(parent);
        }

        /**
         * Example: parent 400 wide with no insets and a left component 16x16 gives left bounds
         * (0,0,16,16) and view bounds starting at x=21 and 379 wide.
         */
        public void layoutContainer(java.awt.Container parent) {
            synchronized (parent.getTreeLock()) {
                Insets margin = parent.getInsets();
                int x = margin.left;
                int y = margin.top;
                int w = parent.getWidth() - (margin.left + margin.right);
                int h = parent.getHeight() - (margin.top + margin.bottom);

                if (this.left != null && this.left.isVisible()) {
                    Dimension dim = this.left.getPreferredSize();
                    this.left.setBounds(x, y, dim.width, dim.height);
                    x += dim.width + 5;
                    w -= dim.width;
                    w -= 5;
                }

                if (this.view != null && this.view.isVisible()) {
                    Dimension dim = this.view.getPreferredSize();
                    this.view.setBounds(x, y, w, dim.height);
                }
            }
        }

        /**
         * Width adds left, gap and view; height is the taller of the two. Example: left 16x16 and
         * view 300x40 with no insets give 321x40.
         */
        private Dimension getLayoutSize(java.awt.Container parent) {
            synchronized (parent.getTreeLock()) {
                Dimension size = new Dimension(0, 0);

                if (this.left != null && this.left.isVisible()) {
                    Dimension dim = this.left.getPreferredSize();
                    size.width += dim.width + 5;
                    size.height = Math.max(size.height, dim.height);
                }

                if (this.view != null && this.view.isVisible()) {
                    Dimension dim = this.view.getPreferredSize();
                    size.width += dim.width;
                    size.height = Math.max(size.height, dim.height);
                }

                Insets margin = parent.getInsets();
                size.width += margin.left + margin.right;
                size.height += margin.top + margin.bottom;

                return size;
            }
        }
    }

    // </editor-fold>
}
