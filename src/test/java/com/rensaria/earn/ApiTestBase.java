/*
 * Base for tests that call HttpApi directly. Reply records whichever callback arrives and lets the
 * test block on it with waitUntil; get then asserts success and returns the data, while error
 * asserts a refusal and returns it. login uses a Reply to sign in as the user named by openId.
 * shownText finds a visible TextView by its exact text.
 */
package com.rensaria.earn;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rensaria.AppTestBase;
import com.rensaria.commoncore.http.callback.ApiCallback;
import com.rensaria.commoncore.http.exception.ApiException;
import com.rensaria.earn.entity.LoginInfo;
import com.rensaria.earn.http.HttpApi;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** Tests that also call HttpApi themselves: a callback to wait on, a login per test user, a view by its text. */
public abstract class ApiTestBase extends AppTestBase {

    public static class Reply<T> extends ApiCallback<T> {
        T data;
        ApiException error;
        /**
         * Set in both callbacks after data or error, and it is the only flag that get and error
         * poll.
         */
        boolean done;

        @Override
        public void onSuccess(T data) {
            this.data = data;
            done = true;
        }

        @Override
        public void onFailure(ApiException e, String code, String msg) {
            error = e;
            done = true;
        }

        public T get() throws Exception {
            waitUntil("reply", () -> done);
            // Passes the server's message as the assertion text, so a refused call reports why; a
            // null error passes.
            assertNull(error == null ? null : error.getMsg(), error);
            return data;
        }

        public ApiException error() throws Exception {
            waitUntil("reply", () -> done);
            // Fails when the call succeeded instead of being refused.
            assertNotNull("refused", error);
            return error;
        }
    }

    /** Logs in (and stores the login) as the WeChat user openId, made on first use. */
    protected static LoginInfo login(String openId) throws Exception {
        Reply<LoginInfo> r = new Reply<>();
        // The same openId fills both arguments; get blocks until the reply arrives and fails if
        // the login was refused.
        HttpApi.loginWeiXin(openId, openId, "", r);
        return r.get();
    }

    /** The shown TextView under root whose text is text, or null. */
    public static TextView shownText(View root, String text) {
        // Unlike findText in CommonCoreTest, this match also requires the view to be shown. It
        // searches depth-first and returns the first hit.
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        // The ViewGroup test sits in the loop condition, so for a leaf view the loop ends at once.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = shownText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
