/*
 * Drives a paged list screen over Map rows fetched from a named remote service, and opens forms
 * that create or open one record. The rows are fetched once into the list field and reused until
 * search clears it. Form openers are looked up by a document type built from the object name and
 * the action. Each opener receives two closures that patch the cached rows in place when the form
 * reports a created or updated record, and then refresh the list model.
 */
package com.ralvotra.client.ui.common;

import com.ralvotra.osiris2.client.InvokerProxy;
import com.ralvotra.osiris2.client.InvokerUtil;
import com.ralvotra.rcp.annotations.Invoker;
import com.ralvotra.rcp.common.Action;
import com.ralvotra.rcp.common.Column;
import com.ralvotra.rcp.common.PageListModel;

import groovy.lang.Closure;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractListMgmtController 
{
    private final int DEFAULT_ROW_COUNT = 50;
    private String serviceName;
    private ListMgmtService service;
    private Object selectedItem;
    /**
     * Cached rows, matched by their "objid" entry; null means the next fetch goes to the service,
     * and the closures edit it in place, so it must be loaded before a form reports back.
     */
    private List list;
    private List actions;
    private PageListModel listHandler;
    
    private String searchText;
    
    @Invoker protected com.ralvotra.osiris2.Invoker invoker;
    
    public String getTitle()
    {
        return invoker.getCaption();
    }
    
    /**
     * The proxy is created on the first call and kept, so a later change of service name does not
     * reach it; a null or blank name throws on every call.
     */
    public ListMgmtService getService() {
        String name = getServiceName();
        if( (name==null) || (name.trim().length()==0) ) {
            throw new RuntimeException("No service name specified");
        }
        if(service==null) {
            service = (ListMgmtService) InvokerProxy.getInstance().create(name, ListMgmtService.class);
        }
        return service;
    }
    
    public abstract String getObjectName();
            
    /**
     * Passed to opened forms as "oncreate": a call with the new record as first argument inserts
     * it into the cached rows, and a call with no arguments does nothing.
     */
    final Closure oncreateHandler = new Closure(this) {
        public Object call(Object[] args) {
            if(args.length > 0) {
                insertItem(args[0]);
                getListHandler().refresh();
            }
            return null;
        }
    };
    
    public Object create() throws Exception {
        return lookupOpener("create");
    }
    
    /**
     * For example, object name "customer" with action "open" gives "customer_open"; only
     * non-create actions add "entity", read fresh from the service for the selected row, so a
     * failed read means no form opens.
     */
    final Object lookupOpener(String action) throws Exception
    {
        Map param = new HashMap();
        param.put("oncreate", oncreateHandler);
        param.put("onupdate",  onupdateHandler);
        if(!action.equalsIgnoreCase("create")) {
            param.put("entity", openObject());
        }

        String doctype = getObjectName()+"_"+action;
        return InvokerUtil.lookupOpener(doctype, param);        
    }
    
    final Closure onupdateHandler = new Closure(this) {
        public Object call(Object[] args) {
            if(args.length > 0) {
                updateSelectedItem(args[0]);
                getListHandler().refresh();
            }
            return null;
        }
    };
    
    public Object open() throws Exception {
        if(selectedItem==null) return null;
        return lookupOpener("open");
    }
    
    public Object openObject() throws Exception {
        return (Map) getService().read(this.selectedItem);
    }
    
    /**
     * Defaults to false, which leaves Delete out; it is read only when the actions are first
     * built.
     */
    public boolean canDelete() {
        return false;
    }
    
    public List getFormActions() {
        if(actions==null) {
            actions = new ArrayList();
            actions.add(createAction("_close", "Close", "ctrl W", 'c', null, true));
            actions.add(createAction("create", "New", "ctrl N", 'n', null, true));
            actions.add(createAction("open", "Open", "ctrl O", 'o', "#{selectedItem != null}", true));
            if(canDelete()) {
                actions.add(createAction("remove", "Delete", "ctrl D", 'd', "#{selectedItem != null}", true));   
            }
        }
        return actions;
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
     * Clearing the list first makes fetchList ask the service again with the current search text
     * instead of returning the cached rows.
     */
    public void search() {
        list = null;
        getListHandler().load();
    }
    
    public abstract Column[] getListColumns();
    
    /**
     * The new record goes in at the selected row's position, pushing that row down, or at the top
     * with no selection; with rows [A,B,C] and B selected the rows become [A,new,B,C].
     */
    void insertItem(Object item) {
        System.out.println("List Size -> " + list.size());
        list.add(getSelectedItemIndexFromList(), item);
        System.out.println("List Size -> " + list.size());
    }
    
    /**
     * Returns 0 both for no selection and for a selection whose objid matches no row; each row
     * needs a non-null objid.
     */
    int getSelectedItemIndexFromList() {
        if(selectedItem == null) return 0;
        
        for(int i=0; i<list.size(); i++) {
            Map m = (Map) list.get(i);
            if(m.get("objid").equals(((Map) selectedItem).get("objid"))) {
                return i;
            }
        }
        return 0;
    }
    
    /**
     * Copies the returned fields into the matching cached row instead of replacing it, so the list
     * keeps the same row object; if no row matches, nothing changes.
     */
    void updateSelectedItem(Object item) {
        Map sitem = (Map) findObjectFromList(item);
        if(sitem != null) {
            sitem.putAll((Map) item);
            getListHandler().refresh();
        }
    }
    
    Object findObjectFromList(Object item) {
        for(Object obj : list) {
            Map m = (Map) obj;
            if(m.get("objid").equals(((Map) item).get("objid"))) {
                return m;
            }
        }
        return null;
    }
    
    /**
     * Built once, so the view and the calls from search and the closures share one model.
     */
    public PageListModel getListHandler() {
        if(listHandler == null) listHandler = new PageListModel() {
            public int getRows() { 
                return DEFAULT_ROW_COUNT;
            }
            
            public Column[] getColumns() {
                return getListColumns();
            }
            
            // The service is called only while list is null; otherwise the cached rows, with any
            // edits from the closures, are returned.
            public List fetchList(Map param)
            {
                if(list == null) {
                    list = (List) getService().getList(searchText, param);
                }
                return list;
            }
            
            // An exception from open goes to the caller, so the user sees why no form opens.
            public Object onOpenItem(Object o, String colName) {
                try { return open(); } catch(Exception ex) { throw new RuntimeException(ex.getMessage(), ex); }
            }
        };
        return listHandler;
    }
    
    public Object getSelectedItem() {
        return selectedItem;
    }
    
    public void setSelectedItem(Object selectedItem) {
        this.selectedItem = selectedItem;
    }
    
    public String getServiceName() {
        return serviceName;
    }
    
    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }
    
    public List getList() {
        return list;
    }
    
    public void setList(List list) {
        this.list = list;
    }
    
    public String getSearchText() {
        return searchText;
    }
    
    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }
}
