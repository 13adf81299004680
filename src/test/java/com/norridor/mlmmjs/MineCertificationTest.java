/*
 * Drives the technician certification form end to end. A before-method mounts external storage,
 * clears FileProvider's cached roots and grants camera and storage permissions. The tests then
 * fill the form step by step, submit it and check what the test server stored. The steps list
 * follows the submit checks' order, so one test can alternate submit and fill and expect each
 * refusal in turn. Filling goes through the real city chooser and the photo dialog, with images
 * written to disk and results delivered by hand.
 */
package com.norridor.mlmmjs;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.google.gson.JsonObject;
import com.norridor.mlmmjs.loginManager.CityPickerUtil.CityChooseActivity;
import com.norridor.mlmmjs.mineManager.controller.UploadCertificationActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.norridor.mlmmjs.MineCentreTest.activityOf;
import static com.norridor.mlmmjs.MineCentreTest.image;
import static com.norridor.mlmmjs.MineCentreTest.text;
import static com.norridor.mlmmjs.MineCentreTest.type;
import static org.robolectric.Shadows.shadowOf;

/** The technician certification (技师入驻) form. */
public class MineCertificationTest extends AppTestCase {

    /**
     * Photo views indexed by slot, as photo uses them; slot 1 is the health card, as the
     * rejected-form test shows.
     */
    private static final int[] SLOTS = {R.id.ivUploadC_professional, R.id.ivUploadC_health, R.id.ivUploadC_zheng, R.id.ivUploadC_fan};

    @Before
    public void deviceWithCameraAndSdCard() throws ReflectiveOperationException {
        // Mounted storage lets the camera path place its file under external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Each test has its own storage folder; FileProvider keeps the first one it saw.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static map reached by reflection; clearing it makes FileProvider
        // read its roots again for this test's folders.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void certificationSubmittedThenShownUnderReview() {
        loggedIn();
        Activity form = open();
        // Runs every fill step in order before submitting.
        for (Runnable step : steps(form)) step.run();
        click(form, R.id.btUploadC_submit);
        waitUntil(form::isFinishing);
        assertEquals("提交成功，请等待审核", toast());
        // The stored certificate has status 1 and the typed fields, with province, city and area
        // stored separately.
        JsonObject cert = server.technician(USER_ID).getAsJsonObject("Cert");
        assertEquals(Arrays.asList("1", "王美丽", "女", "13700005555", "广东省", "深圳市", "南山区"), Arrays.asList(
                cert.get("Status").getAsString(), cert.get("RealName").getAsString(), cert.get("Gender").getAsString(),
                cert.get("MobilePhone").getAsString(), cert.get("Province").getAsString(), cert.get("City").getAsString(),
                cert.get("Area").getAsString()));
        // Each of the four photo keys must name an upload the server kept.
        for (String key : new String[]{"Certificate", "HealthCard", "IDCardFront", "IDCardBack"}) {
            assertNotNull(key, server.upload(cert.get(key).getAsString()));
        }

        Activity again = open();
        // A second open shows the review-pending dialog, the joined address and the phone. It
        // hides submit, and the address click starts nothing, so the form is read-only.
        waitUntil(() -> latestDialog() != null && latestDialog().isShowing()
                && texts(latestDialog().getWindow().getDecorView()).contains("资料审核中，请耐心等待"));
        assertEquals("广东省深圳市南山区", text(again, R.id.tvUploadC_address));
        assertEquals("13700005555", text(again, R.id.etUploadC_phone));
        assertEquals(View.GONE, again.findViewById(R.id.btUploadC_submit).getVisibility());
        click(again, R.id.tvUploadC_address);
        assertNull(nextStarted(again));
    }

    @Test
    public void fieldChecksInCodedOrderAndRejectedFormStaysEditable() {
        loggedIn();
        Activity form = open();
        List<Runnable> steps = steps(form);
        String[] refusals = {"请填写真实姓名", "请选择技师性别", "请填写联系电话", "请选择所在位置", "请上传专业证书",
                "请上传健康证", "请上传身份证正面", "请上传身份证反面"};
        // Before each step, submit must refuse with the message for the first field still empty.
        // This checks the order: name, gender, phone, location, then the four photos. The loop
        // ends on a fill, so nothing is submitted.
        for (int i = 0; i < refusals.length; i++) {
            click(form, R.id.btUploadC_submit);
            assertEquals(refusals[i], toast());
            steps.get(i).run();
        }
        assertFalse(server.technician(USER_ID).has("Cert"));

        // Switches the stored login to user 1002, whose seeded certificate was rejected. The form
        // then shows the rejection reason and stays editable.
        prefs().saveUserLoginInfo("1002", "13900001111", "张晓雯", "晓雯", "", "2", "13900001111", "MLM1002");
        Activity rejected = open();
        waitUntil(() -> latestDialog() != null && latestDialog().isShowing()
                && texts(latestDialog().getWindow().getDecorView()).contains("健康证照片不清晰，请重新上传"));
        assertEquals("张晓雯", text(rejected, R.id.etUploadC_realName));
        assertEquals(View.VISIBLE, rejected.findViewById(R.id.btUploadC_submit).getVisibility());
        click(rejected, R.id.tvUploadC_address);
        assertEquals(CityChooseActivity.class, activityOf(nextStarted(rejected)));

        // only the health card is picked again: the other photos stay as stored
        photo(rejected, 1, false);
        // With only slot 1 picked again, submit keeps the other three stored paths and sets the
        // status back to 1.
        click(rejected, R.id.btUploadC_submit);
        waitUntil(rejected::isFinishing);
        JsonObject cert = server.technician("1002").getAsJsonObject("Cert");
        assertEquals(Arrays.asList("1", "upload/cert/1002_cert.png", "upload/cert/1002_front.png", "upload/cert/1002_back.png"),
                Arrays.asList(cert.get("Status").getAsString(), cert.get("Certificate").getAsString(),
                        cert.get("IDCardFront").getAsString(), cert.get("IDCardBack").getAsString()));
        assertNotNull(server.upload(cert.get("HealthCard").getAsString()));
    }

    private static Activity open() {
        Activity form = start(UploadCertificationActivity.class);
        // Waits until llUploadC_main is visible before the form is handed to a test.
        waitUntil(() -> form.findViewById(R.id.llUploadC_main).getVisibility() == View.VISIBLE);
        return form;
    }

    /** Fills the form's fields one by one, in the order the submit checks them. */
    private static List<Runnable> steps(Activity form) {
        return Arrays.asList(
                () -> type(form, R.id.etUploadC_realName, "王美丽"),
                () -> {
                    // Opens the gender dialog and picks the female row.
                    click(form, R.id.tvUploadC_gender);
                    click(latestDialog().findViewById(R.id.llGender_nv));
                },
                () -> type(form, R.id.etUploadC_phone, "13700005555"),
                () -> chooseCity(form, "广东省", "深圳市", "南山区"),
                () -> photo(form, 0, true),
                () -> photo(form, 1, false),
                () -> photo(form, 2, false),
                () -> photo(form, 3, false));
    }

    private static void chooseCity(Activity form, String... names) {
        click(form, R.id.tvUploadC_address);
        Intent intent = nextStarted(form);
        Activity city = start(activityOf(intent), intent);
        GridView grid = city.findViewById(R.id.gvCity_list);
        // Picks one name per level of the grid, waiting each time until the grid has items again
        // before searching for the next name.
        for (String name : names) {
            waitUntil(() -> grid.getCount() > 0);
            for (int i = 0; i < grid.getCount(); i++) {
                if (name.equals(grid.getItemAtPosition(i))) {
                    // A null view is passed; the listener gets position i and id i.
                    grid.performItemClick(null, i, i);
                    break;
                }
            }
        }
        // After the last level the chooser finishes. Its result goes back, and the form shows the
        // names joined with no separator.
        assertTrue(city.isFinishing());
        shadowOf(form).receiveResult(intent, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
        assertEquals(String.join("", names), text(form, R.id.tvUploadC_address));
    }

    /** Fills a photo slot through the camera or the gallery, then waits until the compressed image shows. */
    private static void photo(Activity form, int slot, boolean camera) {
        click(form, SLOTS[slot]);
        click(latestDialog().findViewById(camera ? R.id.photo_camera : R.id.photo_gallery));
        Intent intent = nextStarted(form);
        // Widths 321 to 324 differ per slot, so the wait below can tell this slot's new image from
        // any earlier one.
        int w = 321 + slot;
        // The camera intent must carry a content Uri as its output.
        if (camera) assertEquals("content", ((Uri) intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
        // For the camera, the image is written to a fixed file under external storage; for the
        // gallery, to a cache file whose Uri goes into the result.
        Uri uri = image(camera ? new File(Environment.getExternalStorageDirectory(), "image_app/photo.jpg")
                : new File(form.getCacheDir(), "pick" + slot + ".png"), w, 241);
        // A camera result carries no data intent; a gallery result carries the picked Uri.
        shadowOf(form).receiveResult(intent, Activity.RESULT_OK, camera ? null : new Intent().setData(uri));
        // Waits until the slot shows a bitmap of this slot's width, meaning the new image has been
        // processed and displayed.
        waitUntil(() -> {
            Drawable d = ((ImageView) form.findViewById(SLOTS[slot])).getDrawable();
            return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == w;
        });
    }
}
