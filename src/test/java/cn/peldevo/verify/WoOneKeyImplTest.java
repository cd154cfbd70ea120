/*
 * Robolectric tests for the one-key token flow and for AppInit's pre-verification. setUp clears
 * both singletons and the cached token, then fakes a ready SIM with operator 46001 and a line
 * number. operatorAnswers swaps in a UniAccountHelper whose login replies at once with given JSON,
 * so each callback has already fired before the asserts run. The tests cover: prefetching and
 * caching a token; clearing the cache on each kind of failure; reusing an unexpired cached token
 * on the auth page; fetching again when the token is expired; and AppInit pre-verifying only for
 * an accepted operator with a ready SIM.
 */
package cn.peldevo.verify;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import cn.peldevo.verify.common.exception.VerifyException;
import cn.peldevo.verify.datatype.VerifyResult;
import cn.peldevo.verify.util.LoadingHelper;

import com.garderel.jplistensimple.AppInit;
import com.unicom.xiaowo.account.shield.ResultListener;
import com.unicom.xiaowo.account.shield.UniAccountHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Operator token fetch, cached token reuse, auth page, and AppInit's pre-verify. */
@RunWith(RobolectricTestRunner.class)
public class WoOneKeyImplTest {
    private Application app;
    private ShadowTelephonyManager sim;

    /**
     * Keeps whatever the last callback delivered. If both fields are null, no callback was made.
     */
    static class Result<T> implements ResultCallback<T> {
        T value;
        VerifyException error;

        @Override
        public void onSuccess(T t) {
            value = t;
        }

        @Override
        public void onFailure(VerifyException e) {
            error = e;
        }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Resetting both singletons through reflection makes each test build them again, with its
        // own fakes and init arguments.
        ReflectionHelpers.setStaticField(WoOneKeyImpl.class, "instance", null);
        ReflectionHelpers.setStaticField(UniAccountHelper.class, "instance", null);
        // Clears any token left by an earlier test, which getAccessToken would otherwise reuse.
        VerifyManager.getInstance().setCachedToken(null);
        sim = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        sim.setSimState(TelephonyManager.SIM_STATE_READY);
        // The tests treat 46001 as the accepted operator and switch to 46000 to get a refused one.
        sim.setSimOperator("46001");
        // The masked mobile "186****5678" expected after a fresh fetch keeps the first three and
        // last four digits of this number.
        sim.setLine1Number("+8618612345678");
    }

    private WoOneKeyImpl impl() {
        return WoOneKeyImpl.getInstance().init("app1", "secret1");
    }

    /**
     * The tests pass 600 for a token they expect to be reused and 10 for one they expect to be
     * treated as expired. The mobile "186****0000" differs from the SIM's, so a reused token can
     * be told apart from a fresh one.
     */
    private TokenData cached(String code, long expires) {
        TokenData token = new TokenData(code, expires, "186****0000");
        token.setCarrier("CUXW");
        VerifyManager.getInstance().setCachedToken(token);
        return token;
    }

    private void operatorAnswers(final String json) {
        ReflectionHelpers.setStaticField(UniAccountHelper.class, "instance", new UniAccountHelper() {
            @Override
            public void login(int timeoutMs, ResultListener listener) {
                // Answers synchronously on the calling thread, so the preGetAccessToken callback
                // completes before the call returns.
                listener.onResult(json);
            }
        });
    }

    private AuthPageController.AuthActivity openedPage() {
        // getNextStartedActivity removes the intent it returns, so each opened page can be taken
        // only once.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(AuthPageController.AuthActivity.class.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume, so the page's views are bound before the test
        // reads them.
        return Robolectric.buildActivity(AuthPageController.AuthActivity.class, intent).setup().get();
    }

    @Test
    public void preGetAccessTokenCachesTheOperatorsToken() {
        Result<AccessToken> result = new Result<>();
        impl().preGetAccessToken(result);

        TokenData token = (TokenData) result.value;
        assertSame(token, VerifyManager.getInstance().getCachedToken());
        assertEquals("186****5678", token.getMobile());
        assertEquals("CUXW", token.getCarrier());
        assertEquals("app1", token.getAppId());
        // The fetched token must stay valid for more than 30 seconds from now.
        assertTrue(token.getExpireTime() > System.currentTimeMillis() + 30000L);
    }

    @Test
    public void preGetAccessTokenFailuresClearTheCache() {
        sim.setSimOperator("46000");
        // The cache is seeded again before each failure case, so each assertNull proves that this
        // particular failure cleared it.
        cached("old", 600);
        Result<AccessToken> noSim = new Result<>();
        impl().preGetAccessToken(noSim);
        assertEquals(1, noSim.error.getCode());
        assertNull(VerifyManager.getInstance().getCachedToken());

        // A non-success resultCode is reported as the inner error, with resultMsg as the exception
        // message.
        operatorAnswers("{\"resultCode\":\"E9\",\"resultMsg\":\"busy\"}");
        cached("old", 600);
        Result<AccessToken> badCode = new Result<>();
        impl().preGetAccessToken(badCode);
        assertEquals(ErrorCode.INNER_OTHER_EXCEPTION_ERR.getCode(), badCode.error.getCode());
        assertEquals("busy", badCode.error.getMessage());
        assertNull(VerifyManager.getInstance().getCachedToken());

        // A body that is not JSON maps to the same inner error code.
        operatorAnswers("<html>");
        cached("old", 600);
        Result<AccessToken> badJson = new Result<>();
        impl().preGetAccessToken(badJson);
        assertEquals(ErrorCode.INNER_OTHER_EXCEPTION_ERR.getCode(), badJson.error.getCode());
        assertNull(VerifyManager.getInstance().getCachedToken());
        // no loading is left on screen
        assertNull(ReflectionHelpers.getStaticField(LoadingHelper.class, "showing"));
    }

    @Test
    public void getAccessTokenReusesValidTokenAndConfirmGivesIt() {
        cached("cached-code", 600);
        Result<VerifyResult> result = new Result<>();
        impl().getAccessToken(result);

        AuthPageController.AuthActivity page = openedPage();
        assertEquals("186****0000", page.numberView.getText().toString());
        // Confirming hands back the cached code and carrier unchanged, with no new fetch.
        page.loginButton.performClick();
        assertEquals("cached-code", result.value.getToken());
        assertEquals("CUXW", result.value.getOperator());
        // The page stays open after confirming until finishAuthPage closes it.
        impl().finishAuthPage();
        assertTrue(page.isFinishing());
    }

    @Test
    public void getAccessTokenFetchesWhenExpiredAndCancelFails() {
        TokenData old = cached("old-code", 10);
        Result<VerifyResult> result = new Result<>();
        // Because the cached token counts as expired, a fresh one is fetched and cached before the
        // page opens, and the page shows the SIM's masked number.
        impl().getAccessToken(result);

        TokenData fresh = (TokenData) VerifyManager.getInstance().getCachedToken();
        assertNotEquals(old, fresh);
        AuthPageController.AuthActivity page = openedPage();
        assertEquals("186****5678", page.numberView.getText().toString());
        // Cancelling fails the callback with USER_CANCEL_AUTH and closes the page by itself.
        page.cancelButton.performClick();
        assertEquals(ErrorCode.USER_CANCEL_AUTH.getCode(), result.error.getCode());
        assertNull(result.value);
        assertTrue(page.isFinishing());
    }

    @Test
    public void appInitPreVerifiesOnlyWithAUnicomSim() {
        FlyVerify.submitPolicyGrantResult(true);
        new AppInit().create(app);
        TokenData token = (TokenData) VerifyManager.getInstance().getCachedToken();
        assertEquals("186****5678", token.getMobile());

        sim.setSimOperator("46000");
        new AppInit().create(app);
        // assertSame shows that a refused operator leaves the cache completely untouched, unlike a
        // preGetAccessToken failure, which clears it.
        assertSame(token, VerifyManager.getInstance().getCachedToken());
        sim.setSimOperator("46001");
        // A ready SIM is required as well: an accepted operator with an absent SIM also skips
        // pre-verification.
        sim.setSimState(TelephonyManager.SIM_STATE_ABSENT);
        new AppInit().create(app);
        assertSame(token, VerifyManager.getInstance().getCachedToken());
    }
}
