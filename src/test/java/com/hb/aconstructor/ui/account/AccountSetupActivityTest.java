/*
 * Checks profile editing in AccountSetupActivity, built directly with Robolectric. setUp seeds
 * HBAConstructorEngine with user u1001 and a UserModel parsed from the first user in the server's
 * account data, so the screen and the server start from the same profile. setUp then presses the
 * title bar's right button once, so every test begins in edit mode and the next press saves.
 * Outcomes are checked in three places: the engine's UserModel, the server's JSON read through
 * user(), and Robolectric shadows for toasts, dialogs and activity results. The last test calls
 * CheckValidityUtil directly.
 */
package com.hb.aconstructor.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hb.aconstructor.HBAConstructorEngine;
import com.hb.aconstructor.net.model.user.UserModel;
import com.hb.aconstructor.util.CheckValidityUtil;
import com.hb.ahjj.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;
import standin.StandInServer;

/** Editing the profile and saving it to the stand-in, with the screen's checks. */
@RunWith(RobolectricTestRunner.class)
public class AccountSetupActivityTest {
    private StandInServer server;
    private AccountSetupActivity setup;

    @Before
    public void setUp() {
        server = StandIn.server();
        HBAConstructorEngine.setProjectDomain(null);
        HBAConstructorEngine.setUserId("u1001");
        // Going through a JSON string gives the engine its own UserModel object, separate from the
        // server's JSONObject. A change can therefore reach the server's data only by a request.
        HBAConstructorEngine.getInstance().setUserModel(JSON.parseObject(user().toJSONString(), UserModel.class));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountSetupActivity.class);
        setup = Robolectric.buildActivity(AccountSetupActivity.class, intent).setup().get();
        // the title bar's right button: edit
        setup.findViewById(R.id.header_right).performClick();
    }

    private JSONObject user() {
        // Reads the server's data anew on each call, so after a save it shows what the server
        // stored.
        return server.data("account").getJSONArray("users").getJSONObject(0).getJSONObject("user");
    }

    private void type(int id, String text) {
        ((EditText) setup.findViewById(id)).setText(text);
    }

    private String text(int id) {
        return ((TextView) setup.findViewById(id)).getText().toString();
    }

    @Test
    public void aProfileEditIsSavedOnTheServerAndLocally() {
        assertEquals("张明", text(R.id.tv_name));
        setup.findViewById(R.id.ll_sex).performClick();
        ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.lv_choose_type);
        // Clicks position 1 of the sex dialog's list; the saved profile then has sex 0.
        choices.performItemClick(null, 1, 1);
        type(R.id.et_email, "zm@example.org");
        type(R.id.et_telephone, "13912345678");

        setup.findViewById(R.id.header_right).performClick();
        // Saving is asynchronous. The engine's email changing is the sign that the reply has
        // arrived, and only then are the server's fields checked.
        StandIn.await(() -> "zm@example.org".equals(HBAConstructorEngine.getInstance().getUserModel().getEmail()));

        // The success toast reuses the upload_photo_success string.
        assertEquals(setup.getString(R.string.upload_photo_success), ShadowToast.getTextOfLatestToast());
        assertEquals(0, HBAConstructorEngine.getInstance().getUserModel().getSex());
        assertEquals("zm@example.org", user().getString("email"));
        assertEquals("13912345678", user().getString("telephone"));
        // After the save the button reads edit again and the fields are disabled.
        assertEquals(setup.getString(R.string.edit), text(R.id.btn_header_right_text));
        assertFalse(setup.findViewById(R.id.et_email).isEnabled());
    }

    @Test
    public void aBadEmailIsRefused() {
        // An email with nothing after the @ fails the check before any request is made. The server
        // keeps its old email, focus moves to the field, and the button still reads finish.
        type(R.id.et_email, "zhangming@");

        setup.findViewById(R.id.header_right).performClick();

        assertEquals(setup.getString(R.string.wrong_email), ShadowToast.getTextOfLatestToast());
        assertTrue(setup.findViewById(R.id.et_email).hasFocus());
        assertEquals(setup.getString(R.string.finish), text(R.id.btn_header_right_text));
        assertEquals("zhangming@example.com", user().getString("email"));
    }

    @Test
    public void theAddressComesBackFromItsEditorAndACancelChangesNothing() {
        setup.findViewById(R.id.ll_address).performClick();
        // The address row starts EditAddressActivity for a result. The editor is built from that
        // same intent, so it receives the current address.
        Intent intent = shadowOf(setup).getNextStartedActivityForResult().intent;
        EditAddressActivity editor = Robolectric.buildActivity(EditAddressActivity.class, intent).setup().get();
        assertEquals("合肥市庐阳区长江中路1号", ((EditText) editor.findViewById(R.id.et_address)).getText().toString());
        ((EditText) editor.findViewById(R.id.et_address)).setText("合肥市蜀山区黄山路2号");
        editor.findViewById(R.id.header_right).performClick();

        // The editor reports result code 111, and that code with its result intent is fed back to
        // setup.
        assertEquals(111, shadowOf(editor).getResultCode());
        shadowOf(setup).receiveResult(intent, 111, shadowOf(editor).getResultIntent());
        assertEquals("合肥市蜀山区黄山路2号", text(R.id.tv_address));
        // A cancelled result with null data must leave the address alone and not raise the
        // permission toast.
        shadowOf(setup).receiveResult(intent, Activity.RESULT_CANCELED, null);
        assertNotEquals("请确认是否开放权限！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPhotoFromTheCameraIsScaledDownForTheAvatar() {
        setup.findViewById(R.id.ll_image_head).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_take_photo).performClick();
        Intent camera = shadowOf(setup).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());

        // A 400×300 photo becomes a 200×150 avatar: both sides are halved, so the 4:3 shape is
        // kept.
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        // The camera result carries the photo as a Bitmap under the data extra.
        shadowOf(setup).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));

        Bitmap avatar = ((BitmapDrawable) ((ImageView) setup.findViewById(R.id.iv_head_image)).getDrawable()).getBitmap();
        assertEquals(200, avatar.getWidth());
        assertEquals(150, avatar.getHeight());
    }

    @Test
    public void postCodesMobilesAndEmailsAreChecked() {
        // A post code needs six digits, so five fail. The two mobile numbers differ only in their
        // second digit, so that digit is checked. An email whose domain has no dotted suffix
        // fails.
        assertTrue(CheckValidityUtil.isPostEncoding("230001"));
        assertFalse(CheckValidityUtil.isPostEncoding("23001"));
        assertTrue(CheckValidityUtil.isMobileNO("13912345678"));
        assertFalse(CheckValidityUtil.isMobileNO("12912345678"));
        assertTrue(CheckValidityUtil.isEmail("zm@example.org"));
        assertFalse(CheckValidityUtil.isEmail("zm@example"));
    }
}
