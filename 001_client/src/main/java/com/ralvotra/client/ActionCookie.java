/*
 * Value object that describes an action by category, name, command and keystroke, with an icon
 * that can only be set after construction.
 */
package com.ralvotra.client;

import javax.swing.Icon;

public class ActionCookie {
    
    private String category;
    private String name;
    private String command;
    private String keystroke;
    private Icon icon;
    
    public ActionCookie(String category, String name, String command, String keystroke) {
        this.category = category;
        this.name = name;
        this.command = command;
        this.keystroke = keystroke;
    }
    
    /**
     * Accepts every value; this class applies no filter.
     */
    public boolean accept(Object value) {
        return true;
    }
    
    public String getCategory() { return category; }
    
    public String getName() { return name; } 
        
    public String getCommand() { return command; }
    
    public String getKeystroke() { return keystroke; }
    
    public Icon getIcon() { return icon; }
    public void setIcon(Icon icon) { this.icon = icon; }
    
    /**
     * Yields e.g. ActionCookie[category=c, name=n, command=cmd, keystroke=k], using the runtime
     * class's simple name and leaving out the icon.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(getClass().getSimpleName());
        sb.append("[");
        sb.append("category=" + getCategory());
        sb.append(", name=" + getName());
        sb.append(", command=" + getCommand());
        sb.append(", keystroke=" + getKeystroke());
        sb.append("]");
        return sb.toString();
    }
}
