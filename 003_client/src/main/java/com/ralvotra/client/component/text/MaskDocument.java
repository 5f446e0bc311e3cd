/*
 * Turns a text component into a fixed-width input mask, where each format character becomes either
 * an editable slot that checks its own input or a literal that stays in place. setFormat builds
 * the slot array from the registered handlers and replaces the document text with placeholders.
 * The overridden insertString and remove keep that array and the visible text in step, always at
 * the same length. getValue, isComplete and the counters read the array, and the inner verifier
 * uses isComplete to block focus from leaving a partly filled field.
 */
package com.ralvotra.client.component.text;

import com.ralvotra.client.Tooltip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;

public class MaskDocument extends PlainDocument {
    
    /**
     * Maps one-character strings to slot classes; a format character with no entry becomes a
     * literal.
     */
    private Map<String, Class<? extends AbstractMaskCharacter>> handlers;
    /**
     * One slot per format character, in format order; null until setFormat is first called, and an
     * empty array when the format is null.
     */
    private AbstractMaskCharacter[] characters;
    private JTextComponent component;
    private MaskInputVerifier inputVerifier;
    
    private char placeholderCharacter;
    private String format;
    private boolean includeLiteralCharacters;
    
    public MaskDocument(JTextComponent component) {
        this.component = component;
        this.inputVerifier = new MaskInputVerifier(this);
        
        includeLiteralCharacters = true;
        placeholderCharacter = '_';
        // These defaults exist before any format is set, so registrations made after construction
        // override them only if they happen before the next setFormat.
        handlers = new HashMap();
        registerMaskCharacter('#', DigitMaskCharacter.class);
        registerMaskCharacter('U', UpperMaskCharacter.class);
        registerMaskCharacter('L', LowerMaskCharacter.class);
        registerMaskCharacter('A', AlphaNumericCharacter.class);
        registerMaskCharacter('?', CharMaskCharacter.class);
        registerMaskCharacter('*', AnyMaskCharacter.class);
        registerMaskCharacter('H', HexMaskCharacter.class);
    }
    
    public InputVerifier getInputVerifier() {
        return this.inputVerifier;
    }
    
    /**
     * Registering a key again replaces its class; a null class is ignored. Changes take effect
     * only at the next setFormat, which is when handlers is read.
     */
    public void registerMaskCharacter(
            char key,
            Class<? extends AbstractMaskCharacter> clz) {
        if(clz != null) handlers.put(String.valueOf(key), clz);
    }
    
    public String getFormat() { return format; }
    /**
     * All previously typed values are dropped, since the slots are rebuilt and the text is
     * rewritten. The super calls skip this class's overrides, so the rebuilt text is not sent
     * through the mask.
     */
    public void setFormat(String format) {
        this.format = format;
        buildMaskCharacters();
        try {
            String text = toString(characters);
            super.remove(0, getLength());
            super.insertString(0, text, null);
        } catch(BadLocationException e) {
            e.printStackTrace();
        }
    }

    public char getPlaceholderCharacter() { return placeholderCharacter; }
    public void setPlaceholderCharacter(char placeholderCharacter) {
        this.placeholderCharacter = placeholderCharacter;
    }

    public boolean isIncludeLiteralCharacters() { return includeLiteralCharacters; }
    public void setIncludeLiteralCharacters(boolean includeLiteralCharacters) {
        this.includeLiteralCharacters = includeLiteralCharacters;
    }

    /**
     * Returns null when no editable slot is filled or when only some of them are. For example,
     * format "##-##" filled with 1,2,3,4 gives "12-34", or "1234" when literals are excluded.
     */
    public String getValue() {
        if(characters == null || isEmpty()) return null;
        if( isComplete() ) {
            StringBuffer sb = new StringBuffer();
            for(int i=0; i<characters.length; i++) {
                AbstractMaskCharacter mc = characters[i];
                if(mc instanceof DefaultMaskCharacter) {
                    if(isIncludeLiteralCharacters()) sb.append(mc.getValue());
                } else {
                    sb.append(mc.getValue());
                }
            }
            return sb.toString();
        }
        return null;
    }

    /**
     * Keeps the document length equal to the format length by overwriting positions in place. With
     * no format set, it behaves as a plain document.
     */
    public void insertString(int offs, String str, AttributeSet attrs)
            throws BadLocationException {
        
        if( characters == null || characters.length == 0 ) {
            super.insertString(offs, str, attrs);
            return;
        }
        if(offs >= characters.length) return;
        // Refuses entry while an editable position before offs is still empty, so values fill from
        // left to right. The backward scan goes down to index 0.
        int unfillIndex = indexOfUnfillMaskCharacter(offs-1);
        if(unfillIndex >= 0) return;
        
        // The first pass lines the input up with the mask. Where a literal slot meets a different
        // character, the literal is inserted into the buffer. Typing "1234" at 0 into "##-##"
        // gives "12-34", with textLen rising from 4 to 5. Input past the end of the mask is cut
        // off.
        int textLen = str.length();
        StringBuffer sb = new StringBuffer(str);
        for(int i=0; i<textLen; i++) {
            if( offs+i >= characters.length ) {
                //if its outside index of mask, stop processing;
                String str0 = sb.substring(0, i);
                sb.delete(0, sb.length());
                sb.append(str0);
                break;
            }
            
            if(characters[offs+i] instanceof DefaultMaskCharacter) {
                char ch0 = sb.charAt(i);
                char ch1 = characters[offs+i].getValue();
                if( ch0!=ch1 ) {
                    sb.insert(i, ch1);
                    textLen++;
                }
            }
        }
        
        textLen = sb.length();
        final int startIndex = offs;
        // The second pass writes characters until the first one a slot rejects, so a valid prefix
        // is kept. Each position is removed and re-inserted through super, so the document shows
        // the slot's returned value, such as an uppercased letter.
        for(int i=0; i<textLen; i++) {
            AbstractMaskCharacter mc = characters[startIndex+i];
            char ch = sb.charAt(i);
            if( !mc.accept( ch ) ) {
                //invalid character, break;
                break;
            }
            
            mc.setValue(ch);
            super.remove(offs, 1);
            super.insertString(offs, mc.getValue()+"", null);
            offs++;
        }
        
        // After the last slot is filled this returns -1, and setCaretPosition then throws
        // IllegalArgumentException, which is swallowed so the caret stays put.
        int nextIndex = indexOfNonDefaultMaskCharacter( offs );
        try {
            component.setCaretPosition(nextIndex);
        } catch(Exception ign) {;}
    }

    /**
     * Clears each removed slot and puts back text of the same length. Literal slots return their
     * own character, so they reappear, and editable slots show the placeholder.
     */
    public void remove(int offs, int len)
            throws BadLocationException {
        super.remove(offs, len);
        if(characters != null && characters.length > 0) {
            StringBuffer sb = new StringBuffer();
            int length = offs+len;
            for(int i=offs; i<length; i++) {
                characters[i].setValue(AbstractMaskCharacter.NULL_CHARACTER);
                char ch = characters[i].getValue();
                if(ch==AbstractMaskCharacter.NULL_CHARACTER) sb.append(getPlaceholderCharacter());
                else sb.append(ch);
            }
            super.insertString(offs, sb.toString(), null);
            component.setCaretPosition(offs);
        }
    }
    
    /**
     * Each slot class is created through its no-argument constructor and gets a back-reference to
     * this document.
     */
    private void buildMaskCharacters() {
        characters = new AbstractMaskCharacter[0];
        if(format!=null) {
            characters = new AbstractMaskCharacter[format.length()];
            char[] chars = format.toCharArray();
            for(int i=0; i<chars.length; i++) {
                Class maskClass = handlers.get(String.valueOf(chars[i]));
                if(maskClass==null) {
                    characters[i] = new DefaultMaskCharacter(chars[i]);
                } else {
                    characters[i] = createInstance(maskClass);
                }
                characters[i].document = this;
            }
        }
    }
    
    private String toString(AbstractMaskCharacter[] characters) {
        StringBuffer sb = new StringBuffer();
        if(characters!=null) {
            for(int i=0; i<characters.length; i++) {
                char value = characters[i].getValue();
                if(value==AbstractMaskCharacter.NULL_CHARACTER) {
                    sb.append(getPlaceholderCharacter());
                } else {
                    sb.append(value);
                }
            }
        }
        return sb.toString();
    }

    /**
     * A class that cannot be instantiated reflectively surfaces as an unchecked RuntimeException
     * from setFormat.
     */
    private AbstractMaskCharacter createInstance(Class maskClass) {
        try {
            return (AbstractMaskCharacter)maskClass.newInstance();
        } catch(Exception ex) {
            throw new RuntimeException(ex);
        }
    }
    
    private int indexOfNonDefaultMaskCharacter(int start) {
        if(characters!=null) {
            for(int i=start; i<characters.length; i++) {
                if( !(characters[i] instanceof DefaultMaskCharacter) ) return i;
            }
        }
        return -1;
    }
    
    /**
     * Scans backward from start to 0 and returns the nearest empty editable slot. A start of -1
     * skips the loop and returns -1.
     */
    private int indexOfUnfillMaskCharacter(int start) {
        if(characters!=null) {
            for(int i=start; i>=0; i--) {
                if( !(characters[i] instanceof DefaultMaskCharacter) ) {
                    if( characters[i].isEmpty() )  return i;
                }
            }
        }
        return -1;
    }
    
    public int getNonLiteralMaskCount() {
        if(characters==null || characters.length==0) return 0;
        int counter = 0;
        for(int i=0; i<characters.length; i++) {
            if( !(characters[i] instanceof DefaultMaskCharacter) ) counter++;
        }
        return counter;
    }
    
    public int getAvailableNonLiteralMaskCount() {
        if(characters==null || characters.length==0) return 0;
        int counter = 0;
        for(int i=0; i<characters.length; i++) {
            AbstractMaskCharacter mc = characters[i];
            if( !(mc instanceof DefaultMaskCharacter) && mc.isEmpty() ) counter++;
        }
        return counter;
    }
    
    /**
     * Counts filled editable slots against all editable slots. An untouched mask (zero filled)
     * counts as complete, as does one with every slot filled. Any count in between is incomplete,
     * so a blank field passes verification.
     */
    public boolean isComplete() {
        if(characters!=null) {
            List<AbstractMaskCharacter> list = new ArrayList();
            for(int i=0; i<characters.length; i++) {
                AbstractMaskCharacter mc = characters[i];
                if( !(mc instanceof DefaultMaskCharacter) ) {
                    list.add(mc);
                }
            }

            StringBuffer sb = new StringBuffer();
            for(int i=0; i<list.size(); i++) {
                AbstractMaskCharacter mc = list.get(i);
                if( !mc.isEmpty() ) sb.append(mc.getValue());
            }
            
            if(sb.length()==0) return true;
            if(sb.length() != list.size()) return false;
            else return true;
        }
        return true;
    }
    
    private boolean isEmpty() {
        for(int i=0; i<characters.length; i++) {
            AbstractMaskCharacter mc = characters[i];
            if( (mc instanceof DefaultMaskCharacter) ) continue;
            if( !mc.isEmpty() ) return false;
        }
        return true;
    }
    
    //<editor-fold defaultstate="collapsed" desc=" DefaultMaskCharacter ">
    private static class DefaultMaskCharacter extends AbstractMaskCharacter {
        private char value;
        
        public DefaultMaskCharacter(char value) {
            this.value = value;
        }
        
        public boolean accept(char ch) { return true; }
        public char getValue() { return value; }
    }
    //</editor-fold>
    
    //<editor-fold defaultstate="collapsed" desc=" AbstractMaskCharacter ">
    public static class UpperMaskCharacter extends AbstractMaskCharacter {
        public boolean accept(char value) { return Character.isLetter(value); }

        public char getValue() {
            char value = super.getValue();
            if(value==NULL_CHARACTER) return value;
            return Character.toUpperCase(value);
        }
    }
    
    /**
     * Same as the upper-case slot, but reads back in lower case.
     */
    public static class LowerMaskCharacter extends AbstractMaskCharacter {
        public boolean accept(char value) { return Character.isLetter(value); }

        public char getValue() {
            char value = super.getValue();
            if(value==NULL_CHARACTER) return value;
            return Character.toLowerCase(value);
        }
    }
    
    public static class DigitMaskCharacter extends AbstractMaskCharacter {
        public boolean accept(char value) { return Character.isDigit(value); }
    }
    
    public static class AlphaNumericCharacter extends AbstractMaskCharacter {
        public boolean accept(char value) { return Character.isLetterOrDigit(value); }
    }
    
    public static class CharMaskCharacter extends AbstractMaskCharacter {
        public boolean accept(char value) { return Character.isLetter(value); }
    }
    
    public static class AnyMaskCharacter extends AbstractMaskCharacter {
        public boolean accept(char value) { return value!=NULL_CHARACTER; }
    }

    /**
     * Accepts digits and a to f in either case, compared through toLowerCase, and keeps the
     * letter's case as typed.
     */
    public static class HexMaskCharacter extends AbstractMaskCharacter {
        private char[] letters = new char[]{'a','b','c','d','e','f'};
        public boolean accept(char value) { 
            if(value==NULL_CHARACTER) return false;
            if(Character.isDigit(value)) return true;
            char ch = Character.toLowerCase(value);
            for(int i=0; i<letters.length; i++) {
                if(letters[i]==ch) return true;
            }
            return false;
        }
    }

    //</editor-fold>
    
    //<editor-fold defaultstate="collapsed" desc=" MaskInputVerifier ">
    
    private class MaskInputVerifier extends InputVerifier {
        
        private MaskDocument document;
        private Tooltip tip;
        
        public MaskInputVerifier(MaskDocument document) {
            this.document = document;
            tip = new Tooltip();
        }
        
        /**
         * Clears the error property first so that a passing check leaves no stale message. On
         * failure it sets the property and shows the tooltip, and on success it hides the tooltip.
         */
        public boolean verify(JComponent input) {
            input.putClientProperty("Verification-Error", null);
            
            boolean ok = document.isComplete();
            if(!ok) {
                input.putClientProperty("Verification-Error", "Unable to resolve value");
                tip.setText("Invalid value specified, please check...");
                tip.show( input );
            } else {
                tip.hide();
            }
            return ok;
        }
    }
    
    //</editor-fold>
}
