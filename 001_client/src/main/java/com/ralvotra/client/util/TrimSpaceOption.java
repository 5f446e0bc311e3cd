/*
 * Chooses how text is trimmed: left as it is, stripped at both ends, or stripped at both ends with
 * each inner run of whitespace cut down to its first character. Every option returns null
 * unchanged.
 */
package com.ralvotra.client.util;

public enum TrimSpaceOption {
    NONE(0),
    ALL(1),
    LEFT_AND_RIGHT_ONLY(2);

    private int type;
    
    TrimSpaceOption(int type) {
        this.type = type;
    }
    
    public String trim(String value) {
        if(value == null) return value;
        
        if(type == 1) {
            return trimAll(value);
            
        } else if(type == 2) {
            return trimLR(value);
            
        } else {
            return value;
        }
    }
    
    private String trimAll(String value) {
        String trimmed = value.trim();
        StringBuffer sb = new StringBuffer();
        char[] chars = trimmed.toCharArray();
        char pch = '\n';
        int len = chars.length;
        for(int i=0; i<len; i++) {
            char ch = chars[i];
            // Example: "a \t b" becomes "a b": the space is kept, and the tab and second space are
            // dropped.
            if(Character.isWhitespace(pch) && Character.isWhitespace(ch)) {
                continue;
            }
            sb.append(ch);
            pch = ch;
        }
        return sb.toString();
    }
    
    private String trimLR(String value){
        return value.trim();
    }
    
    

}
