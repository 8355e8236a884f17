/*
 * Registers TranslateService with the service framework as the ITranslateService provider. init
 * returns one metadata record whose getter always hands out the same lazily built instance. A
 * finding record asks the framework for IAndroidService, and the Action1 built by
 * bindAndroidService writes the found service into the instance's mAndroidService field. The load,
 * start and unload hooks cast the instance and forward to its lifecycle methods, so configuration
 * reaches TranslateService only through loadConfig.
 */
package com.dc.angry.plugin_t_translate;

import com.dc.angry.api.service.external.ITranslateService;
import com.dc.angry.api.service.internal.IAndroidService;
import com.dc.angry.base.apt.api.IGenProvider;
import com.dc.angry.base.apt.meta.ServiceFindingMetadata;
import com.dc.angry.base.apt.meta.ServiceProviderMetadata;
import com.dc.angry.base.arch.action.Action1;
import com.dc.angry.base.config.IConfigManager;
import com.dc.angry.base.global.InitialType;
import com.dc.angry.base.global.InstanceProvider;

import java.util.ArrayList;
import java.util.List;

public class Provider$com$dc$angry$plugin_t_translate$TranslateService implements IGenProvider {
    @Override
    public ServiceProviderMetadata[] init() {
        // Every call through serviceGetter returns the single instance held here, so the lifecycle
        // hooks and the injected field all act on one object.
        InstanceProvider ip = new InstanceProvider<>(TranslateService::new);
        List<ServiceFindingMetadata> findings = new ArrayList<>();
        // The Action1 returned for the instance is what assigns the found IAndroidService; without
        // this finding mAndroidService stays null and onServiceStart fails.
        findings.add(ServiceFindingMetadata.create("", IAndroidService.class, "", o -> bindAndroidService(o)));
        return new ServiceProviderMetadata[]{new ServiceProviderMetadata() {
            {
                path = "";
                serviceType = ITranslateService.class;
                extra = "";
                serviceGetter = () -> ip.getSingleTon();
                initialType = InitialType.JUST;
                serviceFindings = findings;
                // Reads the "plugin_t_translate" section into TranslateService.Config before
                // start, which needs config.timeOut.
                onLoadAction = (o, manager) -> loadConfig(o, manager);
                onStartAction = o -> startService(o);
                onUnloadAction = o -> unloadService(o);
            }

            private static void loadConfig(Object o, IConfigManager manager) {
                ((TranslateService) o).onServiceLoad(manager.read("plugin_t_translate", TranslateService.Config.class));
            }

            private static void startService(Object o) {
                ((TranslateService) o).onServiceStart();
            }

            private static void unloadService(Object o) {
                ((TranslateService) o).onServiceUnload();
            }
        }};
    }

    private static void setAndroidService(Object o, IAndroidService mAndroidService) {
        ((TranslateService) o).mAndroidService = mAndroidService;
    }

    /**
     * Builds the callback the framework invokes with the found service, casting it to
     * IAndroidService before assignment.
     */
    private static Action1 bindAndroidService(Object o) {
        return service -> setAndroidService(o, (IAndroidService) service);
    }
}
