/*
 * Compares a server-reported version with the installed one and shows either a forced or an
 * optional update dialog. It then downloads the new package behind a progress dialog and installs
 * it. showUpdateRemark stores the link in mDownUrl, and the later download and install steps read
 * that field, so it must run first. The class is also its own download callback: onProgress drives
 * the bar, onComplete installs the file, and onFailure shows a toast.
 */
package com.zenvelio.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.app.ThisAppApplication;
import com.app.utils.AppConfig;
import com.app.utils.DebugUntil;
import com.app.utils.StringUtil;
import com.zenvelio.download.CallBack;
import com.zenvelio.download.DownloadConfiguration;
import com.zenvelio.download.DownloadManager;
import com.zenvelio.download.core.DownloadException;
import com.zenvelio.download.util.FileUtils;

import java.io.File;
import java.lang.reflect.Field;

public class AppUpdateUtils implements CallBack {

    /**进度条**/
    private ProgressDialog mProgressDialog;
    /**对话框**/
    private AlertDialog.Builder mBuilder;
    /**更新文件链接**/
    private String mDownUrl;

    /**
     * 更新提示框
     *
     * @param result  服务器数据
     */
    public void showUpdateRemark(final AppVersionBean result, boolean isSilent,final Activity c) {
        if (result != null) {
            String version = result.getVersion();

            // Versions are split on dots and only parts 0 and 1 are compared, so each needs at
            // least two parts. E.g. server 2.3.1 vs local 2.2.5 forces the update, 2.2.6 vs 2.2.5
            // gives the optional dialog, and 2.2.5 vs 2.2.5 returns, with a toast unless isSilent.
            String[] temp = version.split("\\.");
            String[] ctemp = AppConfig.getVersionName().split("\\.");

            /**主版本号或次版本号不同时强制更新**/
            boolean isForced = false;
            // Stored before any early return, because the download and install steps read this
            // field later.
            mDownUrl = result.getLink();

            if (!temp[0].equals(ctemp[0]) || !temp[1].equals(ctemp[1])) {
                isForced = true;
            } else if (AppConfig.getVersionName().equals(version)) {
                if (!isSilent) {
                    DebugUntil.createInstance().toastStr("已经是最新版本了！");
                }
                return;
            }

            mBuilder = new AlertDialog.Builder(c);
            mBuilder.setTitle("新版本：V" + result.getVersion());
            mBuilder.setMessage(result.getRemark());
            // Not cancelable, so the user must choose one of the buttons.
            mBuilder.setCancelable(false);
            if (isForced) {
                mBuilder.setNegativeButton("立即更新", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // Setting the private mShowing flag of the dialog's superclass to
                            // false makes the dismissal that follows a button click skip this
                            // dialog, so the forced prompt stays on screen during the download; a
                            // reflection failure is only printed.
                            Field field = dialog.getClass()
                                    .getSuperclass().getDeclaredField(
                                            "mShowing");
                            field.setAccessible(true); // mShowing默认是private，要访问它获所有权
                            field.set(dialog, false);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        showUpdateProgress(c, true);
                    }
                });

                mBuilder.setPositiveButton("关闭程序", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Goes to the home screen, then kills this app's process.
                        Intent intenn = new Intent();
                        intenn.setAction(Intent.ACTION_MAIN);
                        intenn.addCategory(Intent.CATEGORY_HOME);
                        c.startActivity(intenn);
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                });

            } else {

                mBuilder.setNegativeButton("立即更新", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        showUpdateProgress(c, false);
                    }
                });

                mBuilder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            }
            mBuilder.create().show();
        }
    }

    /**
     * 更新进度条UI
     */
    private void showUpdateProgress(Context c, boolean isFouce) {
        // An empty link shows a toast and stops before any progress dialog or download.
        if (StringUtil.isEmptyString(mDownUrl)) {
            DebugUntil.createInstance().toastStr("更新文件损坏！");
            return;
        }

        mProgressDialog = new ProgressDialog(c);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setMessage("正在下载更新");
        mProgressDialog.setCanceledOnTouchOutside(false);
        // Forced updates cannot be cancelled. Otherwise, cancelling closes only the dialog, and
        // nothing here stops the download.
        if (isFouce) {
            mProgressDialog.setCancelable(false);
        }
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DebugUntil.createInstance().toastStr("后台下载跟新程序！");
            }
        });

        mProgressDialog.show();

        setDownLoadConfigration();
    }

    /**
     * 设置下载配置
     */
    private void setDownLoadConfigration() {
        // Re-initialises the DownloadManager singleton on each call with the default download
        // directory and up to ten threads, then passes this object in as the callback.
        DownloadConfiguration configuration = new DownloadConfiguration(ThisAppApplication.getInstance().getApplicationContext());
        /**设置下载文件的存储路径**/
        configuration.setDownloadDir(FileUtils.getDefaultDownloadDir(ThisAppApplication.getInstance().getApplicationContext()));
        /**设置同时执行的最大线程数**/
        configuration.setMaxThreadNum(10);
        /**初始化**/
        DownloadManager.getInstance().init(configuration);

        /**下载**/
        DownloadManager.getInstance().download(
                AppConfig.getFileName(mDownUrl),
                mDownUrl,
                FileUtils.getDefaultDownloadDir(ThisAppApplication.getInstance().getApplicationContext()),
                this
        );
    }

    /**
     * Start, connect, pause and cancel events need no UI here, so these stay empty.
     */
    @Override
    public void onDownloadStart() {

    }

    @Override
    public void onConnected(int total, boolean isRangeSupport) {
    }

    @Override
    public void onProgress(int finished, int total, int progress) {
        if (mProgressDialog != null) {
            mProgressDialog.setMax(total);
            // The bar's maximum is the byte total, and its value is scaled from the percentage;
            // e.g. total 2000 with progress 25 sets 500 of 2000.
            mProgressDialog.setProgress((int) (total * (progress / 100f)));
        }

    }

    @Override
    public void onComplete() {
        // Installs the file found under the same directory, and with the same name derived from
        // mDownUrl, that were given to the download call.
        mProgressDialog.dismiss();
        /**安装App**/
        AppConfig.Instanll(new File(FileUtils.getDefaultDownloadDir(ThisAppApplication.getInstance().getApplicationContext())
                + "/"
                + AppConfig.getFileName(mDownUrl)));
    }

    @Override
    public void onDownloadPause() {

    }

    @Override
    public void onDownloadCancel() {

    }

    @Override
    public void onFailure(DownloadException e) {
        // Relies on showUpdateProgress having created the progress dialog before the download
        // started.
        mProgressDialog.dismiss();
        DebugUntil.createInstance().toastStr("更新下载失败！");
    }

}
