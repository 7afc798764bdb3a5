/*
 * Checks sign-in by phone code through the app's ApiClient against the local server started by
 * BackendServer, under Robolectric. Before each test, setUp points UserManager at that server,
 * resets its data, initialises the client and clears the stored token. Result records what each
 * callback receives, and await polls the main looper until an answer arrives. signIn chains the
 * SMS request with the login that uses the code BackendServer recorded, and both tests build on
 * it.
 */
package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.qw.commonutilslib.bean.GetSMSRequestBean;
import com.qw.commonutilslib.bean.LoginRequestBean;
import com.qw.commonutilslib.bean.LoginResultBean;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.bean.SMSResultBean;
import com.qw.commonutilslib.bean.UserDetailInfoBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.api.ApiClient;
import app.api.UserManager;

/** Sign-in by phone through the app's own ApiClient against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PhoneSignInTest {

    /** Keeps what the app's callback received. */
    static final class Result<T> implements ApiClient.ResultCallback<T> {
        /**
         * Both stay null until a callback arrives, and await polls them for that.
         */
        T next;
        String error;

        @Override
        public void onComplete() {
        }

        @Override
        public void onError(String errorMessage) {
            // A null message is stored as "", so await still sees that an error came.
            error = errorMessage == null ? "" : errorMessage;
        }

        @Override
        public void onNext(T response) {
            next = response;
        }

        /** Idles the main looper (where the answers are delivered) until onNext or onError came. */
        Result<T> await() throws InterruptedException {
            // At most 1000 rounds of 10 ms, about ten seconds, before the assertion below fails.
            for (int i = 0; i < 1000 && next == null && error == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertTrue("no answer from the backend stand-in", next != null || error != null);
            return this;
        }
    }

    private ApiClient api;

    @Before
    public void setUp() {
        // start returns the server's base URL, which the app's requests use; reset clears its data
        // so tests share no users or codes.
        UserManager.baseUrl = BackendServer.start();
        BackendServer.reset();
        api = ApiClient.getInstance();
        api.initClient();
        // An empty token makes each test start signed out.
        UserManager.getInstance().setUserToken("");
    }

    /** Requests a code for the number and signs in with the code from the "SMS inbox". */
    private LoginResultBean signIn(String phone) throws InterruptedException {
        GetSMSRequestBean smsRequest = new GetSMSRequestBean();
        smsRequest.setPhone(phone);
        Result<NetBaseResponseBean<SMSResultBean>> sms = new Result<>();
        api.requestSmsCode(smsRequest, sms);
        // assertNotNull takes the error text as its failure message, so a refused request shows
        // why it was refused.
        assertNotNull(sms.await().error, sms.next);
        // The answer must not contain the code; the test takes it from BackendServer.lastSmsCode,
        // as if reading the SMS.
        assertNull("the code goes by SMS only", sms.next.getData().getVerifyCode());

        LoginRequestBean login = new LoginRequestBean();
        login.setType("2");
        login.setUsername(phone);
        login.setCode(BackendServer.lastSmsCode(phone));
        // The uuid from the SMS answer is sent with the login request.
        login.setUuid(sms.next.getData().getUuid());
        Result<NetBaseResponseBean<LoginResultBean>> result = new Result<>();
        api.login(login, result);
        assertNotNull(result.await().error, result.next);
        return result.next.getData();
    }

    @Test
    public void newUserSignsInByPhoneAndGetsOwnDetail() throws Exception {
        String phone = "13812345678";
        GetSMSRequestBean smsRequest = new GetSMSRequestBean();
        smsRequest.setPhone(phone);
        Result<NetBaseResponseBean<SMSResultBean>> sms = new Result<>();
        api.requestSmsCode(smsRequest, sms);
        sms.await();
        LoginRequestBean wrong = new LoginRequestBean();
        wrong.setType("2");
        wrong.setUsername(phone);
        // Prefixing "x" makes the code wrong, so the server must refuse it with the exact error
        // text checked below.
        wrong.setCode("x" + BackendServer.lastSmsCode(phone));
        Result<NetBaseResponseBean<LoginResultBean>> refused = new Result<>();
        api.login(wrong, refused);
        assertEquals("验证码错误", refused.await().error);

        LoginResultBean login = signIn(phone);
        // The first sign-in for a number creates the account: isNew is true and sex comes back as
        // "2".
        assertTrue(login.isIsNew());
        assertEquals("2", login.getSex());
        assertFalse(login.getToken().isEmpty());

        Result<NetBaseResponseBean<UserDetailInfoBean>> detail = new Result<>();
        api.getUserDetail(login.getToken(), detail);
        UserDetailInfoBean user = detail.await().next.getData();
        // The token from the login opens the same user's detail, with the phone number it signed
        // in with.
        assertEquals(login.getUserVo().getUserId(), user.getUserId());
        assertEquals(phone, user.getPhonenumber());
        assertEquals("2", user.getSex());
    }

    @Test
    public void signInElsewhereAnswers401AndClearsStoredToken() throws Exception {
        String phone = "13900001111";
        String firstToken = signIn(phone).getToken();
        // The first token is stored as this device's, as after a real sign-in.
        UserManager.getInstance().setUserToken(firstToken);
        // The second sign-in finds the existing account and issues a new token.
        assertFalse(signIn(phone).isIsNew()); // the same account signs in on another device

        Result<NetBaseResponseBean<UserDetailInfoBean>> detail = new Result<>();
        api.getUserDetail(UserManager.getInstance().getUserToken(), detail);
        // The old token is now refused, and ApiClient reports an error and clears the stored
        // token, which the next line checks.
        assertNotNull(detail.await().error);
        assertEquals("", UserManager.getInstance().getUserToken());
    }
}
