/*
 * Combo box whose items are the providers that ServiceUtils finds for a configured service class,
 * in place of a source expression.
 */
package com.ralvotra.client.control;

import com.ralvotra.client.util.ServiceUtils;

public class XServiceCombo extends XCombo {
    
    private Class serviceClass;
    
    public Class getServiceClass() {
        return serviceClass;
    }
    
    public void setServiceClass(Class serviceClass) {
        this.serviceClass = serviceClass;
    }

    protected Object getSourceValue(ControlBinder binder) throws Exception {
        Class serviceType = getServiceClass();
        // Without a serviceClass there is no list to show, so loading fails with a message naming
        // the concrete class.
        if(serviceType == null) throw new NullPointerException(getClass().getSimpleName()+" requires a serviceClass property");
        
        return ServiceUtils.getProviders(serviceType);
    }
}
