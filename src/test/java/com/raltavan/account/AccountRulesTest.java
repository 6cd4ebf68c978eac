/*
 * Robolectric tests of the account screens' refusals. At login they cover a bad mail format, a
 * wrong password and a missing SNS account. At registration they cover missing gender or age, a
 * taken mail, a wrong code and an unknown reply code. They also cover a taken nickname and a
 * logged-out token when editing the profile, and the hidden mail toggle when no user is saved.
 * registerStep passes through login, the mail step and the code to reach the second registration
 * screen.
 */
package com.raltavan.account;

import static com.raltavan.account.Accounts.click;
import static com.raltavan.account.Accounts.next;
import static com.raltavan.account.Accounts.open;
import static com.raltavan.account.Accounts.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import com.raltavan.R;
import com.raltavan.activity.LoginActivity;
import com.raltavan.activity.PersonalInfoActivity;
import com.raltavan.activity.RegisterTwoActivity;
import com.raltavan.api.DefaultHttpApiClient;
import com.raltavan.api.request.ExitRequest;
import com.raltavan.callback.ResponseInfo;
import com.raltavan.server.UserApi;
import com.raltavan.test.StubServerRule;
import com.raltavan.test.Ui;
import com.raltavan.utils.PropertyUtils;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The rules and error paths of the account screens.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {
    @ClassRule
    public static StubServerRule server = new StubServerRule();

    @Test
    public void loginRefusesBadMailFormatWrongPasswordAndAMissingSnsAccount() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_login_mail, "hana.example.com");
        type(login, R.id.et_login_psw, "sakura22");
        click(login, R.id.btn_login);
        // The format error is checked with no wait, so the mail format is validated on the screen
        // before any request goes out.
        assertEquals(login.getString(R.string.login_mail_format_err), ShadowToast.getTextOfLatestToast());

        type(login, R.id.et_login_mail, "hana@example.com");
        type(login, R.id.et_login_psw, "sakura99");
        click(login, R.id.btn_login);
        // A wrong password needs a server answer, so the toast is polled, and the screen must stay
        // open.
        assertTrue(Ui.waitFor(() -> login.getString(R.string.login_mail_or_psw_err).equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(login.isFinishing());

        // No matching account exists on the device in this test, so this SNS login must fail
        // without saving a user.
        click(login, R.id.btn_login_google);
        assertTrue(Ui.waitFor(() -> login.getString(R.string.login_failure_by_other_platform).equals(ShadowToast.getTextOfLatestToast())));
        assertNull(PropertyUtils.getUserInfo(login));
    }

    @Test
    public void registerNeedsGenderAgeAFreeMailAndItsMailedCode() throws Exception {
        // This mail already belongs to a user and 123456 is typed as the code, yet gender and age
        // are checked first on the second screen.
        RegisterTwoActivity second = registerStep("hana@example.com", "123456");
        Ui.waitFor(() -> true);
        click(second, R.id.btn_register_two);
        assertEquals(second.getString(R.string.resister_please_input_gender), ShadowToast.getTextOfLatestToast());
        ((Spinner) second.findViewById(R.id.sp_gender)).setSelection(1);
        Ui.waitFor(() -> true);
        click(second, R.id.btn_register_two);
        // After gender, age is the next field checked.
        assertEquals(second.getString(R.string.register_please_input_age), ShadowToast.getTextOfLatestToast());

        ((Spinner) second.findViewById(R.id.sp_age)).setSelection(2);
        Ui.waitFor(() -> true);
        click(second, R.id.btn_register_two);
        // With both fields set, the request goes out, and the taken mail yields the generic AE0005
        // toast.
        assertTrue("a taken mail gets the generic error",
                Ui.waitFor(() -> second.getString(R.string.AE0005).equals(ShadowToast.getTextOfLatestToast())));

        // A free mail with code 000000, which is not the mailed one, must be refused with the
        // mail-or-code message and nothing saved.
        RegisterTwoActivity wrongCode = registerStep("sora@example.com", "000000");
        ((Spinner) wrongCode.findViewById(R.id.sp_gender)).setSelection(1);
        ((Spinner) wrongCode.findViewById(R.id.sp_age)).setSelection(2);
        Ui.waitFor(() -> true);
        click(wrongCode, R.id.btn_register_two);
        assertTrue(Ui.waitFor(() -> wrongCode.getString(R.string.register_MAIL_OR_CODE_ERROR).equals(ShadowToast.getTextOfLatestToast())));
        assertNull(PropertyUtils.getUserInfo(wrongCode));

        // a reply code the screen does not know is an error too
        ResponseInfo reply = new ResponseInfo();
        reply.setData("serverBusy");
        reply.setUserData("{}");
        // launchData is given a reply built by hand: its data is the unknown code serverBusy and
        // its user data is empty JSON.
        wrongCode.launchData(reply);
        assertTrue(Ui.waitFor(() -> wrongCode.getString(R.string.AE0005).equals(ShadowToast.getTextOfLatestToast())));
        assertNull(PropertyUtils.getUserInfo(wrongCode));
    }

    @Test
    public void profileUpdatesNeedTheCurrentLoginAndAFreeNickname() throws Exception {
        Accounts.signIn("wei@example.com", "fuji3776");
        PersonalInfoActivity profile = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        click(profile, R.id.personal_nickname);
        Activity nick = open(next(profile));
        // A nickname another user already has is refused, and the editor stays open.
        type(nick, R.id.edit_info_et, "Hana");
        nick.findViewById(R.id.titleBarRightSubmit).performClick();
        assertTrue(Ui.waitFor(() -> nick.getString(R.string.AE0005).equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(nick.isFinishing());

        // ExitRequest goes straight through the shared API client and must answer code 0, which
        // logs the token out while the device still holds it.
        assertEquals(0, DefaultHttpApiClient.getDefaulRestApiClient().execute(new ExitRequest()).getCode().intValue());
        // Clearing the toasts makes sure the next AE0005 comes from the new submission, not from
        // the earlier one.
        ShadowToast.reset();
        type(nick, R.id.edit_info_et, "Wei2");
        nick.findViewById(R.id.titleBarRightSubmit).performClick();
        assertTrue("a logged-out token is refused",
                Ui.waitFor(() -> nick.getString(R.string.AE0005).equals(ShadowToast.getTextOfLatestToast())));
        // Neither refused edit changed the saved nickname.
        assertEquals("Wei", PropertyUtils.getUserInfo(nick).getNickname());
    }

    @Test
    public void profileWithoutASavedUserHidesTheMailToggle() {
        PersonalInfoActivity profile = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        // Without a saved user, the mail toggle row is gone.
        assertEquals(View.GONE, profile.findViewById(R.id.rl_toggle).getVisibility());
    }

    /** Login → register link → mail step with the code → the gender and age step. */
    private static RegisterTwoActivity registerStep(String mail, String code) throws Exception {
        // Each call builds a new login screen from a plain intent, so no from_page is set.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
        click(login, R.id.tv_login_register);
        Activity mailStep = open(next(login));
        type(mailStep, R.id.et_register_mail, mail);
        click(mailStep, R.id.btn_register_send_pin);
        // The wait's result is not asserted, because callers may type a code other than the mailed
        // one.
        Ui.waitFor(() -> UserApi.mailedCode(mail) != null);
        type(mailStep, R.id.et_register_pin, code);
        type(mailStep, R.id.et_register_psw, "pass1234");
        click(mailStep, R.id.btn_register_next);
        return open(next(mailStep));
    }
}
