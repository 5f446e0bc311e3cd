/*
 * Supplies TrimSpaceOption as the enum class that AbstractEnumPropertyEditor edits.
 */
package com.ralvotra.client.control.beans.editor;

import com.ralvotra.client.util.TrimSpaceOption;

public class TrimSpaceOptionPropertyEditor extends AbstractEnumPropertyEditor {

    protected Class getEnumClass() {
        return TrimSpaceOption.class;
    }
    
}
