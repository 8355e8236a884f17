/* Stand-in for the host service framework (no registry serves it): only what the plug-ins call. */
package com.dc.angry.api.service.external;

import com.dc.angry.base.task.ITask;

public interface ITranslateService {
    ITask<String> translate(String text, String oriLang, String aimLang);

    enum TranslateFactory {
        Translate_ERROR;

        public RuntimeException create(int code) {
            return new RuntimeException(name() + " " + code);
        }

        public RuntimeException create(Throwable cause) {
            return new RuntimeException(name(), cause);
        }
    }
}
