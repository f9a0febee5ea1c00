package com.taldelor.zuoye.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.widget.Button;
import android.widget.EditText;

import com.taldelor.zuoye.App;
import com.taldelor.zuoye.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void firstStartShowsLoginForm() {
        assertSame(RuntimeEnvironment.getApplication(), App.getInstance());
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        EditText phone = (EditText) activity.findViewById(R.id.cellphone);
        EditText password = (EditText) activity.findViewById(R.id.password);
        Button login = (Button) activity.findViewById(R.id.phone_sign_in_button);
        assertNotNull(phone);
        assertNotNull(password);
        assertNotNull(login);
        assertEquals("", phone.getText().toString());
    }
}
