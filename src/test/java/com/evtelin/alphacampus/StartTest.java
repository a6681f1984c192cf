package com.evtelin.alphacampus;

import static org.junit.Assert.assertEquals;

import com.evtelin.alphacampus.Activity.Home_Screen_Activity;
import com.evtelin.alphacampus.Activity.Login_Screen_Activity;
import com.evtelin.alphacampus.utils.Constant;
import com.evtelin.alphacampus.utils.PrefrenceHandler;

import org.junit.Test;

public class StartTest extends AppTestBase {

    @Test
    public void freshInstallOpensLogin() {
        assertEquals(Login_Screen_Activity.class, startApp().getClass());
    }

    @Test
    public void storedLoginOpensHome() {
        new PrefrenceHandler(app()).setBooleanData(Constant.ISLOGIN, true);
        assertEquals(Home_Screen_Activity.class, startApp().getClass());
    }
}
