/* Stand-in for the host service framework (no registry serves it): only what the plug-ins call. */
package com.dc.angry.base.apt.meta;

import com.dc.angry.base.arch.action.Action1;
import com.dc.angry.base.config.IConfigManager;
import com.dc.angry.base.global.InitialType;

import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Supplier;

public class ServiceProviderMetadata {
    public String path;
    public Class<?> serviceType;
    public String extra;
    public Supplier<Object> serviceGetter;
    public InitialType initialType;
    public List<ServiceFindingMetadata> serviceFindings;
    public BiConsumer<Object, IConfigManager> onLoadAction;
    public Action1<Object> onStartAction;
    public Action1<Object> onUnloadAction;
}
