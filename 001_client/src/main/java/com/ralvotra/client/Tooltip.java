/*
 * Shows a text tooltip in a Popup near a component and hides it after three seconds or on the next
 * show or hide. Each shown popup gets a PopupStopper that owns its timer and a done flag, so a
 * popup already hidden is not hidden again.
 */
package com.ralvotra.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JToolTip;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.Timer;

public class Tooltip
{
    private String text;
    private PopupStopper popupStopper;
    
    public Tooltip(){}
    
    
    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
    
    public void hide(){
        if(popupStopper != null && !popupStopper.isDone())
            popupStopper.exit();
    }
    
    /**
     * Places the tip 2 pixels right of the owner's left edge and 2 pixels below its bottom; the
     * owner must be on screen for getLocationOnScreen. An owner at (100.3, 50) with height 20
     * gives (103, 72).
     */
    public void show(JComponent owner){
        var pad = 2;
        var x = (int) Math.ceil(owner.getLocationOnScreen().getX());
        var y = (int) Math.ceil(owner.getLocationOnScreen().getY());
        x += pad;
        y += owner.getSize().height + pad;
        
        show(owner, x, y);
    }
    
    public void show(JComponent owner, int x, int y){
        // Any earlier popup is hidden first, so at most one popup from this Tooltip is visible.
        hide();
        
        JToolTip tip = owner.createToolTip();
        tip.setTipText(text);
        
        Popup popup = PopupFactory.getSharedInstance().getPopup(owner, tip, x, y);
        popup.show();
        
        popupStopper = new PopupStopper(popup);
    }
    
    private static class PopupStopper{
        private Popup popup;
        private Timer timer;
        private boolean done;
        
        public PopupStopper(Popup popup){
            this.popup = popup;
            // After 3000 ms perform stops the timer on its first tick, so it acts once; after exit
            // the tick still comes but only stops the timer.
            this.timer = new Timer(3000, new ActionListener(){
                @Override
                public void actionPerformed(ActionEvent e) {
                    perform();
                }
            });
            this.timer.start();
            
        }
        
        public boolean isDone(){
            return this.done;
        }
        
        public void exit(){
            if(!this.done){
                this.popup.hide();
                this.done = true;
            }
        }
        
        private void perform(){
            try{
                if(!this.done)this.popup.hide();
            }catch(Exception ignored){}
            finally{
                this.timer.stop();
                this.done = true;
            }
        }
    }
}
