/*
 * Lets the user choose which backend API host the app uses, from a list of preset hosts or a typed
 * address. onCreateView binds the radio buttons and calls refreshView. refreshView fills in the
 * preset host strings for the current product name, labels each button, and checks the button
 * whose host matches the one ApiManager currently reports. When confirm is clicked, onClick reads
 * those same host fields. A non-blank typed address wins over the checked button, and the result
 * is passed to ApiManager.apiChange before the hosting activity is closed.
 */
package com.caltevel.android.publibrary.backdoor.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import com.android.lib.apimanager.ApiManager;
import com.android.lib.settings.LocalSettings;
import com.android.lib.widge.list.DataViewHolder;
import com.caltevel.android.publibrary.R;

/**
 * Acts as its own click listener, so onClick must tell views apart by identity.
 */
public class AllApiSwitchFragment extends Fragment implements View.OnClickListener{

    private RadioButton mApiDev;
    private RadioButton mApiTest1;
    private RadioButton mApiTest2;
    private RadioButton mApiTest3;
    private RadioButton mApiTest4;
    private RadioButton mApiTest5;
    private RadioButton mApiTest6;
    private RadioButton mApiTest7;
    private RadioButton mApiTest8;
    private RadioButton mApiPredis;
    private RadioButton mApiOnline;
    private EditText mDefineEdit;
    private Button mConfirm;

    /**
     * Cached so the layout is inflated only on the first onCreateView call for this fragment
     * instance.
     */
    private View childView;

    /**
     * Every preset address starts empty and stays empty if the product name matches neither branch
     * in refreshView. In that case each label shows only its caption.
     */
    private String devAddress = "";
    private String text1Address = "";
    private String text2Address = "";
    private String text3Address = "";
    private String text4Address = "";
    private String text5Address = "";
    private String text6Address = "";
    private String text7Address = "";
    private String text8Address = "";
    private String predisAddress = "";
    private String onlineAddress = "";
    private String curApiUrl = "";
    /**
     * Read once when the fragment is constructed, and used by refreshView to choose which preset
     * host set to load.
     */
    private String mAppProductName = LocalSettings.APP_PRODUCT_NAME;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Even when the cached view is reused, the widget lookups below run again, so the fields
        // still point at its children.
        if(childView == null){
            childView = LayoutInflater.from(getActivity()).inflate(R.layout.pub_lib_backdoor_allapi_switch, null);
        }
        mApiDev = DataViewHolder.get(childView, R.id.all_api_dev);
        mApiTest1 = DataViewHolder.get(childView, R.id.all_api_test1);
        mApiTest2 = DataViewHolder.get(childView, R.id.all_api_test2);
        mApiTest3 = DataViewHolder.get(childView, R.id.all_api_test3);
        mApiTest4 = DataViewHolder.get(childView, R.id.all_api_test4);
        mApiTest5 = DataViewHolder.get(childView, R.id.all_api_test5);
        mApiTest6 = DataViewHolder.get(childView, R.id.all_api_test6);
        mApiTest7 = DataViewHolder.get(childView, R.id.all_api_test7);
        mApiTest8 = DataViewHolder.get(childView, R.id.all_api_test8);
        mApiPredis = DataViewHolder.get(childView, R.id.all_api_predis);
        mApiOnline = DataViewHolder.get(childView, R.id.all_api_online);
        mDefineEdit = DataViewHolder.get(childView, R.id.all_api_define);
        mConfirm = DataViewHolder.get(childView, R.id.backdoor_all_api_confirm);
        // Only the confirm button is registered here, but onClick still checks that the view is
        // mConfirm.
        mConfirm.setOnClickListener(this);
        // Must run after every widget field is assigned, because it sets the text and checked
        // state on each of them.
        refreshView();
        return childView;
    }

    private void refreshView(){

        // The two recognised product names load host sets that share the test, demo and online
        // hosts and differ in the path segment. The dev host is different for each.
        if(mAppProductName.equals("hyh")){
            devAddress = "http://dev.backend.example/phone/";
            text1Address = "http://test1.backend.example/phone/";
            text2Address = "http://test2.backend.example/phone/";
            text3Address = "http://test3.backend.example/phone/";
            text4Address = "http://test4.backend.example/phone/";
            text5Address = "http://test5.backend.example/phone/";
            text6Address = "http://test6.backend.example/phone/";
            text7Address = "http://test7.backend.example/phone/";
            text8Address = "http://test8.backend.example/phone/";
            predisAddress = "http://demo.backend.example:7070/phone/";
            onlineAddress = "https://www.backend.example/phone/";
        }else if(mAppProductName.equals("hyhcrm")){
            devAddress = "http://10.12.5.117:8084/lcms/";
            text1Address = "http://test1.backend.example/lcms/";
            text2Address = "http://test2.backend.example/lcms/";
            text3Address = "http://test3.backend.example/lcms/";
            text4Address = "http://test4.backend.example/lcms/";
            text5Address = "http://test5.backend.example/lcms/";
            text6Address = "http://test6.backend.example/lcms/";
            text7Address = "http://test7.backend.example/lcms/";
            text8Address = "http://test8.backend.example/lcms/";
            predisAddress = "http://demo.backend.example:7070/lcms/";
            onlineAddress = "https://www.backend.example/lcms/";
        }
        // Read fresh on each refresh and compared below with exact string equality, so scheme,
        // port and trailing slash must all match. This value must not be null, or the first equals
        // call throws.
        curApiUrl = ApiManager.getInstance().getTopApiHost();
        // Each label is the caption resource, a space, then the address. For example, a caption
        // followed by the dev host.
        mApiDev.setText(getString(R.string.backdoor_api_all_api_dev)+" "+devAddress);
        mApiTest1.setText(getString(R.string.backdoor_api_all_api_test1)+" "+text1Address);
        mApiTest2.setText(getString(R.string.backdoor_api_all_api_test2)+" "+text2Address);
        mApiTest3.setText(getString(R.string.backdoor_api_all_api_test3)+" "+text3Address);
        mApiTest4.setText(getString(R.string.backdoor_api_all_api_test4)+" "+text4Address);
        mApiTest5.setText(getString(R.string.backdoor_api_all_api_test5)+" "+text5Address);
        mApiTest6.setText(getString(R.string.backdoor_api_all_api_test6)+" "+text6Address);
        mApiTest7.setText(getString(R.string.backdoor_api_all_api_test7)+" "+text7Address);
        mApiTest8.setText(getString(R.string.backdoor_api_all_api_test8)+" "+text8Address);
        mApiPredis.setText(getString(R.string.backdoor_api_all_api_predis)+" "+predisAddress);
        mApiOnline.setText(getString(R.string.backdoor_api_all_api_online)+" "+onlineAddress);

        // The first equal address wins and the rest are skipped. If nothing matches, this code
        // checks no button. If the product name was unrecognised and the current host is also
        // empty, the empty devAddress matches and dev gets checked.
        if(curApiUrl.equals(devAddress)){
            mApiDev.setChecked(true);
        }else if(curApiUrl.equals(text1Address)){
            mApiTest1.setChecked(true);
        }else if(curApiUrl.equals(text2Address)){
            mApiTest2.setChecked(true);
        }else if(curApiUrl.equals(text3Address)){
            mApiTest3.setChecked(true);
        }else if(curApiUrl.equals(text4Address)){
            mApiTest4.setChecked(true);
        }else if(curApiUrl.equals(text5Address)){
            mApiTest5.setChecked(true);
        }else if(curApiUrl.equals(text6Address)){
            mApiTest6.setChecked(true);
        }else if(curApiUrl.equals(text7Address)){
            mApiTest7.setChecked(true);
        }else if(curApiUrl.equals(text8Address)){
            mApiTest8.setChecked(true);
        }else if(curApiUrl.equals(predisAddress)){
            mApiPredis.setChecked(true);
        }else if(curApiUrl.equals(onlineAddress)){
            mApiOnline.setChecked(true);
        }
    }

    @Override
    public void onClick(View v) {
        // Confirm is the only view this listener acts on.
        if(v == mConfirm){
            String address = "";
            // Trimmed so that input of only spaces counts as empty and falls through to the radio
            // buttons.
            String defineAddress = mDefineEdit.getText().toString().trim();
            // A typed address overrides the radio selection and is passed on exactly as entered,
            // apart from trimming.
            if(!TextUtils.isEmpty(defineAddress)){
                address = defineAddress;
            }else{
                // Checked in the same order as refreshView. If no button is checked, address stays
                // empty and the empty string is still sent to apiChange.
                if(mApiDev.isChecked()){
                    address = devAddress;
                }else if(mApiTest1.isChecked()){
                    address = text1Address;
                }else if(mApiTest2.isChecked()){
                    address = text2Address;
                }else if(mApiTest3.isChecked()){
                    address = text3Address;
                }else if(mApiTest4.isChecked()){
                    address = text4Address;
                }else if(mApiTest5.isChecked()){
                    address = text5Address;
                }else if(mApiTest6.isChecked()){
                    address = text6Address;
                }else if(mApiTest7.isChecked()){
                    address = text7Address;
                }else if(mApiTest8.isChecked()){
                    address = text8Address;
                }else if(mApiPredis.isChecked()){
                    address = predisAddress;
                }else if(mApiOnline.isChecked()){
                    address = onlineAddress;
                }
            }
            // The host change is applied before the activity closes. This assumes the fragment is
            // still attached, since getActivity is called right after.
            ApiManager.getInstance().apiChange(address);
            getActivity().finish();
        }
    }
}
