/*
 * Runs a share dialog that lists the installed share providers and routes the user's pick to the
 * matching IShareService. share builds a task whose awaiter is completed only when the dialog
 * reports onCancel. Item clicks translate the item name into a provider name and scene, start that
 * provider's share and park its outcome in mShareSuccessType or mThrowable; onCancel then turns
 * the parked state into the task result. These three fields and the cached shareList live on the
 * shared service instance and persist across calls, while the injected services must be bound
 * before share is called.
 */
package com.dc.plugin_s_dianchu.core;

import android.text.TextUtils;

import com.dc.angry.api.service.ServiceFinderProxy;
import com.dc.angry.api.service.external.IDCShareService;
import com.dc.angry.api.service.external.IDeviceService;
import com.dc.angry.api.service.external.IPackageService;
import com.dc.angry.api.service.external.IShareService;
import com.dc.angry.api.service.internal.IAndroidService;
import com.dc.angry.api.service.internal.IPackageInnerService;
import com.dc.angry.base.apt.ano.ServiceProvider;
import com.dc.angry.base.task.IAwait;
import com.dc.angry.base.task.ITask;
import com.dc.angry.base.task.Tasker;
import com.dc.angry.base.task.api.IDisposable;
import com.dc.plugin_s_dianchu.R;
import com.dc.plugin_s_dianchu.ShareSdkLauncher;
import com.dc.plugin_s_dianchu.util.ToastHelper;

import java.util.ArrayList;
import java.util.List;

@ServiceProvider(IDCShareService.class)
public class DCShareService implements IDCShareService {

    /**
     * The public dependency fields are assigned by the provider class after the service instance
     * is created.
     */
    public IAndroidService mAndroidService;//android服务

    public IDeviceService mDeviceService;

    public IPackageInnerService innerService;

    private List<String> shareList; // 获取到的用于展示的平台名称

    /**
     * mShareSuccessType and mThrowable carry the last share result from the await callbacks to
     * onCancel. They are cleared once reported, and when a share starts.
     */
    String mShareSuccessType;
    Throwable mThrowable;

    /**
     * Set by a click so onCancel can tell a dialog closed after a pick from one closed without any
     * pick.
     */
    boolean isClickedItem;

    @Override
    public ITask<String> share(IShareService.ShareInfo info) {
        // Read on the caller's thread before any task exists, so a failed orientation lookup
        // throws from share itself instead of failing the task.
        final int screenOrientation = innerService.getScreenOrientation();
        if (screenOrientation == -404) {
            throw new IllegalArgumentException("get screen orientation failed");
        }
        // The awaiter captured here outlives this lambda; only onCancel completes it.
        return Tasker.empty().hookMap((value, awaiter) -> {
            // Reset for every share, because onCancel branches on them; a result that came back
            // after the last dialog closed belongs to no later share.
            isClickedItem = false;
            mShareSuccessType = "";
            mThrowable = null;
            ShareSdkLauncher.getInstance().launch(
                    mAndroidService.getActivity(),
                    getShareList(info.shareType),
                    info.shareData,
                    innerService.getEngineLanguage(),
                    screenOrientation,
                    new ShareCallback() {
                        @Override
                        public void requestPermissions(List<String> permission, PermissionCallback callback) {
                            // Passes the device service's permission result straight to the
                            // launcher's callback.
                            mDeviceService.requestPermission(permission, callback::isGranted);
                        }

                        @Override
                        public void onShareItemClicked(String shareItemName) {
                            isClickedItem = true;
                            // The "download" item is handled by the launcher; returning with
                            // isClickedItem already true makes a later onCancel report "0".
                            if ("download".equals(shareItemName)) {
                                return;
                            }
                            String serviceName;
                            // Split items share one provider and differ by scene, e.g. "qq_zone"
                            // goes to provider "qq" with shareScene 1 and "qq" with 0; unknown
                            // names pass through unchanged and leave shareScene as the caller's
                            // ShareInfo last had it.
                            if ("weixin_friend".equals(shareItemName)) {
                                serviceName = "weixin";
                                info.shareScene = 1;
                            } else if ("weixin".equals(shareItemName)) {
                                serviceName = "weixin";
                                info.shareScene = 0;
                            } else if ("qq".equals(shareItemName)) {
                                serviceName = "qq";
                                info.shareScene = 0;
                            } else if ("qq_zone".equals(shareItemName)) {
                                serviceName = "qq";
                                info.shareScene = 1;
                            } else if ("tencent_weixin".equals(shareItemName)) {
                                serviceName = shareItemName;
                                info.shareScene = 0;
                            } else if ("yyb_weixin_friend".equals(shareItemName)) {
                                serviceName = "tencent_weixin";
                                info.shareScene = 1;
                            } else if ("tencent_qq".equals(shareItemName)) {
                                serviceName = shareItemName;
                                info.shareScene = 0;
                            } else if ("yyb_qq_zone".equals(shareItemName)) {
                                serviceName = "tencent_qq";
                                info.shareScene = 1;
                            } else {
                                serviceName = shareItemName;
                            }

                            // Looks up the provider registered under the mapped name; with none
                            // found, only a toast is shown and onCancel later reports "0".
                            IShareService shareService = ServiceFinderProxy.findService(IShareService.class, serviceName);
                            if (shareService == null) {
                                ToastHelper.showToast("The social login does not exist", mAndroidService.getActivity());
                                return;
                            }
                            isClickedItem = true;
                            // Neither callback completes the task; each only records the outcome
                            // for onCancel to report.
                            shareService.share(info).await(new IAwait<String>() {
                                @Override
                                public void onSubscribe(IDisposable d) {
                                }

                                @Override
                                public void onSuccess(String shareType) {
                                    setShareSuccessType(shareType);
                                }

                                public void setShareSuccessType(String shareSuccessType) {
                                    mShareSuccessType = shareSuccessType;
                                }

                                @Override
                                public void onError(Throwable th) {
                                    if (th instanceof IShareService.ShareEx) {
                                        int shareCode = ((IShareService.ShareEx) th).getCode();
                                        // A null plugin code counts as 0, so either code alone can
                                        // select a branch below.
                                        int sharePluginCode = ((IShareService.ShareEx) th).getPluginCode() == null ? 0 : ((IShareService.ShareEx) th).getPluginCode();
                                        if (sharePluginCode == 812006 || shareCode == 812006) {
                                            ToastHelper.showToast(R.string.share_sdk_app_not_install, mAndroidService.getActivity());
                                        } else if (sharePluginCode == 812001 || sharePluginCode == 907003 || shareCode == 812001 || shareCode == 907003) {
                                            // 这些错误码不弹提示

                                        } else if (shareCode == 812002 || sharePluginCode == 812002) {
                                            ToastHelper.showToast(R.string.share_sdk_file_not_find, mAndroidService.getActivity());
                                        } else {
                                            // Builds a code suffix for the toast, e.g. code 1 with
                                            // plugin code 2 gives "(1-2)", and with no plugin code
                                            // gives "(1)".
                                            StringBuilder shareFailedString = new StringBuilder("(");
                                            shareFailedString.append(((IShareService.ShareEx) th).getCode());
                                            if (((IShareService.ShareEx) th).getPluginCode() != null) {
                                                shareFailedString.append("-");
                                                shareFailedString.append(((IShareService.ShareEx) th).getPluginCode());
                                            }
                                            shareFailedString.append(")");
                                            ToastHelper.showToast(R.string.share_sdk_share_failed, shareFailedString.toString(), mAndroidService.getActivity());
                                        }
                                    }
                                    // Every error is recorded, including ones that are not ShareEx
                                    // and so show no toast.
                                    mThrowable = th;
                                }
                            });
                        }

                        @Override
                        public void onCancel() {
                            // The order is: stored success type, then stored error, then "0" if
                            // an item was clicked and no result came back yet, then
                            // SHARE_THIRD_CANCEL.
                            if (isClickedItem && TextUtils.isEmpty(mShareSuccessType) && mThrowable == null) {
                                // A click whose share has not reported yet still resolves the
                                // task, with "0".
                                awaiter.onSuccess("0");
                            } else {
                                if (!TextUtils.isEmpty(mShareSuccessType)) {
                                    awaiter.onSuccess(mShareSuccessType);
                                    mShareSuccessType = "";
                                } else if (mThrowable != null) {
                                    awaiter.onError(mThrowable);
                                    mThrowable = null;
                                } else {
                                    mShareSuccessType = "";
                                    awaiter.onError(IShareService.ShareExFactory.SHARE_THIRD_CANCEL.create());
                                }
                            }
                        }
                    });
        }).toTask();
    }


    /**
     * Builds the item list once from the package service's "ShareService" providers and reuses the
     * same list object afterwards. Each later call only drops "download" and re-adds it for
     * "image", e.g. providers [weixin, qq] with "image" give [weixin, qq, weixin_friend, qq_zone,
     * download], and a later non-image call leaves the first four.
     */
    private List<String> getShareList(String shareType) {
        if (shareList == null) {
            shareList = new ArrayList<>();
        }
        if (shareList.size() > 0) {
            // Only one "download" entry is ever added per call, so removing the first occurrence
            // clears it.
            shareList.remove("download");
            if ("image".equals(shareType)) {
                shareList.add("download");
            }
            return shareList;
        }
        IPackageService packageService = ServiceFinderProxy.findService(IPackageService.class);
        if (packageService == null) {
            // With no package service or no providers, the empty list is returned and stays empty,
            // so the next call retries the lookup.
            return shareList;
        }
        List<String> providers = packageService.getServiceProviders("ShareService");
        if (providers == null || providers.size() == 0) {
            return shareList;
        }
        shareList.clear();
        shareList.addAll(providers);

        // Each extra entry is a second item for a provider already listed and is mapped back to it
        // in onShareItemClicked.
        if (shareList.contains("weixin")) {
            shareList.add("weixin_friend");
        }
        if (shareList.contains("qq")) {
            shareList.add("qq_zone");
        }
        if (shareList.contains("tencent_weixin")) {
            shareList.add("yyb_weixin_friend");
        }
        if (shareList.contains("tencent_qq")) {
            shareList.add("yyb_qq_zone");
        }
        if ("image".equals(shareType)) {
            shareList.add("download");
        }
        return shareList;
    }
}
