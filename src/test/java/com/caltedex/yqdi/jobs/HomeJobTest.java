package com.caltedex.yqdi.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.caltedex.yqdi.Host;
import com.caltedex.yqdi.R;
import com.caltedex.yqdi.business.userenter.RealNameActivity;
import com.caltedex.yqdi.pages.account.ContractRecordActivity;
import com.caltedex.yqdi.pages.common.HomeMainActivity;
import com.caltedex.yqdi.ui.ShowWebPageActivity;
import com.caltedex.yqdi.views.CusPullToRefreshView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeJobTest {
    private final Host host = new Host();

    @Test
    public void homeShowsRecordsAndThisMonthsPayouts() {
        host.login("13800138000");
        assertTrue(host.waitFor(HomeMainActivity.class));
        // to sign (02), in review (06), refused (07) with its reason; this month's payouts, amounts without decimals
        List<String> want = Arrays.asList("稳盈一号", "立即签署", "稳盈五号", "签约审核中，请耐心等待", "稳盈六号",
                "银行卡户名与投资人姓名不一致，请核对后重新签约", "重新签约", "2,000,000元", "800,000元");
        assertTrue(host.settle(() -> host.screenTexts().containsAll(want), 15000));
        List<String> t = host.screenTexts();
        assertFalse(t.contains("安享一号")); // 04/05 records stay off the pager
        assertEquals(3, t.stream().filter(s -> s.endsWith("元") && s.contains(",")).count()); // days 15 and 28 only
        // a refresh that fails while the third card is selected leaves the one placeholder card
        ViewPager pager = host.view(R.id.viewpager);
        pager.setCurrentItem(2);
        Host.server.stop();
        ((CusPullToRefreshView) host.view(R.id.cus_pulltorefreshview)).headerRefreshing();
        assertTrue(host.settle(() -> pager.getAdapter().getCount() == 1, 15000));
    }

    @Test
    public void recordsPageAndViewContract() {
        host.login("13800138000");
        assertTrue(host.waitFor(HomeMainActivity.class));
        host.menu("合同记录");
        assertTrue(host.waitFor(ContractRecordActivity.class));
        ListView list = host.view(R.id.list_view);
        assertTrue(host.settle(() -> list.getCount() == 20, 15000)); // a full first page
        for (int p = 0; p < 19; p++) { // scrolled row by row, a signed row in a view reused from another status keeps 查看协议
            list.setSelection(p);
            host.step();
            for (int i = 0; i < list.getChildCount(); i++)
                if (Host.texts(list.getChildAt(i)).contains("已签约"))
                    assertTrue(list.getChildAt(i).findViewById(R.id.right_button1).isShown());
        }
        list.setSelection(3);
        host.step();
        rowButton(list, "稳盈六号", R.id.right_button1).performClick(); // refused: the reason
        assertTrue(host.screenTexts().contains("银行卡户名与投资人姓名不一致，请核对后重新签约"));
        Host.dialog().dismiss();
        list.setSelection(19); // scrolled to its end, the list loads page 2
        assertTrue(host.settle(() -> list.getCount() == 21, 15000));
        list.setSelection(20);
        host.step();
        rowButton(list, "安享27号", R.id.right_button1).performClick(); // signed: view contract
        assertTrue(host.waitFor(ShowWebPageActivity.class));
        assertTrue(host.top().getIntent().getStringExtra("url").endsWith("h5/contract/HT2170001"));
    }

    /** A button of the shown row with this title (row buttons are not the row's own click). */
    private View rowButton(ListView list, String title, int id) {
        for (int i = 0; i < list.getChildCount(); i++)
            if (Host.texts(list.getChildAt(i)).contains(title)) {
                View b = list.getChildAt(i).findViewById(id);
                assertTrue(b.isShown());
                return b;
            }
        throw new AssertionError(title);
    }

    @Test
    public void noRecordsShowsPlaceholderAndEmptyRow() {
        host.login("13900139000");
        assertTrue(host.waitFor(RealNameActivity.class));
        host.type(R.id.real_name_edit, "李四");
        host.type(R.id.id_code_edit, "110101199003071234");
        host.click(R.id.next_layout);
        assertTrue(host.waitFor(HomeMainActivity.class));
        assertTrue(host.waitForText("暂无待签约产品"));
        assertTrue(host.waitForText("近期暂无回款"));
        host.click("查看合同记录");
        assertTrue(host.waitFor(ContractRecordActivity.class));
        assertTrue(host.waitForText("暂无记录"));
    }
}
