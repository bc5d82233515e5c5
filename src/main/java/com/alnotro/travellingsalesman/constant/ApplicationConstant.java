package com.alnotro.travellingsalesman.constant;

/**
 * Constants shared across the application
 */
public class ApplicationConstant {

    // the order gives the int that callers pass to BaseActivity.checkUsesPermission
    public enum PERMISSION {
        LOCATIONPERMISSTION, CAMERAPERMISSION, STORAGE_PERMISSION
    }

    // pjp user filter of the retailer list: ALL, or the name of one allocated user
    public enum PJPUSER {
        ALL
    }
}
