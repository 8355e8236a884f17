/*
 * Registers QiyuCustomerService with the service framework as the ICustomerService implementation.
 * init returns one metadata entry whose getter comes from an InstanceProvider built on the
 * QiyuCustomerService constructor. The entry's findings name the three services the instance
 * depends on, and its hooks forward load, start and unload to the instance. Each finding carries a
 * factory that takes the instance and returns an Action1, which writes the found service into the
 * matching package-private field.
 */
package com.dc.angry.plugin_servant_qiyu_overseas;

import com.dc.angry.api.service.external.ICustomerService;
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

public class Provider$com$dc$angry$plugin_servant_qiyu_overseas$QiyuCustomerService implements IGenProvider {
  @Override
  public ServiceProviderMetadata[] init() {
    final InstanceProvider instanceProvider = new InstanceProvider(QiyuCustomerService::new);
    final List<ServiceFindingMetadata> findings = new ArrayList();
      // Each finding pairs a dependency type with a binder factory. Every binder casts its target
      // to QiyuCustomerService, so the framework must pass the object produced by this entry's
      // getter.
      findings.add(ServiceFindingMetadata.create("", IAndroidService.class, "" , o -> androidServiceBinder(o)));
      findings.add(ServiceFindingMetadata.create("", IDeviceService.class, "" , o -> deviceServiceBinder(o)));
      findings.add(ServiceFindingMetadata.create("", IPackageInnerService.class, "" , o -> packageInnerServiceBinder(o)));
    return new ServiceProviderMetadata[] {
      new ServiceProviderMetadata() {
        {
          this.path = "";
          this.serviceType = ICustomerService.class;
          this.extra = "";
          this.serviceGetter = instanceProvider::getSingleTon;
          this.initialType = InitialType.JUST;
          this.serviceFindings = findings;
            // The load hook reads the section keyed by the plugin name into a Config and hands it
            // to onServiceLoad. The start callbacks read that config, so load must come before
            // start.
            this.onLoadAction = (target, mgr) -> loadConfig(target, mgr);
            this.onStartAction = target -> startService(target);
            this.onUnloadAction = target -> unloadService(target);
        }
        // The cast and the Config class tie this hook to QiyuCustomerService. A section that
        // fastjson cannot map to Config's creator fails here, before the service starts.
        private static void loadConfig(Object target, IConfigManager mgr) {
          ((QiyuCustomerService) target).onServiceLoad(mgr.read("plugin_servant_qiyu_overseas", QiyuCustomerService.Config.class));
        }

          private static void startService(Object target) {
              ((QiyuCustomerService) target).onServiceStart();
          }

          private static void unloadService(Object target) {
              ((QiyuCustomerService) target).onServiceUnload();
          }
      }
    };
  }
    private static void bindAndroidService(Object target, IAndroidService value) {
        ((QiyuCustomerService) target).androidService = value;
    }
    /**
     * Returns a closure over target so the framework can supply the service later. The incoming
     * Object is cast to IAndroidService, so a value of any other type throws ClassCastException on
     * call. The device and package binders below follow the same pattern.
     */
    private static Action1 androidServiceBinder(Object target) {
        return value -> bindAndroidService(target, (IAndroidService) value);
    }
    private static void bindDeviceService(Object target, IDeviceService value) {
        ((QiyuCustomerService) target).deviceService = value;
    }
    private static Action1 deviceServiceBinder(Object target) {
        return value -> bindDeviceService(target, (IDeviceService) value);
    }
    private static Action1 packageInnerServiceBinder(Object target) {
        return value -> bindPackageInnerService(target, (IPackageInnerService) value);
    }
    private static void bindPackageInnerService(Object target, IPackageInnerService value) {
        ((QiyuCustomerService) target).mPackageInnerService = value;
    }
}
