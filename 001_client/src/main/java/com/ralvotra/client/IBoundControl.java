/*
 * Named control that a PageContext binds and unbinds; bind may throw.
 */
package com.ralvotra.client;

public interface IBoundControl {
    String getName();
    void setName(String name);
    void unbind(PageContext pageContext);
    void bind(PageContext pageContext) throws Exception;
}
