package com.ralvotra.client.control;

import com.ralvotra.client.util.MessageBox;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.apache.commons.beanutils.MethodUtils;

/**
 * Calls a public method of the source (the page's UIController) by name. The method is chosen by
 * its name and by the number and types of the arguments given, so a handler takes exactly what
 * its control passes, e.g. mymethod(ControlEvent e) or mymethod().
 */
public class ActionProxy {
    
    private Object source;
    private String methodName;
    private String confirmMessage;
    
    public ActionProxy() {
    }
    
    public void setSource(Object source) {
        this.source = source;
    }
    
    public String getMethodName() {
        return methodName;
    }
    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }
    
    public String getConfirmMessage() {
        return confirmMessage;
    }
    public void setConfirmMessage(String confirmMessage) {
        this.confirmMessage = confirmMessage;
    }
    
    /**
     * Fails when a method name is set and the source has no public method of that name. A blank
     * name, or no source, passes.
     */
    public void verify() throws Exception {
        if (isBlank(methodName) || source == null) return;
        
        for (Method m : source.getClass().getMethods()) {
            if (m.getName().equals(methodName)) return;
        }
        throw new NoSuchMethodException(source.getClass().getName() + "." + methodName + "(...)");
    }
    
    public Object invoke() throws Exception {
        return invoke(methodName, new Object[0]);
    }
    
    public Object invoke(Object[] args) throws Exception {
        return invoke(methodName, args);
    }
    
    /**
     * A blank name, or no source (before bind and after unbind), calls nothing and returns null, as
     * does a No to the confirm message. Otherwise the method's result is returned, and an
     * exception thrown by the method is rethrown as it is.
     */
    public Object invoke(String methodName, Object[] args) throws Exception {
        if (isBlank(methodName) || source == null) return null;
        if (!isBlank(confirmMessage) && !MessageBox.confirm(confirmMessage)) return null;
        
        Object[] values = (args != null ? args : new Object[0]);
        Method m = findMethod(methodName, values);
        try {
            return m.invoke(source, values);
        } catch(InvocationTargetException ite) {
            throw (ite.getCause() instanceof Exception ? (Exception) ite.getCause() : ite);
        }
    }
    
    /**
     * The first public method with this name whose parameters take the arguments: a null
     * argument fits any non-primitive parameter, and wrappers fit their primitives.
     */
    private Method findMethod(String name, Object[] args) throws NoSuchMethodException {
        for (Method m : source.getClass().getMethods()) {
            if (!m.getName().equals(name) || m.getParameterCount() != args.length) continue;
            
            Class[] types = m.getParameterTypes();
            boolean fits = true;
            for (int i=0; i<types.length && fits; i++) {
                fits = (args[i] == null ? !types[i].isPrimitive() : MethodUtils.isAssignmentCompatible(types[i], args[i].getClass()));
            }
            if (fits) return m;
        }
        throw new NoSuchMethodException(source.getClass().getName() + "." + name + " taking " + args.length + " argument(s)");
    }
    
    private boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }
}
