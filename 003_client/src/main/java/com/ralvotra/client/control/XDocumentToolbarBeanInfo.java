/*
 * Describes the document toolbar as a bean with two properties: depends, and showButtonCaptions,
 * whose accessor names are given explicitly.
 */
package com.ralvotra.client.control;

import com.ralvotra.client.control.beans.AbstractBISupport;

import java.beans.PropertyDescriptor;
import java.util.List;

public class XDocumentToolbarBeanInfo extends AbstractBISupport {

    protected Class getBeanClass() {
        return XDocumentToolbar.class;
    }

    protected void addPropertyDescriptor(List<PropertyDescriptor> bag) throws Exception {
        bag.add(createRW("depends"));
        bag.add(createRW("showButtonCaptions", "isShowButtonCaptions", "setShowButtonCaptions"));
    }
    
}
