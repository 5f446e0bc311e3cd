/*
 * Backs a single-record form whose entity Map moves between read, create and update modes, and the
 * form actions are shown or hidden by mode. create and edit switch mode and focus a field.
 * saveCreate and saveUpdate stamp "_objectname" and "_diff" on the entity, send it through a
 * service proxy found by name, replace the entity with the result, return to read mode, and then
 * call the optional oncreate or onupdate closure with it. Subclasses steer this flow through the
 * before and after hooks and through the can flags, which decide which actions exist.
 */
package com.ralvotra.client.ui.common;

import com.ralvotra.osiris2.client.InvokerProxy;
import com.ralvotra.rcp.annotations.Binding;
import com.ralvotra.rcp.annotations.ChangeLog;
import com.ralvotra.rcp.annotations.Invoker;
import com.ralvotra.rcp.common.Action;
import com.ralvotra.rcp.common.MsgBox;
import com.ralvotra.rcp.framework.ChangeLogHandler;
import com.ralvotra.util.MapEditor;

import groovy.lang.Closure;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class SinglePageCRUD 
{
    public static final String MODE_CREATE = "create";
    public static final String MODE_UPDATE = "update";
    public static final String MODE_READ   = "read";
    
    private String serviceName;
    private String objectName;
    /**
     * Only ever assigned one of the three constants, so the identity comparison in
     * updateRequiredLoggingInfo matches them.
     */
    private String mode = MODE_READ;
    private CRUDService service;
    private Map entity;
    private MapEditor mapEditor;
    private Closure oncreate;
    private Closure onupdate;
    
    @Invoker
    protected com.ralvotra.osiris2.Invoker invoker;
    
    @ChangeLog
    private com.ralvotra.rcp.framework.ChangeLog changeLog;
    
    @Binding
    private com.ralvotra.rcp.framework.Binding binding;
        
    /**
     * Holds the form actions, built on first request.
     */
    private List list;
    
    public String getTitle()
    {
        return invoker.getCaption();
    }
    
    public String getCreateFocusComponent() {
        return "entity.objid";
    }
    
    public String getEditFocusComponent() {
        return "entity.objid";
    }
    
    public String getMode() { return mode; }
    
    public Map getEntity() { 
        return entity;
    }
    
    public void setEntity(Map entity) { 
        this.entity = entity;
    }
    
    public String getServiceName() {
        return serviceName;
    }
    
    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }
    
    /**
     * The proxy is created once and kept; a null or blank name throws a checked Exception on every
     * call.
     */
    public CRUDService getService() throws Exception {
        String name = getServiceName();
        if( (name==null) || (name.trim().length()==0) ) {
            throw new Exception("No service name specified");
        }
        if(service==null) {
            service = (CRUDService) InvokerProxy.getInstance().create(name, CRUDService.class);
        }
        return service;
    }
        
    /**
     * A LinkedHashMap keeps fields in the order they are put.
     */
    public Object createObject() { return new LinkedHashMap(); }
    
    public String create() {
        setEntity((Map) createObject());
        mode = MODE_CREATE;
        focusCreateComponent();
        return null;
    }
    
    /**
     * The current entity is the argument to the service read, so it must already identify the
     * record.
     */
    public Object openObject() throws Exception {
        return (Map) getService().read(getEntity());
    }
    
    /**
     * Any failure is printed and replaced by a fixed message without the original cause, and
     * entity and mode stay as they were.
     */
    public String open() throws Exception {
        try {
            setEntity((Map) openObject());
            mode = MODE_READ;
            return null;
        } 
        catch(Exception e) {
            e.printStackTrace(); 
            throw new Exception("Cannot open record.\nVerify that record has not been deleted.");
        }
    }
    
    public String edit() throws Exception {
        mode = MODE_UPDATE;
        focusEditComponent();
        return null;
    }
    
    /**
     * With no changes it goes straight to read mode; if the user declines, the form stays in
     * update mode, and otherwise undoAll restores the edited values first.
     */
    public String cancelEdit() throws Exception {
        if ( changeLog.hasChanges()) {
            if (!MsgBox.confirm("Changes will be discarded. Continue?")) return null;
            
            changeLog.undoAll();
        }
        mode = MODE_READ;
        return null;
    }
    
    public String cancelCreate() throws Exception {
        mode = MODE_READ;
        return close();
    }
    
    public String close() {
        return "_close";
    }
    
    protected boolean beforeSaveCreate() {
        return true;
    }
    
    protected boolean beforeSaveUpdate() {
        return true;
    }
    
    protected Object afterSaveCreate() {
        return null;
    }
    
    protected Object afterSaveUpdate() {
        return null;
    }
    
    protected Object afterRemove() {
        return null;
    }
        
    /**
     * Order matters: a false hook returns null with nothing changed; if the service throws, the
     * mode stays create and the entity is unchanged; otherwise the saved entity is in place before
     * oncreate runs and afterSaveCreate supplies the result.
     */
    final public Object saveCreate() throws Exception {
        if(!beforeSaveCreate()) return null;
        
        updateRequiredLoggingInfo();
        setEntity((Map) saveCreateObject(getEntity()));
        mode = MODE_READ;        
        invokeOnCreateHandler();
        return afterSaveCreate();
    }
    
    /**
     * _diff is taken from the change log while mode is still update. If the service throws, entity
     * and mode are unchanged. The onupdate handler receives the entity returned by the service.
     */
    final public Object saveUpdate() throws Exception {
        // A false hook returns null and leaves the form in update mode.
        if(!beforeSaveUpdate()) return null;
        
        updateRequiredLoggingInfo();
        setEntity((Map) saveUpdateObject(getEntity()));
        mode = MODE_READ;
        invokeOnUpdateHandler();
        return afterSaveUpdate();
    }

    /**
     * _diff starts empty and is replaced from the change log outside create mode; after "name"
     * changes from "A" to "B" it holds {name={oldvalue=A, newvalue=B}}.
     */
    protected void updateRequiredLoggingInfo() 
    {
        getEntity().put("_objectname", getObjectName());
        getEntity().put("_diff", new LinkedHashMap());
        if (mode != MODE_CREATE ) {
            getEntity().put("_diff", getChanges());
        }
    }

    protected boolean beforeRemove() {
        return MsgBox.confirm("Delete record?");
    }
    
    /**
     * Confirmed: the record is stamped, removed through the service, and "_close" is returned;
     * declined: afterRemove supplies the result, so that hook runs only when deletion is declined.
     */
    public Object remove() throws Exception {
       if(beforeRemove()) {
           updateRequiredLoggingInfo();
           getService().remove(getEntity());
           return close();
       } 
       else {
           return afterRemove();
       }
    }
        
    protected Object saveCreateObject(Object item) throws Exception {
        return getService().saveCreate(item);
    }
    
    protected Object saveUpdateObject(Object item) throws Exception {
        return getService().saveUpdate(item);
    }
        
    protected boolean canCreate() {
        return true;
    }
        
    protected boolean canEdit() {
        return true;
    }
    
    protected boolean canDelete() {
        return true;
    }
    
    private Action createAction(String name, String caption, String shortcut, char mnemonic, String visibleWhen, boolean immediate) {
        Action action = new Action(name, caption, null, mnemonic);
        if(shortcut != null) {
            action.getProperties().put("shortcut", shortcut);
        }
        
        if(visibleWhen != null) {
            action.setVisibleWhen(visibleWhen);
        }
        
        action.setImmediate(immediate);
        return action;
    }
    
    /**
     * Built once, so the can flags are read only on the first call; the two Save actions share
     * ctrl S, but their mode expressions mean at most one is visible. Only the Save actions pass
     * false for immediate.
     */
    public List getFormActions() {
        if(list==null) {
            list = new ArrayList();
            list.add(createAction("close", "Close", "ctrl W", 'c', "#{mode=='read'}", true));
            
            if(canCreate()) {
                // Always show create in form if create is permitted
                list.add(createAction("create", "New", "ctrl N", 'n', "#{mode=='read'}", true));
                list.add(createAction("saveCreate", "Save", "ctrl S", 's', "#{mode=='create'}", false));
                list.add(createAction("cancelCreate", "Cancel", null, 'c', "#{mode=='create'}", true));
            }

            if(canEdit()) {
                // Show edit actions only if update is permitted
                list.add(createAction("edit", "Edit", "ctrl E", 'e', "#{mode=='read'}", true));   
                list.add(createAction("saveUpdate", "Save", "ctrl S", 's', "#{mode=='update'}", false));
                list.add(createAction("cancelEdit", "Cancel", null, 'c', "#{mode=='update'}", true));
                list.add(createAction("undo", "Undo", "ctrl Z", 'u', "#{mode=='update'}", true));
            }
            
            if(canDelete()) {
                // Show delete actions only if delete is permitted
                list.add(createAction("remove", "Delete", "ctrl D", 'd', "#{mode=='read'}", true));
            }
        }
        return list;        
    }
    
    public void undo() {
        changeLog.undo();
    }
    
    
    /**
     * startField records the current field name and showChange files the old and new value under
     * it, so when a field has several changes the last one scanned wins; with no changes an empty
     * map is returned.
     */
    protected Map getChanges() 
    {
        Map map = new HashMap();
        
        if ( !changeLog.hasChanges()) {
            return map;
        }
        
        ChangeLogHandler h = new ChangeLogHandler() {
            
            private String fldname;
            
            public void clear(com.ralvotra.rcp.framework.ChangeLog changeLog) {} 
            public void end() {}
            public void endEntity() {}
            public void endField() {}
            
            public void showChange(Object oldValue, Object newValue) {
                Map diff = new HashMap();
                diff.put("oldvalue", oldValue);
                diff.put("newvalue", newValue);
                map.put( fldname, diff );
            }
            public void showHistory(Date timeChanged, Object oldValue, Object newValue) {}
            public void start() {}
            public void startEntity(Object obj) {}
            public void startField(String fieldName) {
                fldname = fieldName; 
            }            
        };
        
        changeLog.scan(h);
        
        System.out.println("Difference -> " + changeLog.getDifference());
        
        return map;
    }
    
    /**
     * Focusing is skipped when no binding has been injected or set.
     */
    void focusCreateComponent() {
        if(getBinding() != null) {
            getBinding().focus(getCreateFocusComponent());
        }
    }
    
    void focusEditComponent() {
        if(getBinding() != null) {
            getBinding().focus(getEditFocusComponent());
        }
    }
    
    /**
     * The entity is passed as the only array element, which matches the list controller's closures
     * reading args[0].
     */
    void invokeOnCreateHandler() {
        if(oncreate != null) {
            oncreate.call(new Object[]{getEntity()});
        }
    }
    
    void invokeOnUpdateHandler() {
        if(onupdate != null) {
            onupdate.call(new Object[]{getEntity()});
        }
    }
    
    public com.ralvotra.rcp.framework.Binding getBinding() {
        return binding;
    }
    
    public void setBinding(com.ralvotra.rcp.framework.Binding binding) {
        this.binding = binding;
    }
    
    public String getObjectName() {
        return objectName;
    }
    
    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }
}
