package com.ralvotra.client.control.beans.editor;

import com.ralvotra.client.util.TextCase;

/**
 * Supplies TextCase as the enum class that AbstractEnumPropertyEditor edits.
 */
public class TextCasePropertyEditor extends AbstractEnumPropertyEditor {

    protected Class getEnumClass() {
        return TextCase.class;
    }
    
}
