/*
 * Opens the one-line edit screen with a title and a starting value, then checks how the input is
 * limited and what result it returns. The limit is six characters, counted so that an emoji's
 * surrogate pair counts once. A non-blank entry is returned as RESULT_OK with the text, and a
 * blank one as RESULT_CANCELED with no intent.
 */
package com.qw.yjlive.mine_setting;

import static com.qw.yjlive.home.HomeTestSupport.newUser;
import static com.qw.yjlive.home.HomeTestSupport.signInApp;
import static com.qw.yjlive.home.HomeTestSupport.startBackend;
import static com.qw.yjlive.mine_setting.ProfileTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.hyphenate.easeui.R;
import com.qw.yjlive.home.HomeTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The one-line edit screen (an invite code or a nickname): at most six characters, nothing for a blank entry. */
@RunWith(RobolectricTestRunner.class)
public class ModifyNickNameTest {

    @Before
    public void setUp() throws Exception {
        startBackend();
        signInApp(newUser("1", "小雪"));
    }

    /**
     * The title goes in extra_title and the value to edit in modifyName, the same extra that
     * carries the result back.
     */
    private static ModifyNickName open(String title, String value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModifyNickName.class)
                .putExtra("extra_title", title).putExtra("modifyName", value);
        return start(ModifyNickName.class, intent).get();
    }

    @Test
    public void keepsSixCharactersAndReturnsThem() {
        ModifyNickName screen = open("邀请码", "");
        assertTrue(HomeTestSupport.texts(screen.findViewById(R.id.common_head_view)).contains("邀请码|"));
        EditText input = screen.findViewById(R.id.et_nick_name);
        input.setText("12345678");
        // Eight digits typed keep only the first six: "12345678" becomes "123456".
        assertEquals("123456", input.getText().toString());
        // An emoji is one character of the six.
        input.setText("小雪\uD83D\uDE00abcd");
        // "小雪😀abcd" is eight UTF-16 units but seven characters, because the emoji is a surrogate
        // pair; the sixth character is "c", so "d" is cut.
        assertEquals("小雪\uD83D\uDE00abc", input.getText().toString());

        screen.findViewById(R.id.btn_confirm).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("小雪\uD83D\uDE00abc", shadowOf(screen).getResultIntent().getStringExtra("modifyName"));
    }

    @Test
    public void blankEntryReturnsNothing() {
        ModifyNickName screen = open("昵称", "小雪");
        ((EditText) screen.findViewById(R.id.et_nick_name)).setText("   ");
        // Whitespace alone counts as blank, so confirming closes the screen without a value.
        screen.findViewById(R.id.btn_confirm).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        assertNull(shadowOf(screen).getResultIntent());
    }
}
