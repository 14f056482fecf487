/*
 * Reports a permission request as granted permissions or as the denied ones.
 */
package com.rensaria.earn.listener;

import java.util.List;

public interface OnEarnPermissionListener {

    void onPermissionOK(List<String> permissions);

    void onPermissionFailed(List<String> denyPermissions);
}
