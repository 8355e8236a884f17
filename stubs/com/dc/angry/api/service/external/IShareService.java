/* Stand-in for the host service framework (no registry serves it): only what the plug-ins call. */
package com.dc.angry.api.service.external;

import com.dc.angry.base.task.ITask;

public interface IShareService {
    ITask<String> share(ShareInfo info);

    class ShareInfo {
        public String shareType;
        /** For an image share, the path of the image file. */
        public String shareData;
        public int shareScene;
    }

    class ShareEx extends RuntimeException {
        private final int code;
        private final Integer pluginCode;

        public ShareEx(int code, Integer pluginCode) {
            super("share failed (" + code + (pluginCode == null ? "" : "-" + pluginCode) + ")");
            this.code = code;
            this.pluginCode = pluginCode;
        }

        public int getCode() {
            return code;
        }

        public Integer getPluginCode() {
            return pluginCode;
        }
    }

    enum ShareExFactory {
        SHARE_THIRD_CANCEL(812001);

        private final int code;

        ShareExFactory(int code) {
            this.code = code;
        }

        public ShareEx create() {
            return new ShareEx(code, null);
        }
    }
}
