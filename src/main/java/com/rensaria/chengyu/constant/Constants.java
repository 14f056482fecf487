/*
 * Holds string key constants, grouped under SharePre, including the first-install flag key.
 */
package com.rensaria.chengyu.constant;

public class Constants {

    public interface SharePre {
        String FIRST_APP_INSTALL = "first_app_install";//是否是第一次安装app
    }
}
