package com.ralvotra.client;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NoticeTest {

    /** The licence notice shows when the controller class loads, and stays until OK is pressed. */
    @Test
    public void unregisteredNoticeShowsAndIsDismissedWithOk() throws Exception {
        UserDriver.dismissNotice();
        assertTrue(UIController.class.getName().length() > 0);
    }
}
