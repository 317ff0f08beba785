/*
 * Plain constants, without fields or behaviour of their own.
 */
package com.dalrafen.smartkitchen.utils;

/**
 * What a share sheet shares; it decides the entries offered and what a tap does
 * (see ShareDialogUtils and ShareBoard).
 */
public enum ShareType {
    SHARE_IMAGE, PERSON_MAIN_PAGE, SHARE_DIARY, SHARE_PERSONAL_PAGE, SHARE_ACP, SHARE_CB
}
