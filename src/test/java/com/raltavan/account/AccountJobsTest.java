/*
 * Robolectric tests that walk the account journeys screen by screen. They cover mail login from
 * the home chat button, SNS login, two-step registration with a mailed code, showing and editing
 * the profile, avatar upload, the mail magazine switch with a password change, logout, and
 * attribute completion from the info tab. The tests drive activities with the Accounts helpers and
 * follow started intents with next and open. They wait on asynchronous work with Ui.waitFor and
 * check what PropertyUtils and App hold afterwards.
 */
package com.raltavan.account;

import static com.raltavan.account.Accounts.click;
import static com.raltavan.account.Accounts.next;
import static com.raltavan.account.Accounts.open;
import static com.raltavan.account.Accounts.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.activity.AgeCheckActivity;
import com.raltavan.activity.AttributeEditActivity;
import com.raltavan.activity.ChatHistoryListActivity;
import com.raltavan.activity.LoginActivity;
import com.raltavan.activity.MainActivity;
import com.raltavan.activity.PersonalInfoActivity;
import com.raltavan.activity.RegisterOrFindPswActivity;
import com.raltavan.activity.RegisterTwoActivity;
import com.raltavan.api.model.User;
import com.raltavan.app.App;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.ShareSDK;

/**
 * What a user does with the account, each through the screens that reach it and the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountJobsTest {
    /**
     * Shared by all tests here: set up once before the first test and torn down after the last,
     * not once per method.
     */
    @ClassRule
    public static StubServerRule server = new StubServerRule();

    @Test
    public void loginByMailFromTheHomeChatButtonOpensTheChatList() throws Exception {
        // The test starts on the home screen without signing in first, so the chat button is
        // expected to lead to LoginActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.chat_btn).performClick();
        // next waits until MainActivity has started an activity and returns that intent;
        // Robolectric only records started activities, so open has to build the target itself.
        Intent toLogin = next(main);
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

        LoginActivity login = open(toLogin);
        type(login, R.id.et_login_mail, "hana@example.com");
        type(login, R.id.et_login_psw, "sakura22");
        click(login, R.id.btn_login);

        assertEquals(ChatHistoryListActivity.class.getName(), next(login).getComponent().getClassName());
        // Besides starting the chat list, the login screen must close itself.
        assertTrue(login.isFinishing());
        User saved = PropertyUtils.getUserInfo(login);
        assertEquals("1001", saved.getUserID());
        assertEquals("Hana", saved.getNickname());
        assertTrue(App.getInstance().getUserToken().startsWith("lt-"));
    }

    @Test
    public void loginBySnsAccountSignsUpTheAccountOnThePhone() throws Exception {
        // The device account is added through the shadow AccountManager before the login screen is
        // built, so it exists when the SNS button is clicked. Its name user data is what the saved
        // nickname is compared with.
        AccountManager accounts = AccountManager.get(RuntimeEnvironment.getApplication());
        Account account = new Account("kenji@fb.example", "com.facebook.auth.login");
        shadowOf(accounts).addAccount(account);
        accounts.setUserData(account, "name", "Kenji");

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.btn_login_facebook);

        // SNS login is not checked through a started intent; the login screen finishing is the
        // sign of success here.
        assertTrue(Ui.waitFor(login::isFinishing));
        User saved = PropertyUtils.getUserInfo(login);
        assertEquals("Kenji", saved.getNickname());
        assertEquals("2", saved.getUserType());
        // The SNS platform must report a valid authorisation afterwards; the logout test checks
        // that it is revoked again.
        assertTrue(ShareSDK.getPlatform(Facebook.NAME).isAuthValid());
        assertNotNull(App.getInstance().getUserToken());
    }

    @Test
    public void registerWithTheMailedCodeStoresTheUserAndOpensTheChatList() throws Exception {
        Intent fromTop = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
        // With from_page set to chat_list_page, the flow is expected to end on
        // ChatHistoryListActivity, which is asserted after the second step.
        fromTop.putExtra("from_page", "chat_list_page");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, fromTop).setup().get();
        click(login, R.id.tv_login_register);
        RegisterOrFindPswActivity mailStep = open(next(login));

        type(mailStep, R.id.et_register_mail, "mei@example.com");
        click(mailStep, R.id.btn_register_send_pin);
        // The code is not known in advance; it is read back through UserApi.mailedCode once
        // sending has been handled.
        assertTrue(Ui.waitFor(() -> UserApi.mailedCode("mei@example.com") != null));
        type(mailStep, R.id.et_register_pin, UserApi.mailedCode("mei@example.com"));
        type(mailStep, R.id.et_register_psw, "momiji7");
        click(mailStep, R.id.btn_register_next);
        Intent toSecond = next(mailStep);
        assertEquals(RegisterTwoActivity.class.getName(), toSecond.getComponent().getClassName());

        RegisterTwoActivity second = open(toSecond);
        ((Spinner) second.findViewById(R.id.sp_gender)).setSelection(2);
        ((Spinner) second.findViewById(R.id.sp_age)).setSelection(3);
        Ui.waitFor(() -> true);
        click(second, R.id.btn_register_two);

        assertEquals(ChatHistoryListActivity.class.getName(), next(second).getComponent().getClassName());
        User saved = PropertyUtils.getUserInfo(second);
        assertEquals("mei@example.com", saved.getMail());
        // Spinner position 2 must be saved as gender 2, and position 3 as age 3, so the positions
        // map straight onto stored codes.
        assertEquals("2", saved.getGender());
        assertEquals(3, saved.getAge());
        assertTrue(App.getInstance().getUserToken().startsWith("lt-"));
        // The storage JWT comes after the chat list has been started, so it is polled rather than
        // read at once.
        assertTrue("the storage JWT is fetched", Ui.waitFor(() -> PropertyUtils.getJWT(second) != null));
    }

    @Test
    public void profileShowsTheSignedInUser() {
        // signIn logs in through the login screen and waits for it to finish, so the profile built
        // next reads a saved user.
        Accounts.signIn("hana@example.com", "sakura22");
        PersonalInfoActivity profile = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        TextView residence = profile.findViewById(R.id.personal_residence_tv);
        // The residence text is filled asynchronously, so the test waits until it is longer than
        // one character before it compares any field.
        assertTrue(Ui.waitFor(() -> residence.getText().length() > 1));
        assertEquals("Hana", text(profile, R.id.personal_nickname_tv));
        // Age is shown as a five-year range label and gender as a character, not as the stored
        // codes.
        assertEquals("25-29", text(profile, R.id.personal_age_tv));
        assertEquals("女", text(profile, R.id.personal_gender_tv));
        assertEquals("Taiwan Taipei", residence.getText().toString());
    }

    @Test
    public void editingNicknameAgeGenderAndResidenceUpdatesServerUserAndProfile() throws Exception {
        Accounts.signIn("wei@example.com", "fuji3776");
        PersonalInfoActivity profile = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        // Waits for the signed-in nickname so that the edits start from loaded data.
        Ui.waitFor(() -> text(profile, R.id.personal_nickname_tv).equals("Wei"));

        // Each edit follows one path: click a row, open the editor it starts, submit, and let
        // returnResult hand the editor's result to the profile.
        click(profile, R.id.personal_nickname);
        Activity nick = open(next(profile));
        type(nick, R.id.edit_info_et, "Wei Travels");
        nick.findViewById(R.id.titleBarRightSubmit).performClick();
        returnResult(profile, nick);
        assertEquals("Wei Travels", text(profile, R.id.personal_nickname_tv));

        click(profile, R.id.personal_age);
        AgeCheckActivity age = open(next(profile));
        ((RadioButton) age.findViewById(R.id.button_age7)).setChecked(true);
        // Radio button 7 must map to age code 7 and the label 40-44, as the label check and the
        // saved user show.
        age.findViewById(R.id.titleBarRightSubmit).performClick();
        returnResult(profile, age);
        assertEquals("40-44", text(profile, R.id.personal_age_tv));

        click(profile, R.id.personal_gender);
        Activity gender = open(next(profile));
        ((RadioButton) gender.findViewById(R.id.button_female)).setChecked(true);
        gender.findViewById(R.id.titleBarRightSubmit).performClick();
        returnResult(profile, gender);
        assertEquals("女", text(profile, R.id.personal_gender_tv));

        click(profile, R.id.personal_residence);
        Activity residence = open(next(profile));
        ListView list = residence.findViewById(R.id.edit_province_lv);
        assertTrue(Ui.rowsShown(list));
        // Picking a row of the province list reloads the same ListView with areas; the wait looks
        // the view up again until its adapter has three rows.
        list.performItemClick(null, 0, 0);
        Ui.waitFor(() -> ((ListView) residence.findViewById(R.id.edit_province_lv)).getAdapter().getCount() == 3);
        ListView areas = residence.findViewById(R.id.edit_province_lv);
        // Row 1 of the area list must give the label Mainland China Shanghai and area code 102.
        areas.performItemClick(null, 1, 1);
        returnResult(profile, residence);
        assertEquals("Mainland China Shanghai", text(profile, R.id.personal_residence_tv));

        // All four edits must also reach the user saved on the device, not just the labels.
        User saved = PropertyUtils.getUserInfo(profile);
        assertEquals("Wei Travels", saved.getNickname());
        assertEquals(7, saved.getAge());
        assertEquals("102", saved.getArea());
    }

    @Test
    public void avatarFromTheGalleryIsUploaded() throws Exception {
        // External storage is set to mounted before the profile is built, so the screen sees
        // storage as available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Accounts.signIn("hana@example.com", "sakura22");
        PersonalInfoActivity profile = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        // The avatar click shows the album button, which starts the pick intent checked below.
        click(profile, R.id.avatarView);
        click(profile, R.id.btn_personal_album);
        Intent pick = next(profile);
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.jpg");
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        // A plain-coloured 40 by 40 bitmap saved as a JPEG in the cache folder serves as the
        // picked photo; its content is not checked.
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // receiveResult passes the file URI to the profile's onActivityResult for the pick intent,
        // as a gallery reply would.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        assertTrue(Ui.waitFor(() -> PropertyUtils.getUserInfo(profile).getIconUrl() != null));
        // The icon URL path must contain the signed-in user's id, 1001.
        assertTrue(PropertyUtils.getUserInfo(profile).getIconUrl().contains("/img/icon_1001_"));
    }

    @Test
    public void mailMagazineAndPasswordChange() throws Exception {
        Accounts.signIn("yuki@example.com", "snow2024");
        PersonalInfoActivity profile = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        Ui.waitFor(() -> text(profile, R.id.personal_nickname_tv).equals("Yuki"));
        android.widget.ToggleButton toggle = profile.findViewById(R.id.toggle_button);
        // The toggle starts checked for this user, so one click turns the mail magazine off and
        // the saved flag becomes 0.
        assertTrue(toggle.isChecked());
        toggle.performClick();
        assertTrue(Ui.waitFor(() -> "0".equals(PropertyUtils.getUserInfo(profile).getMailMagazineAllow())));

        click(profile, R.id.personal_changepwd);
        Intent toPassword = next(profile);
        Activity password = open(toPassword);
        click(password, R.id.btn_send_pin);
        // As in registration, the code is read back from UserApi.mailedCode after the send button
        // has been handled.
        assertTrue(Ui.waitFor(() -> UserApi.mailedCode("yuki@example.com") != null));
        type(password, R.id.et_pin, UserApi.mailedCode("yuki@example.com"));
        type(password, R.id.et_new_psw, "snow2025");
        type(password, R.id.et_new_psw_confirm, "snow2025");
        click(password, R.id.btn_change_psw);
        assertTrue(Ui.waitFor(password::isFinishing));
        // The password screen closes with a result code; only once that code reaches the profile
        // does the success toast appear.
        shadowOf(profile).receiveResult(toPassword, shadowOf(password).getResultCode(), null);
        assertEquals(profile.getString(R.string.personal_changePWD_success), ShadowToast.getTextOfLatestToast());

        // A fresh sign-in with the new password shows that the change took effect for user 1003.
        assertEquals("1003", Accounts.signIn("yuki@example.com", "snow2025").getUserID());
    }

    @Test
    public void logoutClearsUserJwtTokenAndSnsAuthorisations() {
        Accounts.signIn("wei@example.com", "fuji3776");
        // A JWT is stored directly so that the test can check logout removes it.
        PropertyUtils.setJWT(RuntimeEnvironment.getApplication(), "jwt-of-wei");
        PersonalInfoActivity profile = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        click(profile, R.id.personal_del_account);
        // The delete-account row opens a confirmation dialog, and its positive button carries out
        // the logout.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(Ui.waitFor(profile::isFinishing));
        assertNull(PropertyUtils.getUserInfo(profile));
        assertNull(PropertyUtils.getJWT(profile));
        // After logout the token is an empty string, not null.
        assertEquals("", App.getInstance().getUserToken());
        // The SNS authorisation for the platform must be revoked as well.
        assertFalse(ShareSDK.getPlatform(Facebook.NAME).isAuthValid());
    }

    @Test
    public void attributeCompletionFromTheInfoTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_info).performClick();
        Ui.waitFor(() -> main.findViewById(R.id.lv_info_menu) != null);
        ListView menu = main.findViewById(R.id.lv_info_menu);
        // Rows are counted after any header views, so the sixth menu item is at the header count
        // plus 5.
        int row = menu.getHeaderViewsCount() + 5;
        // getView builds the row outside any layout and clicks it directly, so the row's own click
        // listener must start the attribute screen.
        menu.getAdapter().getView(row, null, menu).performClick();
        Intent toAttributes = next(main);
        assertEquals(AttributeEditActivity.class.getName(), toAttributes.getComponent().getClassName());

        AttributeEditActivity attributes = open(toAttributes);
        Spinner country = attributes.findViewById(R.id.sp_attr_country);
        // The country spinner's adapter is filled asynchronously, and it must hold five entries
        // before a selection is made.
        assertTrue(Ui.waitFor(() -> country.getAdapter() != null && country.getAdapter().getCount() == 5));
        ((Spinner) attributes.findViewById(R.id.sp_attr_gender)).setSelection(1);
        ((Spinner) attributes.findViewById(R.id.sp_attr_age)).setSelection(5);
        country.setSelection(1);
        click(attributes, R.id.btn_attr_submit);

        assertTrue(Ui.waitFor(attributes::isFinishing));
        assertEquals(attributes.getString(R.string.attribute_saved), ShadowToast.getTextOfLatestToast());
        // Submitting must leave a non-empty token, read through getToken rather than getUserToken.
        assertTrue(App.getInstance().getToken().length() > 0);
    }

    /**
     * Reads a view's current text as a String; the id must belong to a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits for the editor to close and hands its result to the profile. */
    private static void returnResult(PersonalInfoActivity profile, Activity editor) {
        // The editor's own launch intent is passed back as the request, because Robolectric
        // matches a result to the intent that started it.
        assertTrue("editor closed", Ui.waitFor(editor::isFinishing));
        Intent request = editor.getIntent();
        shadowOf(profile).receiveResult(request, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }
}
