/*
 * Serializable shape of an upgrade reply: a code and a message, plus a nested inner class with app
 * code, version, update path and package name.
 */
package com.belnerel.sport.bean;

import java.io.Serializable;

public class Upgrade implements Serializable {

    public int code;

    public String msg;

    public UpdateInfo update_info;

    public class UpdateInfo implements Serializable {

        public int appCode;

        public String appVersion;

        public String updatePath;
        public String packageName;
    }
}
