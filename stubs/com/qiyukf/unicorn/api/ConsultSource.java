/* Stand-in for the Qiyu customer-service SDK (no registry serves it; its server is not rebuilt): only what the plug-in calls. */
package com.qiyukf.unicorn.api;

public class ConsultSource {
    public final String uri;
    public final String title;
    public final String custom;
    public int vipLevel;
    public boolean robotFirst;
    public long robotId;
    public long groupId;

    public ConsultSource(String uri, String title, String custom) {
        this.uri = uri;
        this.title = title;
        this.custom = custom;
    }
}
