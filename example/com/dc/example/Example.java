package com.dc.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dc.angry.api.service.ServiceFinderProxy;
import com.dc.angry.api.service.external.ICustomerService;
import com.dc.angry.api.service.external.IDCShareService;
import com.dc.angry.api.service.external.IShareService;
import com.dc.angry.api.service.external.ITranslateService;
import com.dc.angry.base.task.Futures;
import com.dc.angry.host.GoogleTranslateServer;
import com.dc.angry.host.Host;
import com.dc.angry.host.HostShareService;
import com.dc.plugin_s_dianchu.R;
import com.qiyukf.unicorn.api.Unicorn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/** A game's Activity hosting the three plug-ins; each job is called once and its result printed. */
@RunWith(RobolectricTestRunner.class)
public class Example {
    static final String CONFIG = "{"
            + "\"plugin_servant_qiyu_overseas\":{\"appKey\":\"demo-app-key\","
            + "\"templateId\":[{\"language\":\"default\",\"templateId\":5},{\"language\":\"en\",\"templateId\":9}],"
            + "\"robotId\":[{\"language\":\"en\",\"robotId\":12}],\"groupId\":[{\"language\":\"en\",\"groupId\":34}]},"
            + "\"plugin_t_translate\":{\"google_translate_timeout\":3000}}";

    @Test
    public void run() throws Exception {
        GoogleTranslateServer google = new GoogleTranslateServer();
        Host host = new Host(Robolectric.buildActivity(Activity.class).setup().get(), CONFIG);
        HostShareService weixin = new HostShareService("weixin");
        host.addShareService("weixin", weixin);
        host.addShareService("qq", new HostShareService("qq"));
        host.start(Host.PROVIDERS);

        System.out.println("translation of \"Hello world\" en -> fr: " + Futures.of(ServiceFinderProxy
                .findService(ITranslateService.class).translate("Hello world", "en", "fr")).get(10, TimeUnit.SECONDS));
        google.stop();

        ICustomerService customer = ServiceFinderProxy.findService(ICustomerService.class);
        ICustomerService.CustomerInfo player = new ICustomerService.CustomerInfo();
        player.language = "en";
        player.uid = "10086";
        player.roleName = "Archer";
        player.vip = "3";
        player.title = "Help center";
        customer.showCustomer(player, null);
        System.out.println("support window: \"" + Unicorn.openedTitle + "\" for user " + Unicorn.userInfo.userId
                + ", template " + Unicorn.options.templateId + ", robot " + Unicorn.openedSource.robotId
                + ", group " + Unicorn.openedSource.groupId + ", vip " + Unicorn.openedSource.vipLevel);
        customer.registerUnreadCountListener(count -> System.out.println("unread listener heard: " + count));
        Unicorn.setUnreadCount(2);
        System.out.println("unread count: " + Futures.of(customer.getUnreadMsgCount(player)).get());

        IShareService.ShareInfo info = new IShareService.ShareInfo();
        info.shareType = "image";
        info.shareData = "/sdcard/screenshot.png";
        CompletableFuture<String> shared = Futures.of(ServiceFinderProxy.findService(IDCShareService.class).share(info));
        LinearLayout items = ShadowDialog.getLatestDialog().findViewById(R.id.share_sdk_items);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < items.getChildCount(); i++) {
            names.append(' ').append(((TextView) items.getChildAt(i)).getText());
        }
        System.out.println("share dialog items:" + names + "; clicking " + ((TextView) items.getChildAt(2)).getText());
        items.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("share: " + shared.get(10, TimeUnit.SECONDS) + "; weixin service got scene "
                + weixin.shared.get(0).shareScene);
    }
}
