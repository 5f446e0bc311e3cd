/*
 * Bound control and property listener that names the properties it depends on, holds
 * onbeforeUpdate and onafterUpdate strings, and can refresh its component.
 */
package com.ralvotra.client;

public interface IDataControl extends IBoundControl, IPropertyChangeListener {
    String[] getDepends();
    void setDepends(String[] depends);
    String getOnbeforeUpdate();
    void setOnbeforeUpdate(String onbeforeUpdate);
    String getOnafterUpdate();
    void setOnafterUpdate(String onafterUpdate);    
    void updateComponentValue() throws Exception;    
}
