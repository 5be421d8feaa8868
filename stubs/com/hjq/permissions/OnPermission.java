/*
 * Stand-in for the XXPermissions library's callback (com.hjq.permissions), which no registry this
 * project reaches serves in this form: written from MainActivity's use of it.
 */
package com.hjq.permissions;

import java.util.List;

public interface OnPermission {
    /** isAll is true when every permission asked for was granted. */
    void hasPermission(List<String> granted, boolean isAll);

    /** quick is true when the answer came without asking, because the user chose not to be asked again. */
    void noPermission(List<String> denied, boolean quick);
}
