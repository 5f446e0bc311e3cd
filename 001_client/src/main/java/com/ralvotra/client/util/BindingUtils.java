/*
 * Finds the bound controls in a Swing component tree and attaches them to a page context, detaches
 * them, or re-attaches them. Each static call builds a fresh BindingImpl, whose constructor walks
 * the tree depth-first and records IBoundControl components in the order it meets them. bind,
 * unbind or rebind then works through that list. The shared debug flag is copied into bind and
 * unbind runs, which then print each control to standard output.
 */
package com.ralvotra.client.util;

import com.ralvotra.client.IBoundControl;
import com.ralvotra.client.IDataControl;
import com.ralvotra.client.IScannableContainer;
import com.ralvotra.client.ISubContainer;
import com.ralvotra.client.PageContext;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JTable;

public final class BindingUtils {
    
    /**
     * Read when each call builds its BindingImpl, so a change affects only later calls.
     */
    private static boolean debug;
    
    private BindingUtils() {}
    
    /**
     * sets the debug flag on the binding utils
     * the debug is off by default
     * @param b 
     */
    public static synchronized void setDebug(boolean b) {
        debug = b;
    }
    
    public static synchronized void bind(JComponent comp, final PageContext ctx) {
        BindingImpl impl = new BindingImpl(comp);
        impl.debug = debug;
        impl.bind(ctx);
    }
    
    public static synchronized void unbind(JComponent comp, final PageContext ctx) {
        BindingImpl impl = new BindingImpl(comp);
        impl.debug = debug;
        impl.unbind(ctx);
    }
    
    /**
     * Declares Exception, but failures arrive as the RuntimeException thrown by
     * BindingImpl.rebind.
     */
    public static synchronized void rebind(JComponent comp, final PageContext ctx) throws Exception {
        BindingImpl impl = new BindingImpl(comp);
        impl.rebind(ctx);
    }
    
    protected static class BindingImpl {
    
        /**
         * Filled by scan in depth-first order; bind, unbind and rebind all follow this order.
         */
        private List<IBoundControl> controls = new ArrayList();
        private JComponent comp;
        /**
         * Package-visible so BindingUtils can copy its flag in after construction.
         */
        boolean debug;
        
        public BindingImpl(JComponent comp){
            scan(comp);
        }
        
        /**
         * Every control is bound and registered with ctx before any data control refreshes its
         * component, so each refresh runs with all controls already in the context. Any exception
         * is rethrown as a RuntimeException that keeps the message and cause. Controls bound
         * before the failure stay bound.
         */
        public void bind(PageContext ctx) {
            try {
                List<IDataControl> dataControls = new ArrayList();
                for(IBoundControl ibc: controls){
                    if(debug) System.out.println("bind name=" + ibc.getName() +", control=" + ibc);
                    ibc.bind(ctx);
                    ctx.addControl(ibc);
                    if(ibc instanceof IDataControl) {
                        dataControls.add((IDataControl) ibc);
                    }
                }
                for(IDataControl idc: dataControls) {
                    if(debug) System.out.println("updateComponentValue name=" + idc.getName());
                    idc.updateComponentValue();
                }
            }catch(Exception ex){
                throw new RuntimeException(ex.getMessage(), ex);
            }
        }
        
        /**
         * Unlike bind, this does no wrapping: an exception propagates as thrown and leaves the
         * controls after the failing one bound.
         */
        public void unbind(PageContext ctx) {
            for(IBoundControl ibc: controls){
                if(debug) System.out.println("bind name=" + ibc.getName() +", control=" + ibc);
                ibc.unbind(ctx);
                ctx.removeControl(ibc);
            }
        }

        /**
         * Unbinds then binds each control in turn. Unlike bind, it leaves the context's control
         * list alone and does not refresh component values.
         */
        public void rebind(PageContext ctx) {
            try {
                for(IBoundControl ibc: controls){
                    ibc.unbind(ctx);
                    ibc.bind(ctx);
                }
            }catch(Exception ex) {
                throw new RuntimeException(ex);
            }
        }

        /**
         * Only direct JComponent children are examined; plain AWT components and everything below
         * them are skipped.
         */
        private void scan(JComponent comp){
            Component[] comps = comp.getComponents();
            for(int i=0; i<comps.length; i++){
                if(comps[i] instanceof JComponent){
                    JComponent c = (JComponent)comps[i];
                    boolean skipScan = false;
                    // Only a bound JTable, JList or JComboBox stops the descent; an unbound one is
                    // still scanned.
                    if(c instanceof IBoundControl){
                        controls.add((IBoundControl)c);

                        // bound containers, tables, lists and combo boxes manage their own children
                        if(c instanceof ISubContainer || c instanceof JTable
                                || c instanceof JList || c instanceof JComboBox) {
                            skipScan = true;
                        }
                    }
                        
                    if(!skipScan) {
                        // Called before the container's children are counted and scanned.
                        if(c instanceof IScannableContainer) {
                            ((IScannableContainer) c).onbeforeScan();
                        }
                        if(c.getComponentCount()>0) {
                            scan(c);
                        }
                    }
                }
            }
        }
    
    }
}
