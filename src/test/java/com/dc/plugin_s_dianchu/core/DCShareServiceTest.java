package com.dc.plugin_s_dianchu.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Environment;
import android.os.Looper;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dc.angry.api.service.ServiceFinderProxy;
import com.dc.angry.api.service.external.IDCShareService;
import com.dc.angry.api.service.external.IShareService;
import com.dc.angry.base.task.Futures;
import com.dc.angry.base.task.IAwait;
import com.dc.angry.host.Host;
import com.dc.angry.host.HostShareService;
import com.dc.plugin_s_dianchu.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;

@RunWith(RobolectricTestRunner.class)
public class DCShareServiceTest {
    private Host host;
    private HostShareService weixin;
    private HostShareService qq;
    private IDCShareService service;
    /** The last share task's result. */
    private CompletableFuture<String> result;

    @Before
    public void start() throws Exception {
        host = new Host(Robolectric.buildActivity(Activity.class).setup().get(), "{}");
        weixin = new HostShareService("weixin");
        qq = new HostShareService("qq");
        host.addShareService("weixin", weixin);
        host.addShareService("qq", qq);
        host.start(Host.PROVIDERS[2]);
        service = ServiceFinderProxy.findService(IDCShareService.class);
    }

    private IShareService.ShareInfo share(String type, String data) {
        IShareService.ShareInfo info = new IShareService.ShareInfo();
        info.shareType = type;
        info.shareData = data;
        result = Futures.of(service.share(info));
        return info;
    }

    private static LinearLayout items() {
        return ShadowDialog.getLatestDialog().findViewById(R.id.share_sdk_items);
    }

    private static List<String> itemNames() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < items().getChildCount(); i++) {
            names.add(((TextView) items().getChildAt(i)).getText().toString());
        }
        return names;
    }

    private static void click(String name) {
        items().getChildAt(itemNames().indexOf(name)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sharesAnImageToTheClickedService() {
        IShareService.ShareInfo info = share("image", "/sdcard/shot.png");
        assertEquals(List.of("weixin", "qq", "weixin_friend", "qq_zone", "download"), itemNames());
        click("qq_zone");
        assertEquals(List.of(info), qq.shared);
        assertEquals(1, info.shareScene);
        assertTrue(weixin.shared.isEmpty());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("qq", result.getNow(null));
    }

    @Test
    public void closingWithoutAClickCancels() {
        // A share that answers after its dialog closed gives "0", and its answer is no later share's.
        List<IAwait<String>> pending = new ArrayList<>();
        host.addShareService("facebook", info -> pending::add);
        share("text", "hello");
        click("facebook");
        assertEquals("0", result.getNow(null));
        pending.get(0).onSuccess("facebook");

        share("text", "hello");
        assertFalse(itemNames().contains("download"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.share_sdk_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        Throwable cancel = assertThrows(CompletionException.class, result::join).getCause();
        assertEquals(IShareService.ShareExFactory.SHARE_THIRD_CANCEL.create().getCode(),
                ((IShareService.ShareEx) cancel).getCode());
    }

    @Test
    public void failuresAndUnknownItemsShowToasts() {
        host.shareServices.add("line");
        weixin.failure = new IShareService.ShareEx(812006, null);
        share("text", "hello");
        click("weixin_friend");
        assertEquals(1, weixin.shared.get(0).shareScene);
        assertEquals("The app is not installed", ShadowToast.getTextOfLatestToast());
        assertSame(weixin.failure, assertThrows(CompletionException.class, result::join).getCause());

        qq.failure = new IShareService.ShareEx(3, 7);
        share("text", "hello");
        click("qq");
        assertEquals("Share failed (3-7)", ShadowToast.getTextOfLatestToast());

        share("text", "hello");
        click("line");
        assertEquals("The social login does not exist", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadCopiesTheImage() throws Exception {
        File image = File.createTempFile("shot", ".png");
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), image.getName());
        host.permissionGranted = false;
        share("image", image.getPath());
        click("download");
        assertFalse(copy.exists());

        host.permissionGranted = true;
        share("image", image.getPath());
        click("download");
        assertEquals(3, copy.length());
        assertEquals("0", result.getNow(null));

        share("image", image.getPath() + ".missing");
        click("download");
        assertEquals("File not found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dialogFollowsLanguageAndOrientation() {
        host.engineLanguage = "zh-cn";
        host.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        share("text", "hello");
        assertEquals("取消", ((Button) ShadowDialog.getLatestDialog().findViewById(R.id.share_sdk_cancel)).getText().toString());
        assertEquals(LinearLayout.HORIZONTAL, items().getOrientation());

        host.engineLanguage = "fr";
        host.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        share("text", "hello");
        assertEquals("Cancel", ((Button) ShadowDialog.getLatestDialog().findViewById(R.id.share_sdk_cancel)).getText().toString());
        assertEquals(LinearLayout.VERTICAL, items().getOrientation());

        host.screenOrientation = -404;
        assertThrows(IllegalArgumentException.class, () -> share("text", "hello"));
    }
}
