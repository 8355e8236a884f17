/*
 * Registers DCShareService as the IDCShareService provider with a single lazily built instance.
 * Three finding records request IAndroidService, IDeviceService and IPackageInnerService, and each
 * bind method returns an Action1 that casts the found service and stores it in the matching public
 * field of the instance. The load, start and unload hooks are empty, so the service gets no
 * configuration and has no lifecycle work; all its state comes from these injected fields.
 */
package com.dc.plugin_s_dianchu.core;

import com.dc.angry.api.service.external.IDCShareService;
import com.dc.angry.api.service.external.IDeviceService;
import com.dc.angry.api.service.internal.IAndroidService;
import com.dc.angry.api.service.internal.IPackageInnerService;
import com.dc.angry.base.apt.api.IGenProvider;
import com.dc.angry.base.apt.meta.ServiceFindingMetadata;
import com.dc.angry.base.apt.meta.ServiceProviderMetadata;
import com.dc.angry.base.arch.action.Action1;
import com.dc.angry.base.config.IConfigManager;
import com.dc.angry.base.global.InitialType;
import com.dc.angry.base.global.InstanceProvider;

import java.util.ArrayList;
import java.util.List;

public class Provider$com$dc$plugin_s_dianchu$core$DCShareService implements IGenProvider {
    @Override
    public ServiceProviderMetadata[] init() {
        // serviceGetter returns this one instance every time, so the injected fields and
        // DCShareService's cached share list belong to one shared object.
        InstanceProvider ip = new InstanceProvider<>(DCShareService::new);
        List<ServiceFindingMetadata> findings = new ArrayList<>();
        // Each finding pairs a service type with the binder that fills one field; share needs all
        // three bound before it is called.
        findings.add(ServiceFindingMetadata.create("", IAndroidService.class, "", o -> bindAndroidService(o)));
        findings.add(ServiceFindingMetadata.create("", IDeviceService.class, "", o -> bindDeviceService(o)));
        findings.add(ServiceFindingMetadata.create("", IPackageInnerService.class, "", o -> bindInnerService(o)));
        return new ServiceProviderMetadata[]{new ServiceProviderMetadata() {
            {
                path = "";
                serviceType = IDCShareService.class;
                extra = "";
                serviceGetter = () -> ip.getSingleTon();
                initialType = InitialType.JUST;
                serviceFindings = findings;
                onLoadAction = (o, manager) -> loadConfig(o, manager);
                onStartAction = o -> startService(o);
                onUnloadAction = o -> unloadService(o);
            }

            // The hooks do nothing, but they are still set because the metadata expects load,
            // start and unload actions.
            private static void loadConfig(Object o, IConfigManager manager) {
            }

            private static void startService(Object o) {
            }

            private static void unloadService(Object o) {
            }
        }};
    }

    private static void setAndroidService(Object o, IAndroidService mAndroidService) {
        ((DCShareService) o).mAndroidService = mAndroidService;
    }

    /**
     * Each bind method returns a callback that takes the found service and stores it through the
     * setter just above it.
     */
    private static Action1 bindAndroidService(Object o) {
        return service -> setAndroidService(o, (IAndroidService) service);
    }

    private static void setDeviceService(Object o, IDeviceService mDeviceService) {
        ((DCShareService) o).mDeviceService = mDeviceService;
    }

    private static Action1 bindDeviceService(Object o) {
        return service -> setDeviceService(o, (IDeviceService) service);
    }

    private static void setInnerService(Object o, IPackageInnerService innerService) {
        ((DCShareService) o).innerService = innerService;
    }

    /**
     * Fills innerService, which share reads for screen orientation and engine language.
     */
    private static Action1 bindInnerService(Object o) {
        return service -> setInnerService(o, (IPackageInnerService) service);
    }
}
