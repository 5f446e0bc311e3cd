package com.ralvotra.client.control;

import static com.ralvotra.client.UserDriver.key;
import static com.ralvotra.client.UserDriver.onEdt;
import static com.ralvotra.client.UserDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralvotra.client.UserDriver;

import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The fields that take a given form: XMaskField, XSimpleDateField, number fields. */
public class FormattedFieldsTest {

    @Before
    public void notice() throws Exception { UserDriver.dismissNotice(); }

    @After
    public void closeWindows() throws Exception { FormScreen.closeAll(); }

    /** Digits fill the mask and the value keeps its literals; a letter is refused; a half-filled mask keeps the focus with a tip. */
    @Test
    public void maskFieldWritesOnlyAFullMask() throws Exception {
        FormScreen s = new FormScreen().show("formatted");
        XMaskField phone = s.control("entity.phone");
        assertEquals("___-____", onEdt(phone::getText));
        s.type(phone, "55x5");
        assertEquals("555-____", onEdt(phone::getText));
        assertFalse(s.leave(phone));
        assertEquals("Invalid value specified, please check...", FormScreen.tip());
        assertNull(s.getEntity().getPhone());

        type(phone, "1234");
        assertTrue(s.leave(phone));
        assertEquals("555-1234", s.getEntity().getPhone());
    }

    /** With no format the field is a plain one: typed text can be deleted, and a field never given a format has no value. */
    @Test
    public void maskFieldWithoutFormatIsPlain() throws Exception {
        FormScreen s = new FormScreen().show("formatted");
        XMaskField phone = s.control("entity.phone");
        assertNull(onEdt(() -> new XMaskField().getValue()));
        onEdt(() -> { phone.setFormat(null); return null; });
        s.type(phone, "ab");
        key(phone, KeyEvent.VK_BACK_SPACE, 0);
        assertEquals("a", onEdt(phone::getText));
    }

    /** Typed digits fill the date slots and a real date reaches the bean; 30 February keeps the focus with a tip, month 13 with the same error. */
    @Test
    public void dateFieldWritesOnlyRealDates() throws Exception {
        FormScreen s = new FormScreen().show("formatted");
        XSimpleDateField born = s.control("entity.born");
        s.type(born, "20240230");
        assertEquals("2024-02-30", onEdt(born::getText));
        assertFalse(s.leave(born));
        assertEquals("Invalid date value", FormScreen.tip());
        assertNull(s.getEntity().getBorn());
        s.retype(born, "20241399");
        assertFalse(s.leave(born));
        assertEquals("Invalid date value", onEdt(() -> born.getClientProperty("Verification-Error")));

        s.retype(born, "20240229");
        assertTrue(s.leave(born));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").parse("2024-02-29"), s.getEntity().getBorn());
    }

    /** A field the page switches to timestamps takes date and time and writes both. */
    @Test
    public void timestampFieldWritesDateAndTime() throws Exception {
        FormScreen s = new FormScreen().show("formatted");
        XSimpleDateField born = s.control("entity.born");
        onEdt(() -> { born.setUseTimestamp(true); return null; });
        s.type(born, "20240229103000");
        assertEquals("2024-02-29 10:30:00", onEdt(born::getText));
        assertTrue(s.leave(born));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2024-02-29 10:30:00"), s.getEntity().getBorn());
    }

    /**
     * Typed numbers reach an int (usePrimitiveValue), a Double and a BigDecimal property; a
     * letter is refused as it is typed, also over a selected number; refreshed values show as
     * #,##0.00.
     */
    @Test
    public void numberFieldsWriteTheirNumbers() throws Exception {
        FormScreen s = new FormScreen().show("formatted");
        XIntegerField age = s.control("entity.age");
        XDoubleField price = s.control("entity.price");
        XBigDecimalField amount = s.control("entity.amount");
        assertEquals("0", onEdt(age::getText));
        s.type(age, "4a2");
        assertEquals("42", onEdt(age::getText));
        assertTrue(s.leave(age));
        s.type(price, "12.5");
        assertTrue(s.leave(price));
        s.type(amount, "1234.5");
        assertTrue(s.leave(amount));
        assertEquals(42, s.getEntity().getAge());
        assertEquals(Double.valueOf(12.5), s.getEntity().getPrice());
        assertEquals(new BigDecimal("1234.5"), s.getEntity().getAmount());

        onEdt(() -> { s.refresh(); return null; });
        assertEquals("12.50", onEdt(price::getText));
        s.retype(price, "x");
        assertEquals("12.50", onEdt(price::getText));
        assertEquals("1,234.50", onEdt(amount::getText));
    }
}
