package com.ralvotra.client.component.text;

import com.ralvotra.client.Tooltip;
import com.ralvotra.client.util.TextCase;
import com.ralvotra.client.util.TrimSpaceOption;

import java.util.logging.Logger;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;

/**
 * Plain document that caps length and converts letter case on each insert. Through its
 * FieldInputVerifier it also checks the whole text against an optional regular expression and
 * rewrites it with the trim option. Case defaults to upper and trimming to all. A maximum length
 * of zero or less, including the default -1, means no limit. setMaxlength only stores the value
 * and does not cut existing text.
 */
public class BasicDocument extends PlainDocument {

    private Logger logger = Logger.getLogger(getClass().getName());
    private FieldInputVerifier inputVerifier;
    private TextCase textCase = TextCase.UPPER;
    private TrimSpaceOption trimSpaceOption = TrimSpaceOption.ALL;
    private String regexMatch;
    private int maxlength = -1;

    public BasicDocument() {
        inputVerifier = new FieldInputVerifier(this);
    }

    public InputVerifier getInputVerifier() {
        return inputVerifier;
    }

    public TextCase getTextCase() {
        return textCase;
    }

    public void setTextCase(TextCase textCase) {
        this.textCase = textCase;
        try {
            super.insertString(0, "", null);
        } catch (Exception ign) {
        }
    }

    public int getMaxlength() {
        return maxlength;
    }

    public void setMaxlength(int length) {
        this.maxlength = length;
    }

    public String getRegexMatch() {
        return regexMatch;
    }

    public void setRegexMatch(String regexMatch) {
        this.regexMatch = regexMatch;
    }

    public TrimSpaceOption getTrimSpaceOption() {
        return trimSpaceOption;
    }

    public void setTrimSpaceOption(TrimSpaceOption trimSpaceOption) {
        // A null option falls back to ALL, so applyOptions never dereferences null.
        this.trimSpaceOption = (trimSpaceOption == null ? TrimSpaceOption.ALL : trimSpaceOption);
    }

    public void insertString(int offs, String str, AttributeSet attrs) throws BadLocationException {
        StringBuffer sb = new StringBuffer(getText(0, getLength()));
        sb.insert(offs, str);

        if (getMaxlength() > 0) {
            int charLen = getMaxlength();
            if (sb.length() > charLen) {
                // Keeps only what fits after the current content. With maxlength 5 and "abc"
                // present, inserting "defg" makes 7 > 5, so str becomes "de". Math.max prevents a
                // negative end when the text is already over the limit.
                str = str.substring(0, Math.max(0, charLen - getLength()));
            }
        }
        // Conversion runs after truncation, so only the kept characters are converted; a null case
        // skips it.
        if (getTextCase() != null) str = getTextCase().convert(str);
        super.insertString(offs, str, attrs);
    }

    public void replace(int offset, int length, String text, AttributeSet attrs) throws BadLocationException {
        if (getMaxlength() > 0 && text != null) {
            StringBuffer sb = new StringBuffer(getText(0, getLength()));
            sb.replace(offset, offset + length, text);
            if (sb.length() > getMaxlength()) {
                sb.delete(0, sb.length());
                // The allowance is the limit minus the text left after the replaced range is
                // removed. With maxlength 5 and content "abcd", replacing 1 character at offset 1
                // with "wxyz" gives 7 characters, so text becomes the first 5 - 4 + 1 = 2, "wx".
                text = text.substring(0, Math.max(0, getMaxlength() - getLength() + length));
            }
        }
        // AbstractDocument.replace removes the range and then calls insertString, so the case
        // conversion above still applies.
        super.replace(offset, length, text, attrs);
    }

    void applyOptions(String text) {
        String newText = trimSpaceOption.trim(text);
        try {
            // Uses the super methods, so the trimmed text skips this class's length cap and case
            // conversion; failures are only logged.
            super.remove(0, getLength());
            super.insertString(0, newText, null);
        } catch (Exception ex) {
            logger.info(ex.getMessage());
        }
    }

    public static class FieldInputVerifier extends InputVerifier {

        private BasicDocument document;
        private Tooltip tip;

        FieldInputVerifier(BasicDocument document) {
            this.document = document;
            this.tip = new Tooltip();
        }

        public boolean verify(JComponent input) {
            JTextComponent jtc = (JTextComponent) input;
            if (!jtc.isEnabled()) {
                // Disabled or read-only fields pass without their text being touched.
                return true;
            }
            if (!jtc.isEditable()) {
                return true;
            }

            String text = jtc.getText();
            // Empty text passes with no regex check and no trimming.
            if (text.length() > 0) {
                String regexMatch = document.regexMatch;
                // String.matches requires the pattern to cover the whole text; the error message
                // is left in a client property for shouldYieldFocus.
                if (regexMatch != null && !text.matches(regexMatch)) {
                    String errmsg = "The value you entered is invalid!";
                    input.putClientProperty("Verification-Error", errmsg);
                    return false;
                }

                //apply the text options
                document.applyOptions(text);
            }

            // A passing check clears any earlier error message.
            input.putClientProperty("Verification-Error", null);
            return true;
        }

        public boolean shouldYieldFocus(JComponent input) {
            boolean ok = verify(input);
            if (ok) {
                return true;
            }

            // Reads the message that verify just stored; focus stays on the field while the
            // tooltip shows it.
            Object msg = input.getClientProperty("Verification-Error");
            tip.setText(msg + "");
            tip.show(input);
            return false;
        }

    }
}
