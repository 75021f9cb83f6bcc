/*
 * Declares no fields or methods, so an instance carries no data of its own.
 */
package com.caltedex.api.yqd.entity.product;

public class ImageFileListResponseBean {
}
