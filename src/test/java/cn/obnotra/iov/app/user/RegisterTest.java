package cn.obnotra.iov.app.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;

import cn.obnotra.iov.app.ApplicationInitService;
import cn.obnotra.iov.app.LoginActivity;
import cn.obnotra.iov.app.data.content.TempFileProvider;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.standin.Json;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.carter.activity.cropimage.CropImageActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegisterTest extends UserTestBase {

    /** Code, nickname, avatar and sex, an interest, then add-car over home. */
    @Test
    public void register() throws Exception {
        String mobile = newMobile();
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.login_account_edit, mobile);
        click(login, R.id.login_validation_btn);
        // Waiting for the sent toast means the code request has been answered before smsCode reads
        // it from the server.
        await(() -> login.getString(R.string.verify_code_sent).equals(lastToast()));
        type(login, R.id.login_verification_code, sServer.smsCode(mobile));
        click(login, R.id.login_register_btn);
        MobileRegisterCompleteInfoActivity info = start(MobileRegisterCompleteInfoActivity.class, nextStarted(login));
        type(info, R.id.nick_name_edit, "Carla");
        click(info, R.id.done_btn);
        await(info::isFinishing);
        List<String> stack = new ArrayList<>();
        // The queue is drained fully, and each intent is put at the front, so the check pins both
        // exactly which three screens were started and their order.
        for (Intent i; (i = shadowOf(info).getNextStartedActivity()) != null; ) {
            // For example, cn.obnotra.iov.app.home.MainActivity becomes .home.MainActivity.
            stack.add(0, i.getComponent().getClassName().replace("cn.obnotra.iov.app", ""));
        }
        assertEquals(Arrays.asList(".home.MainActivity", ".car.AddCarModelActivity", ".user.UploadAvatarActivity"), stack);
        assertTrue(AppHelper.getInstance().existLoggedInAccount());
        assertEquals("Carla", Json.str(sServer.store.first("users", "mobile", mobile), "nickname"));

        // As Android would, the services the application started run (ApplicationInitService sets up the crop's output).
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            // Only ApplicationInitService is created and given one start command; any other queued
            // service is drained and dropped.
            if (ApplicationInitService.class.getName().equals(i.getComponent().getClassName())) {
                Robolectric.buildService(ApplicationInitService.class, i).create().startCommand(0, 1);
            }
        }
        // The static URI is awaited instead of being read once, so work the service leaves to the
        // main looper also counts.
        await(() -> TempFileProvider.CONTENT_URI_CROP_IMAGE != null);
        // This screen is built from a new explicit intent, because info's started queue was
        // already emptied above.
        UploadAvatarActivity avatar = start(UploadAvatarActivity.class, new Intent(info, UploadAvatarActivity.class));
        File picked = new File(avatar.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Hands the avatar screen the picked file as the 20122 result, which makes it start the
        // crop caught just below.
        avatar.onActivityResult(20122, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        CropImageActivity crop = start(CropImageActivity.class, nextStarted(avatar));
        // The crop's OK button is reached by its position: the second child of the second child of
        // the content frame's first view.
        ViewGroup frame = (ViewGroup) ((ViewGroup) crop.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) frame.getChildAt(1)).getChildAt(1).performClick(); // its OK button
        // The crop's result code and intent are passed back by hand under 20123, as the framework
        // would pass them when the crop finishes.
        avatar.onActivityResult(20123, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        click(avatar, R.id.set_sex);
        clickInDialog(avatar.getString(R.string.woman));
        click(avatar, R.id.header_right_title);
        AddInterestTagActivity interest = start(AddInterestTagActivity.class, nextStarted(avatar));
        assertEquals(2, Json.num(sServer.store.first("users", "mobile", mobile), "sex", 0));
        // The avatar became the first album entry; it must have a server id, and its album_url
        // must equal the user's path.
        JsonObject head = Json.arr(sServer.store.first("users", "mobile", mobile), "albums").get(0).getAsJsonObject();
        assertFalse(Json.str(head, "id").isEmpty());
        assertEquals(Json.str(head, "album_url"), Json.str(sServer.store.first("users", "mobile", mobile), "path"));

        type(interest, R.id.common_item_input, "摄影");
        click(interest, R.id.header_right_title);
        await(interest::isFinishing);
        // The label is non-ASCII text, so this also checks that it reaches the server unchanged.
        assertNotNull(sServer.store.first("interest_labels", "label", "摄影"));
    }
}
