/*
 * Runs a logged-in investor through screens reached from home. It signs with a chosen bank, which
 * ends on a contract web page and a review status after refresh. It opens the risk page from the
 * to-sign list, reads profile data and changes the referral code. login() brings each test to a
 * home that already shows the sign button. pop() returns the showing popup's content or null, and
 * pickBank() taps a row in the bank picker inside that popup.
 */
package com.caltedex.yqdi.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.lib.data.DataItemDetail;
import com.android.lib.data.DataItemResult;
import com.android.lib.widge.list.DataListView;
import com.caltedex.yqdi.Host;
import com.caltedex.yqdi.R;
import com.caltedex.yqdi.business.userenter.ModifyPhoneActivity;
import com.caltedex.yqdi.pages.account.InfoManagerActivity;
import com.caltedex.yqdi.pages.account.ModifySeniorRefereesActivity;
import com.caltedex.yqdi.pages.account.SignConfirmActivity;
import com.caltedex.yqdi.pages.account.WaitContractActivity;
import com.caltedex.yqdi.pages.common.HomeMainActivity;
import com.caltedex.yqdi.ui.ShowWebPageActivity;
import com.caltedex.yqdi.views.CusPullToRefreshView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class SignJobTest {
    private final Host host = new Host();

    private void login() {
        host.login("13800138000");
        assertTrue(host.waitFor(HomeMainActivity.class));
        // Waiting for the sign button's text makes sure home has loaded its data before a test
        // taps anything.
        assertTrue(host.waitForText("立即签署"));
    }

    private static View pop() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Returns null when no popup was shown or the latest one is closed, so callers can assert
        // that nothing opened.
        return p != null && p.isShowing() ? p.getContentView() : null;
    }

    /** Taps the row of the open bank picker that shows this bank. */
    private void pickBank(String bank) {
        AdapterView<?> list = pop().findViewById(R.id.list_view);
        for (int i = 0; i < list.getCount(); i++)
            if (bank.equals(((DataItemDetail) list.getItemAtPosition(i)).getString("name"))) list.performItemClick(null, i, i);
        host.step();
    }

    @Test
    public void signWithChosenBankOpensContract() throws Exception {
        login();
        host.click("立即签署");
        assertTrue(host.waitFor(SignConfirmActivity.class));
        assertTrue(host.waitForText("北京朝阳支行"));
        // the investor's bank is not in the list, so it shows as free text; tapping it opens the picker
        assertEquals("中国工商银行", ((TextView) host.view(R.id.bank_name_edit)).getText().toString());
        View bankEdit = host.view(R.id.bank_name_edit);
        // The field gets a raw ACTION_UP touch at (1, 1) instead of a click.
        bankEdit.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        host.step();
        View picker = pop();
        // A–Z sections: a letter heads the first bank under it; "other bank" comes last
        assertEquals(Arrays.asList("B", "北京银行", "渤海银行", "G", "工商银行"), Host.texts(picker).subList(2, 7));
        AdapterView<?> banks = picker.findViewById(R.id.list_view);
        // The last list item is the free-text option.
        assertEquals("其他银行(需自行输入银行名称)", ((DataItemDetail) banks.getItemAtPosition(banks.getCount() - 1)).getString("name"));
        pickBank("建设银行");
        picker.findViewById(R.id.confirm_text).performClick();
        host.step();
        assertEquals("建设银行", ((TextView) host.view(R.id.bank_text)).getText().toString());
        // a card shorter than 15 digits is refused before anything is sent
        host.type(R.id.bank_card_edit, "62170000111122");
        host.click(R.id.save_button);
        assertEquals("请输入正确的银行卡号", Host.tip());
        // A refused card opens no confirm popup.
        assertTrue(pop() == null);
        host.type(R.id.bank_card_edit, "621700001111222");
        host.click(R.id.save_button);
        // The confirm popup repeats card, bank and branch before anything is sent.
        assertTrue(Host.texts(pop()).containsAll(Arrays.asList("621700001111222", "建设银行", "北京朝阳支行")));
        pop().findViewById(R.id.confirm_button).performClick();
        assertTrue(host.waitFor(ShowWebPageActivity.class));
        String url = host.top().getIntent().getStringExtra("url");
        // The contract page's URL is fetched for real, and the \A delimiter reads the whole body.
        // It must contain the chosen bank and card number, showing the server received them.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("建设银行 621700001111222"));
        }
        host.back();
        assertTrue(host.waitFor(HomeMainActivity.class));
        // pull to refresh: the signed record is now in review
        ((CusPullToRefreshView) host.view(R.id.cus_pulltorefreshview)).headerRefreshing();
        // On screen, the text right after the record number is its status, which must turn to the
        // review status.
        assertTrue(host.settle(() -> "审核中".equals(host.screenTexts().get(host.screenTexts().indexOf("WY2024001") + 1)), 15000));
    }

    @Test
    public void riskEvaluationOpensRiskPageFromToSignList() {
        login();
        host.menu("待签合同");
        assertTrue(host.waitFor(WaitContractActivity.class));
        ListView list = host.view(R.id.list_view);
        // Waits for at least two rows, since the second row is the one checked.
        assertTrue(host.settle(() -> list.getChildCount() > 1, 15000));
        assertTrue(Host.texts(list.getChildAt(1)).contains("稳盈二号")); // risk evaluation RQ01
        list.getChildAt(1).findViewById(R.id.to_sign).performClick();
        assertTrue(host.waitFor(ShowWebPageActivity.class));
        // The risk URL carries that row's product, record id and questionnaire type.
        assertTrue(host.top().getIntent().getStringExtra("url").endsWith("sign/riskresult?productId=P002&id=102&quesType=RQ01"));
    }

    @Test
    public void myInfoShowsInvestor() {
        login();
        host.menu("资料管理");
        assertTrue(host.waitFor(InfoManagerActivity.class));
        assertTrue(host.waitForText("6222020200112233445"));
        assertTrue(host.screenTexts().containsAll(Arrays.asList("王小明", "身份证", "110101199001011234", "13800138000", "中国工商银行", "北京朝阳支行", "法大大")));
        host.click("13800138000");
        assertTrue(host.waitFor(ModifyPhoneActivity.class));
    }

    @Test
    public void referrerCodeSavedAndShortOneRefused() {
        login();
        DataListView m = host.view(R.id.list_view);
        // The current menu data object is kept so a rebuilt one can be told apart by identity.
        DataItemResult menu = m.getListData();
        host.menu("修改邀请码");
        assertTrue(host.waitFor(ModifySeniorRefereesActivity.class));
        // Three characters are refused by length; five are accepted and return to home.
        host.type(R.id.referral_code_edit, "B20");
        host.click(R.id.save_button);
        assertEquals("请输入正确长度的推荐号", Host.tip());
        host.type(R.id.referral_code_edit, "B2002");
        host.click(R.id.save_button);
        assertTrue(host.waitFor(HomeMainActivity.class));
        assertEquals("修改成功", Host.tip());
        assertTrue(host.settle(() -> m.getListData() != menu, 15000)); // home rebuilt its menu from the user info
    }
}
