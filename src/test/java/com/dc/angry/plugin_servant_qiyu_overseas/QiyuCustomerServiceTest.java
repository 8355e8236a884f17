package com.dc.angry.plugin_servant_qiyu_overseas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dc.angry.api.service.ServiceFinderProxy;
import com.dc.angry.api.service.external.ICustomerService;
import com.dc.angry.api.service.external.ICustomerService.CustomerInfo;
import com.dc.angry.base.task.Futures;
import com.dc.angry.host.Host;
import com.qiyukf.unicorn.api.Unicorn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QiyuCustomerServiceTest {
    private static final String CONFIG = "{\"plugin_servant_qiyu_overseas\":{\"appKey\":\"key-1\","
            + "\"templateId\":[{\"language\":\"default\",\"templateId\":5},{\"language\":\"en\",\"templateId\":9}],"
            + "\"robotId\":[{\"language\":\"fr\",\"robotId\":31},{\"language\":\"en\",\"robotId\":32}],"
            + "\"groupId\":[{\"language\":\"en\",\"groupId\":41}]}}";
    private Host host;

    @Before
    public void setUp() {
        Unicorn.userInfoFailCode = 0;
        Unicorn.initialized = false;
        Unicorn.openedTitle = null;
        host = new Host(Robolectric.buildActivity(Activity.class).setup().get(), CONFIG);
    }

    private ICustomerService start(String engineLanguage) throws Exception {
        host.engineLanguage = engineLanguage;
        host.start(Host.PROVIDERS[0]);
        return ServiceFinderProxy.findService(ICustomerService.class);
    }

    private static CustomerInfo player(String language, String uid) {
        CustomerInfo info = new CustomerInfo();
        info.language = language;
        info.uid = uid;
        info.roleName = "Knight";
        info.roleId = "r-7";
        info.serverId = "s-2";
        info.vip = "3";
        info.title = "Support";
        return info;
    }

    private static String row(String key) {
        for (Object row : JSON.parseArray(Unicorn.userInfo.data)) {
            if (key.equals(((JSONObject) row).getString("key"))) {
                return ((JSONObject) row).getString("value");
            }
        }
        return null;
    }

    @Test
    public void opensTheSupportWindowForAPlayer() throws Exception {
        ICustomerService service = start("en");
        assertEquals("key-1", Unicorn.appKey);
        assertEquals(9, Unicorn.options.templateId);
        assertTrue(Unicorn.initialized);

        service.showCustomer(player("en", "u-100"), null);
        assertEquals("en", Unicorn.language);
        assertEquals("u-100", Unicorn.userInfo.userId);
        assertEquals("Knight", row("roleName"));
        assertEquals("r-7", row("roleId"));
        assertEquals("s-2", row("serverId"));
        assertEquals("3", row("vip"));
        assertEquals("Support", Unicorn.openedTitle);
        assertEquals(3, Unicorn.openedSource.vipLevel);
        assertTrue(Unicorn.openedSource.robotFirst);
        assertEquals(32, Unicorn.openedSource.robotId);
        assertEquals(41, Unicorn.openedSource.groupId);
    }

    @Test
    public void languageRules() throws Exception {
        ICustomerService service = start("fr");
        assertEquals(5, Unicorn.options.templateId);

        service.showCustomer(player("", null), null);
        assertEquals("fr", Unicorn.language);
        assertEquals(host.getDcDeviceId(), Unicorn.userInfo.userId);
        assertEquals(31, Unicorn.openedSource.robotId);
        assertEquals(0, Unicorn.openedSource.groupId);

        service.showCustomer(player("zh-hk", "u-1"), null);
        assertEquals("zh", Unicorn.language);
        assertEquals("TW", Unicorn.country);
    }

    @Test
    public void userInfoFailures() throws Exception {
        ICustomerService service = start("en");
        Unicorn.userInfoFailCode = 701;
        service.showCustomer(player("en", "u-1"), null);
        assertEquals("Support", Unicorn.openedTitle);
        assertNotNull(Unicorn.userInfo);

        Unicorn.openedTitle = null;
        Unicorn.userInfoFailCode = 500;
        service.showCustomer(player("en", "u-1"), null);
        assertNull(Unicorn.userInfo);
        assertEquals("Support", Unicorn.openedTitle);
    }

    @Test
    public void unreadCountAndListener() throws Exception {
        ICustomerService service = start("en");
        List<Integer> heard = new ArrayList<>();
        service.registerUnreadCountListener(heard::add);
        Unicorn.setUnreadCount(4);
        assertEquals(List.of(4), heard);
        assertEquals(4, (int) Futures.of(service.getUnreadMsgCount(null)).get());
        service.registerUnreadCountListener(null);
        Unicorn.setUnreadCount(6);
        assertEquals(List.of(4), heard);
    }

    @Test
    public void imageLoaderLoadsALocalFile() throws Exception {
        start("en");
        File file = File.createTempFile("avatar", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Bitmap bitmap = Unicorn.imageLoader.loadImageSync("file://" + file.getPath(), 8, 6);
        assertEquals(8, bitmap.getWidth());
        assertEquals(6, bitmap.getHeight());
    }
}
