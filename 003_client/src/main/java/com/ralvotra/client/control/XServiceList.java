/*
 * List whose items are the providers ServiceUtils finds for serviceClass; getSource always answers
 * null and getSourceValue supplies the items instead.
 */
package com.ralvotra.client.control;

import com.ralvotra.client.util.ServiceUtils;

public class XServiceList extends XList {
    
    private Class serviceClass;
    
    public Class getServiceClass() {
        return serviceClass;
    }
    
    public void setServiceClass(Class serviceClass) {
        this.serviceClass = serviceClass;
    }

    public String getSource() {
        return null;
    }

    /**
     * Unlike XServiceCombo, a missing serviceClass yields null rather than an exception.
     */
    protected Object getSourceValue() throws Exception {
        if(getServiceClass() != null) {
            return ServiceUtils.getProviders(getServiceClass());
        }
        return null;
    }
    
}
