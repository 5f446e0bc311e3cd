/*
 * Provides a date or date-time text field with a fixed layout, where each pattern letter is a
 * digit slot and the other pattern characters stay as literals. setUseTimestamp picks the pattern,
 * and firePatternChange rebuilds the blocks and refills the text with placeholders. insertString
 * takes single digits from left to right and advances the caret past literals, while remove puts
 * placeholders back so the length never changes. The verifier lets a blank field through, rejects
 * a partial one, and for a full one checks that decode can parse it.
 */
package com.ralvotra.client.component.text;

import com.ralvotra.client.Tooltip;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;

public class SimpleDateDocument extends PlainDocument {
    
    private JTextComponent component;
    private FieldInputVerifier inputVerifier;
    /**
     * Copied into each block when the blocks are built, so a change takes effect only on the next
     * pattern change.
     */
    private char placeHolderCharacter;
    private Block[] blocks;    
    private boolean useTimestamp;
    private String pattern;
    private Date value;
    
    public SimpleDateDocument(JTextComponent comp) {
        component = comp;
        placeHolderCharacter = '_';
        inputVerifier = new FieldInputVerifier(this);
        // Besides choosing the date-only pattern, this builds the blocks and writes the initial
        // placeholder text, so it has to run after the placeholder is set.
        setUseTimestamp(false);
    }

    public InputVerifier getInputVerifier() { return inputVerifier; }

    public char getPlaceHolderCharacter() {
        return placeHolderCharacter;
    }
    public void setPlaceHolderCharacter( char placeHolderCharacter ) {
        this.placeHolderCharacter = placeHolderCharacter;
    }
    
    public boolean isUseTimestamp() {
        return useTimestamp;
    }
    public void setUseTimestamp( boolean useTimestamp ) {
        this.useTimestamp = useTimestamp;
        pattern = (useTimestamp) ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd";
        firePatternChange();
    }
    
    /**
     * Relies on the formatted text having the pattern's length, so that index i of the text
     * matches block i. With "yyyy-MM-dd", index 4 is the '-' literal and is skipped. A null date
     * leaves every slot as a placeholder.
     */
    public void setValue( Date val ) {
        try {
            super.remove(0, getLength());
            resetBlocks();
            
            if( val != null ) {
                String text = format(val);
                for(int i=0; i<blocks.length; i++) {
                    if( blocks[i] instanceof LiteralBlock) continue;
                    blocks[i].setChar( text.charAt(i) );
                }
            }
            super.insertString(0, toString(blocks), null);
        } catch(BadLocationException e0) {;}
    }

    /**
     * Parses with the java.sql parsers, then formats the result again and requires an exact match.
     * This rejects text the parser would normalize, such as a day beyond the month's length
     * rolling into the next month. Returns a plain java.util.Date with the same millisecond time.
     */
    public Date decode( String value ) throws Exception {
        if(value == null) return null;
        
        Date dt = null;
        try {
            if(isUseTimestamp()) dt = Timestamp.valueOf(value);
            else dt = java.sql.Date.valueOf(value);
        } catch(IllegalArgumentException ex) {
            throw new Exception("Invalid date value");
        }
        
        String newValue = format(dt);
        if(!value.equals(newValue)) {
            throw new Exception("Invalid date value");
        }
        return new Date(dt.getTime());
    }
    
    private String format(Date date) {
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        return formatter.format(date);
    }
    
    /**
     * An empty string resets the field to placeholders. Otherwise only one typed character is
     * taken: pasted text is ignored, as are a position past the pattern, a gap to its left and a
     * non-digit. A literal position refuses entry and leaves the caret where it is.
     */
    public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
        if( str.length() == 0 ) {
            resetBlocks();
            super.remove(0, getLength());
            super.insertString(0, toString(blocks), a);
        } else {
            if( str.length() > 1 ) return;
            if( offs >= blocks.length ) return;
            if( hasUnassignBlockBefore( offs ) ) return; //if there is an unassign block, refuse entry
            if( !blocks[offs].isValid( str.charAt(0) ) ) return;
            
            if( blocks[offs] instanceof LiteralBlock ) return; //ui refuses entry and remain in ui caret position
            
            blocks[offs].setChar( str.charAt(0) );
            str = String.valueOf( blocks[offs].getChar() );
            super.remove( offs, 1 );
            super.insertString( offs, str, a);
            
            //next offs
            offs = indexOfNonLiteralBlock( offs+1 );
            if( offs >= 0 ) {
                component.setCaretPosition( offs );
            }
        }    
    }
    
    /**
     * Setting a block to char 0 turns a digit block back to its placeholder and leaves a literal
     * unchanged. Re-inserting each position keeps the text aligned with the blocks.
     */
    public void remove(int offs, int len) throws BadLocationException {
        super.remove( offs, len );
        
        String s0;
        for( int i = offs; i < offs+len; i++ ) {
            blocks[i].setChar( (char)0 );
            s0 = String.valueOf( blocks[i].getChar() );
            super.insertString( i, s0, null );
        }
        component.setCaretPosition( offs );
    }
    
    /**
     * AbstractDocument.replace goes through this class's remove and insertString, so replacement
     * text follows the same single-character rules.
     */
    public void replace(int offset, int length, String text, AttributeSet attrs) throws BadLocationException {
        super.replace(offset, length, text, attrs);
    }
    
    //helper functions
    private Block[] createBlocks( String text ) {
        if( text == null ) text = "yyyy-MM-dd";

        char[] chars = text.toCharArray();
        Block[] arr = new Block[chars.length];

        for(int i=0; i<chars.length; i++ ) { 
            char ch = chars[i];

            if( DigitBlock.accepts( ch ) ) {
                arr[i] = new DigitBlock( ch );
            } else { 
                arr[i] = new LiteralBlock( ch );
            }
            
            arr[i].placeHolderCharacter = placeHolderCharacter;
        }
        return arr;
    }
    
    private void resetBlocks() {
        for( int i=0; i<blocks.length; i++ ) {
            if( blocks[i] instanceof LiteralBlock ) continue;
            blocks[i].reset();
        } 
    }
    
    private String toString(Block[] arr ) {
        Block b;
        StringBuffer sb = new StringBuffer();
        for(int i=0; i<arr.length; i++) {
            b = arr[i];
            sb.append(b.getChar());
        }
        return sb.toString();
    }
    
    private int indexOfNonLiteralBlock(int offs) {
        for(int i=offs; i<blocks.length; i++ ) { 
            if( !(blocks[i] instanceof LiteralBlock) ) return i;
        }
        return -1;
    }
 
    /**
     * Any empty digit block to the left of offs blocks entry, so digits fill from left to right.
     */
    private boolean hasUnassignBlockBefore( int offs ) {
        for( int i=0; i < offs; i++ ) {
            if( blocks[i] instanceof LiteralBlock ) continue;
            if( !blocks[i].hasAssignedValue() ) return true;
        } 
        return false;
    }
    
    private void firePatternChange() {
        this.blocks = createBlocks( pattern );
        
        try {
            super.remove( 0, getLength() );
            super.insertString( 0, toString(blocks), null );
        } catch( Exception ex ) {;}
    }
    
    /**
     * Literal blocks count as assigned, so both checks look only at digit blocks. A field can be
     * neither empty nor complete.
     */
    public boolean isEmpty() {
        for( int i=0; i < this.blocks.length; i++ ) {
            if( blocks[i] instanceof LiteralBlock ) continue;
            if( blocks[i].hasAssignedValue() ) return false;
        }
        return true;
    }
    
    public boolean isComplete() {
        for( int i=0; i < this.blocks.length; i++ ) {
            if( blocks[i] instanceof LiteralBlock ) continue;
            if( !blocks[i].hasAssignedValue() ) return false;
        }
        return true;
    }
    
    //START: Block Definitions
    
    private static abstract class Block {
        char placeHolderCharacter;
        
        protected char getPlaceHolderCharacter() { 
            return placeHolderCharacter; 
        }
        public void reset() {;}
        
        public abstract char getChar();
        public abstract void setChar( char ch );
        public abstract boolean isValid(char ch);
        public abstract boolean hasAssignedValue();
    }
    
    private static class DigitBlock extends Block { 
        private static String acceptableChars = "yMdHhms";
        public static boolean accepts( char ch ) {
            return acceptableChars.indexOf( ch ) >= 0;
        }
        
        private char ch;
        /**
         * The shown character: a digit once set, otherwise a placeholder. The constructor starts
         * it as '_' whatever the document's placeholder is.
         */
        private char chv;
        public DigitBlock( char ch ) {
            this.ch = ch;
            this.chv = '_';
        } 

        public char getChar() { return chv; } 
        public void setChar(char ch) {
            if( Character.isDigit( ch ) ) chv = ch;
            else chv = getPlaceHolderCharacter();
        } 
               
        public boolean isValid(char ch) { return Character.isDigit(ch); }
        public boolean hasAssignedValue() { return Character.isDigit(chv); }
        
        public void reset() { chv = getPlaceHolderCharacter(); }
    }
    
    private static class LiteralBlock extends Block {

        private char ch;
        public LiteralBlock( char ch ) {
            this.ch = ch;
        }
        
        public char getChar() { return ch; }
        
        public void setChar(char ch) {;}
        
        public boolean isValid(char ch) { return true; }
        public boolean hasAssignedValue() { return true; }
    }
    
    //END: Block Definitions
    
    
    public static class FieldInputVerifier extends InputVerifier {

        private SimpleDateDocument document;
        private Tooltip tooltip;
        
        public FieldInputVerifier(SimpleDateDocument document) {
            this.document = document;
            this.tooltip = new Tooltip();
        }
        
        /**
         * Disabled, read-only and blank fields always pass. An incomplete field fails with only
         * the error property set, and no tooltip. Only a parse or round-trip failure shows the
         * tooltip with the exception message.
         */
        public boolean verify( JComponent input ) {
            JTextComponent jtc = (JTextComponent)input;
            if( !jtc.isEnabled() ) return true;
            if( !jtc.isEditable() ) return true;
            
            try {
                if(document.isEmpty()) {
                    return true;
                }
            
                if( !document.isComplete() ) {
                    input.putClientProperty("Verification-Error", "Unable to resolve value for property '"+  input.getName()+ "'");
                    return false;
                }
                
                document.decode(jtc.getText());
                input.putClientProperty("Verification-Error", null);
                tooltip.hide();
                return true;
            } 
            catch(Exception ex) { 
                input.putClientProperty("Verification-Error", ex.getMessage());
                tooltip.setText(ex.getMessage()); 
                tooltip.show( input );
                return false; 
            } 
        } //end verify	

    }
    
    
}
