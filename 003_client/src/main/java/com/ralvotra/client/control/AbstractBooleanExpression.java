package com.ralvotra.client.control;

import com.ralvotra.client.el.Expression;

/**
 * A set of boolean expressions, such as "${selectedItem} == null", evaluated against an object
 * (the page's UIController). The result is true when any of them is true, and goes to
 * onafterEvaluate.
 */
public abstract class AbstractBooleanExpression {
    
    private Object object;
    private String[] expressions;
    
    public AbstractBooleanExpression() {
    }
    
    public void setObject(Object object) {
        this.object = object;
    }
    
    public String[] getExpressions() {
        return expressions;
    }
    public void setExpressions(String[] expressions) {
        this.expressions = expressions;
    }
    
    /**
     * Does nothing without expressions or object, so a control keeps the state it was given.
     * Blank entries are skipped, and one that fails to evaluate counts as false.
     */
    public void evaluate() {
        if (object == null || expressions == null || expressions.length == 0) return;
        
        boolean result = false;
        for (int i=0; i<expressions.length && !result; i++) {
            String expr = expressions[i];
            if (expr != null && expr.trim().length() > 0) {
                result = new Expression(expr, object).evalBoolean();
            }
        }
        onafterEvaluate(result);
    }
    
    protected abstract void onafterEvaluate(boolean result);
}
