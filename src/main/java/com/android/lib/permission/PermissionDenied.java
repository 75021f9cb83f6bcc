/*
 * Marks a no-argument method that PermissionUtil invokes by reflection when a permission request
 * with the matching requestCode is refused.
 */
package com.android.lib.permission;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 权限申请失败注解
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PermissionDenied {
    abstract int requestCode();
}
