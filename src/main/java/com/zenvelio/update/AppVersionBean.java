/*
 * Read-only holder for an app update's version string, update file link and update notes, exposed
 * only through getters.
 */
package com.zenvelio.update;

/**
 * 版本信息
 */
public class AppVersionBean {
    /**版本号**/
    private String Version;
    /**更新文件链接**/
    private String Link;
    /**更新说明**/
    private String Remark;

    public String getVersion() {
        return Version;
    }

    public String getLink() {
        return Link;
    }

    public String getRemark() {
        return Remark;
    }
}
