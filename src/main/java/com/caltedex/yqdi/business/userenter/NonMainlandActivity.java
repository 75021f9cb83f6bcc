/*
 * Collects identity details from users outside the mainland in three fragment steps inside
 * R.id.register_content: choosing a location, entering papers, and picking a card type. Data
 * gathered so far travels forward as string arguments, four values into the papers step and nine
 * into the card-type step. The activity owns one PhotoPiker, created before the first step is
 * shown. It hands the PhotoPiker out through getPhotoPiker and forwards activity results to it.
 * Permission results go on to whichever step is visible, and title progress moves through 25, 50
 * and 75 forward and back with the steps.
 */
package com.caltedex.yqdi.business.userenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.android.lib.misc.BasicActivity;
import com.android.lib.permission.AppPermission;
import com.caltedex.yqdi.R;
import com.caltedex.yqdi.business.userenter.fragment.CardTypeFragment;
import com.caltedex.yqdi.business.userenter.fragment.ChooseLocalFragment;
import com.caltedex.yqdi.business.userenter.fragment.InlandPapersFragment;
import com.caltedex.yqdi.ui.YqdBasicActivity;
import com.caltedex.yqdi.views.AppLoginTitleView;
import com.caltevel.android.publibrary.photopiker.PhotoPiker;

public class NonMainlandActivity extends YqdBasicActivity {
    public static final String CHOOSE_LOCAL = "CHOOSE_LOCAL";
    public static final String INLAND_PAPERS = "INLAND_PAPERS";
    public static final String CARD_TYPE = "CARD_TYPE";

    public AppLoginTitleView appLoginTitleView;
    /**
     * Created in initView, so it is null until setupViews has run; onActivityResult calls into it
     * without a null check.
     */
    public PhotoPiker photoPiker;

    public static void showPage(BasicActivity activity) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        intent.setClass(activity, NonMainlandActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    protected void onInitParams(Bundle savedInstanceState) {

    }

    @Override
    protected void refreshStatusBarColor() {
        setStatusBarTintResource(R.color.white);
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_page_non_mainland);
        appLoginTitleView = findViewById(R.id.app_title);
        initView();
    }

    private void initView() {
        // Built before the first fragment is shown, so any step can already fetch it through
        // getPhotoPiker.
        photoPiker=new PhotoPiker(this);
        switchChooseLocalFragment();
    }

    public void setPageProgress(int progress) {
        appLoginTitleView.setProgress(progress);
    }

    public void switchChooseLocalFragment() {
        setPageProgress(1 * 100 / 4);
        Fragment fragment = getFragment(CHOOSE_LOCAL);
        if (fragment == null) {
            fragment = new ChooseLocalFragment();
            fragment.setArguments(new Bundle());
        }
        switchFragment(CHOOSE_LOCAL, R.id.register_content, fragment);
    }

    /**
     * Arguments are filled only for a newly built fragment; a reused papers fragment keeps the
     * values it was first created with. Each string is stored as given, including null.
     */
    public void switchInlandPapersFragment(String areaType,String name,String sex,String birthday) {
        setPageProgress(2 * 100 / 4);
        Fragment fragment = getFragment(INLAND_PAPERS);
        if (fragment == null) {
            fragment = new InlandPapersFragment();
            Bundle bundle = new Bundle();
            bundle.putString("areaType", areaType);
            bundle.putString("name", name);
            bundle.putString("sex", sex);
            bundle.putString("birthday", birthday);
            fragment.setArguments(bundle);
        }
        switchFragment(INLAND_PAPERS, R.id.register_content, fragment);
    }

    /**
     * Carries the four earlier values forward, plus the paper details and the two picture strings.
     * As in the papers step, this happens only when the fragment is first built.
     */
    public void switchCardTypeFragment(String areaType, String name, String sex, String birthday, String idNum, String issueNum, String indate, String passPicFront, String passPicReverse) {
        setPageProgress(3 * 100 / 4);
        Fragment fragment = getFragment(CARD_TYPE);
        if (fragment == null) {
            fragment = new CardTypeFragment();
            Bundle bundle = new Bundle();
            bundle.putString("areaType",areaType);
            bundle.putString("name", name);
            bundle.putString("sex",sex);
            bundle.putString("birthday", birthday);
            bundle.putString("idNum", idNum);
            bundle.putString("issueNum", issueNum);
            bundle.putString("indate",indate);
            bundle.putString("passPicFront", passPicFront);
            bundle.putString("passPicReverse", passPicReverse);
            fragment.setArguments(bundle);
        }
        switchFragment(CARD_TYPE, R.id.register_content, fragment);
    }

    public PhotoPiker getPhotoPiker(){
        return photoPiker;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // PhotoPiker sees every result first, whatever the request code, and the base class
        // handles it afterwards.
        photoPiker.onActivityResult(requestCode,resultCode,data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // PhotoPiker asks on this activity; the shown step's fragment holds the handlers.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        AppPermission.onRequestPermissionsResult(getVisibleFragment(), requestCode, permissions, grantResults);
    }

    @Override
    public void goBackButtonClick() {
        // Leaving the papers step restores 25, and leaving the card-type step restores 50, before
        // the base back handling. The location step keeps its progress.
        if (getVisibleFragment() == getFragment(INLAND_PAPERS)) {
            setPageProgress(1 * 100 / 4);
            super.goBackButtonClick();
        } else if(getVisibleFragment() == getFragment(CARD_TYPE)) {
            setPageProgress(2 * 100 / 4);
            super.goBackButtonClick();
        } else {
            super.goBackButtonClick();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is swallowed on the location step. Elsewhere it goes through goBackButtonClick
            // so progress is corrected.
            if (getVisibleFragment() == getFragment(CHOOSE_LOCAL)) {
                return true;
            } else {
                goBackButtonClick();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
