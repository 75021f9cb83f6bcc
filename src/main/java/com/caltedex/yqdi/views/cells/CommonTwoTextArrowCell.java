/*
 * Renders a list row whose two texts come from the item's "left" and "right" fields. Two boolean
 * flags set its look: "hasClick" picks a touch-feedback background over plain white, and
 * "hasArrow" shows or removes the arrow image.
 */
package com.caltedex.yqdi.views.cells;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.widge.list.DataListCell;
import com.caltedex.yqdi.R;

public class CommonTwoTextArrowCell extends DataListCell {

    private RelativeLayout layout;
    private TextView leftText;
    private TextView rightText;
    private ImageView image;

    @Override
    public int getCellViewLayoutID() {
        return R.layout.cell_layout_common_info_item;
    }

    @Override
    public void bindView() {
        // These views are looked up once here, and bindData uses them without null checks, so each
        // ID must exist in the layout.
        layout = (RelativeLayout) findViewById(R.id.layout);
        leftText = (TextView) findViewById(R.id.left_text);
        rightText = (TextView) findViewById(R.id.right_text);
        image = (ImageView) findViewById(R.id.image_arrow);
    }

    @Override
    public void bindData() {
        leftText.setText(mDetail.getString("left"));
        rightText.setText(mDetail.getString("right"));

        // Both branches set the background, so a row's look follows only its own flag.
        if (mDetail.getBoolean("hasClick")) {
            layout.setBackgroundResource(R.drawable.common_bg_white_touch_grey);
        } else {
            layout.setBackgroundResource(R.color.white);
        }

        if (mDetail.getBoolean("hasArrow")) {
            image.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so a hidden arrow also gives up its space in the row.
            image.setVisibility(View.GONE);
        }
    }
}
