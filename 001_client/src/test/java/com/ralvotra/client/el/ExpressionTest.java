package com.ralvotra.client.el;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralvotra.client.PersonController.Person;
import com.ralvotra.client.UserDriver;
import com.ralvotra.client.util.CommonUtils;

import org.junit.Before;
import org.junit.Test;

/** ${path} placeholders read the bean, functions come from the registry on the class path. */
public class ExpressionTest {

    private final Person ann = new Person();

    @Before
    public void notice() throws Exception {
        UserDriver.dismissNotice();
    }

    @Test
    public void expressionsReadTheBeanAndCallRegisteredFunctions() throws Exception {
        Expression e = new Expression("${age} > 18 && ${name} == \"Ann\" && !isBlank(${city})", ann);
        assertTrue(e.evalBoolean());

        Person child = new Person();
        child.setAge(9);
        assertFalse(e.evalBoolean(child));
        // the child is now the bean of the expression and of the ones it creates
        assertEquals(9, e.createExpression("${age}").eval());
        assertEquals("Hello Ann from Lima!", CommonUtils.eval(ann, "Hello ${name} from ${city}!"));
    }

    /** Error paths: unreadable paths read as null; errors and non-boolean results are false; no bean, no result; an unclosed placeholder stays as text. */
    @Test
    public void unreadableValuesAndBadExpressionsGiveNullOrFalse() throws Exception {
        assertTrue(new Expression("${nickname} == null && isBlank(${name.first})", ann).evalBoolean());
        assertFalse(new Expression("${age} +", ann).evalBoolean());
        assertFalse(new Expression("${age}", ann).evalBoolean());
        assertNull(new Expression("${age}", ann).eval(null));
        assertEquals("Hello !", CommonUtils.eval(ann, "Hello ${nickname}!"));
        assertEquals("Hi Ann ${city", CommonUtils.eval(ann, "Hi ${name} ${city"));
    }
}
