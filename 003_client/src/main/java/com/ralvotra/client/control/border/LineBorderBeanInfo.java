/*
 * Describes LineBorder to the beans support base as a bean with eleven read/write properties, the
 * margin plus the common and per-side colors and sizes, without the common component properties.
 */
package com.ralvotra.client.control.border;

import com.ralvotra.client.control.beans.AbstractBISupport;

import java.beans.PropertyDescriptor;
import java.util.List;

public class LineBorderBeanInfo extends AbstractBISupport {

    protected Class getBeanClass() {
        return LineBorder.class;
    }
    
    protected boolean showCommonComponentProperties() {
        return false;
    }
    
    protected void addPropertyDescriptor( List<PropertyDescriptor> bag ) 
        throws Exception 
    {
        // Only the property name is passed here; each of these has a getX and setX pair in
        // LineBorder.
        bag.add( createRW("margin")       );
        bag.add( createRW("color")        );
        bag.add( createRW("size")         );
        bag.add( createRW("topColor")     );
        bag.add( createRW("topSize")      );
        bag.add( createRW("leftColor")    );
        bag.add( createRW("leftSize")     );
        bag.add( createRW("bottomColor")  );
        bag.add( createRW("bottomSize")   );
        bag.add( createRW("rightColor")   );
        bag.add( createRW("rightSize")    );
    }
    
}
