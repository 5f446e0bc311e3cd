package com.ralvotra.client.control;

import static com.ralvotra.client.UserDriver.onEdt;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralvotra.client.UserDriver;
import com.ralvotra.client.UserDriver.Answer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The choices page: XLabel and XIcon, XCheckBox, XRadioButton. */
public class ChoicePageTest {

    @Before
    public void notice() throws Exception { UserDriver.dismissNotice(); }

    @After
    public void closeWindows() throws Exception { FormScreen.closeAll(); }

    /**
     * A label shows its number formatted and follows the bean on refresh; a labelExpression
     * joins two properties; an icon shows image bytes in place of its "[Icon]" text, and an
     * address it cannot read shows an error and the text again.
     */
    @Test
    public void labelsAndIconShowTheBean() throws Exception {
        FormScreen s = new FormScreen();
        s.getEntity().setAmount(new BigDecimal("1234.5"));
        s.getEntity().setCode("C7");
        s.getEntity().setName("Ada");
        BufferedImage image = new BufferedImage(12, 8, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        s.getEntity().setPicture(png.toByteArray());
        s.show("choices");
        XLabel amount = s.control("entity.amount");
        XLabel code = s.control("entity.code");
        XIcon picture = s.control("entity.picture");
        assertEquals("1,234.50", onEdt(amount::getText));
        assertEquals("C7 - Ada", onEdt(code::getText));
        assertEquals(12, (int) onEdt(() -> picture.getIcon().getIconWidth()));
        assertEquals("", onEdt(picture::getText));

        s.getEntity().setAmount(new BigDecimal("7"));
        s.getEntity().setPicture("no address");
        Answer error = UserDriver.press("Error", "OK");
        onEdt(() -> { s.refresh(); return null; });
        assertEquals("no protocol: no address", error.await());
        assertEquals("7.00", onEdt(amount::getText));
        assertNull(onEdt(picture::getIcon));
        assertEquals("[Icon]", onEdt(picture::getText));
    }

    /** A plain box writes true or false; boxes with a value put it in or take it out of a String[]; unticking a wrong box takes out only its value. */
    @Test
    public void checkBoxesWriteBooleansAndValues() throws Exception {
        FormScreen s = new FormScreen();
        s.getEntity().setActive(true);
        s.show("choices");
        assertTrue(onEdt(s.<XCheckBox>control("Active")::isSelected));
        s.click("Active");
        assertFalse(s.getEntity().isActive());

        s.click("A");
        s.click("B");
        assertArrayEquals(new String[] {"A", "B"}, s.getEntity().getTags());
        s.click("A");
        assertArrayEquals(new String[] {"B"}, s.getEntity().getTags());
    }

    /**
     * Radios on one property act as one group: the clicked value is written and the other
     * radios clear; a value the page's check refuses is not written; the bean's value selects its
     * radio on refresh, which writes nothing back.
     */
    @Test
    public void radioButtonsWriteTheChosenValue() throws Exception {
        FormScreen s = new FormScreen();
        s.getEntity().setGender("M");
        s.show("choices");
        XRadioButton m = s.control("M");
        assertTrue(onEdt(m::isSelected));
        s.click("F");
        assertEquals("F", s.getEntity().getGender());
        assertFalse(onEdt(m::isSelected));
        s.click("X");
        assertEquals("F", s.getEntity().getGender());
        assertEquals(List.of("checkGender F", "checkGender X"), s.calls);

        s.getEntity().setGender("M");
        onEdt(() -> { s.refresh("entity.gender"); return null; });
        assertTrue(onEdt(m::isSelected));
        assertFalse(onEdt(s.<XRadioButton>control("X")::isSelected));
        assertEquals(List.of("checkGender F", "checkGender X"), s.calls);
    }
}
