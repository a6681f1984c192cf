/*
 * Checks the first screen the app opens: login on a fresh install, and home when a login is
 * already stored.
 */
package com.evtelin.alphacampus;

import static org.junit.Assert.assertEquals;

import com.evtelin.alphacampus.Activity.Home_Screen_Activity;
import com.evtelin.alphacampus.Activity.Login_Screen_Activity;

import org.junit.Test;

public class StartTest extends AppTestBase {

    @Test
    public void freshInstallOpensLogin() {
        assertEquals(Login_Screen_Activity.class, startApp().getClass());
    }

    @Test
    public void storedLoginOpensHome() {
        assertEquals(Home_Screen_Activity.class, startLoggedIn().getClass());
    }
}
