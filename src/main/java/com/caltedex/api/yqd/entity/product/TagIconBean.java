package com.caltedex.api.yqd.entity.product;

import java.util.HashMap;

/**
 * One product tag. Its field names are not known, so it keeps every field the server sends, and
 * ProductListResponseBean writes them back out as JSON unchanged.
 */
public class TagIconBean extends HashMap<String, Object> {
}
