/*
 * Data control that also carries a source string with a getter and a setter.
 */
package com.ralvotra.client;

public interface IListControl extends IDataControl {
    String getSource();
    void setSource(String source);
}
