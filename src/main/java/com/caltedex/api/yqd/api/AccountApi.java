/*
 * Singleton client for account and investment endpoints. Each request method builds a path
 * relative to hostUrl and wraps the user token and id in a request entity. It fills a data bean
 * with the call's fields and passes the response class, host, path and entity to the inherited
 * post. The single instance is built when the class loads. It picks its host from
 * AppUtil.allowDebug and registers with ApiManager, whose ApiHostSwitch call can later replace
 * hostUrl for all following requests.
 */
package com.caltedex.api.yqd.api;

import android.text.TextUtils;

import com.android.lib.apimanager.ApiHostSwitch;
import com.android.lib.apimanager.ApiManager;
import com.android.lib.app.AppUtil;
import com.android.lib.misc.StrUtil;
import com.caltedex.api.common.BaseResponseEntity;
import com.caltedex.api.yqd.YqdApiInit;
import com.caltedex.api.yqd.common.BaseRequestEntity;
import com.caltedex.api.yqd.entity.account.BankCardInfoResponseEntity;
import com.caltedex.api.yqd.entity.account.InvestorInfoRequestBean;
import com.caltedex.api.yqd.entity.account.InvestorInfoRequestEntity;
import com.caltedex.api.yqd.entity.account.InvestorInfoResponseEntity;
import com.caltedex.api.yqd.entity.account.NonlandRealNameRequestBean;
import com.caltedex.api.yqd.entity.account.NonlandRealNameRequestEntity;
import com.caltedex.api.yqd.entity.account.NonlandUploadRequestBean;
import com.caltedex.api.yqd.entity.account.NonlandUploadRequestEntity;
import com.caltedex.api.yqd.entity.account.NonlandUploadResponseEntity;
import com.caltedex.api.yqd.entity.account.SaveReferralRequestBean;
import com.caltedex.api.yqd.entity.account.SaveReferralRequestEntity;
import com.caltedex.api.yqd.entity.account.SaveReferralResponseEntity;
import com.caltedex.api.yqd.entity.account.SubmitInfoRequestBean;
import com.caltedex.api.yqd.entity.account.SubmitInfoRequestEntity;
import com.caltedex.api.yqd.entity.account.SubmitInfoResponseEntity;
import com.caltedex.api.yqd.entity.account.UpdateCardInfoRequestBean;
import com.caltedex.api.yqd.entity.account.UpdateCardInfoRequestEntity;
import com.caltedex.api.yqd.entity.account.ViewContractRequestBean;
import com.caltedex.api.yqd.entity.account.ViewContractRequestEntity;
import com.caltedex.api.yqd.entity.account.ViewContractResponseEntity;

/**
 * Implementing ApiHostSwitch lets ApiManager point this instance's later requests at another host
 * at run time.
 */
public class AccountApi extends YqdApiInit implements ApiHostSwitch{

	/**
	 * The initial value is overwritten in the constructor; each request method reads hostUrl when
	 * called, so a later switch affects every call made after it.
	 */
	private String hostUrl = YQD_HOST_URL;
	/**
	 * The only instance, created by the static block when the class is first initialized;
	 * getInstance never creates one itself.
	 */
	private static AccountApi mInstance = null;
	
	static{
		if (mInstance == null) {
			mInstance = new AccountApi();
		}
	}
	
	private AccountApi(){
		// Uses YQD_HOST_URL when AppUtil.allowDebug is true and a fixed https api root otherwise.
		if (AppUtil.allowDebug()) {
			this.hostUrl = YQD_HOST_URL;
		}else {
			this.hostUrl = "https://m.fundhost.example/api/";
		}
		// Because this runs from the static block, registration happens the first time AccountApi
		// is used, which is also when ApiManager first receives this instance.
		ApiManager.getInstance().addApi(this);
	}
	
	public synchronized static AccountApi getInstance(){
		// Returns the instance built at class initialization, which is non-null once the static
		// block has run.
		return mInstance;
	}
	
	@Override
	public String getHostUrl() {
		return hostUrl;
	}
	
	@Override
	public void ApiHostSwitch(String host) {
		// Replaces the host for later calls; a request already under way keeps the host string it
		// read.
		this.hostUrl = host;
	}
	
	
	/**
	 * @描述 获取银行卡信息
	 * 
	 * @param userToken 用户登录验证Token
	 * @param userId 用户id
	 */
	public BankCardInfoResponseEntity getBankCardInfo(String userToken,String userId) {
		// String.format with no arguments and no '%' returns the path unchanged; the path is
		// appended to hostUrl by post.
		String api = String.format("productapi/financialBankCard");		
		// Only the token and user id are sent; this call attaches no data bean.
		BaseRequestEntity baseRequestEntity = new BaseRequestEntity(userToken, userId);
		return post(BankCardInfoResponseEntity.class, hostUrl, api,baseRequestEntity);
	}
	
	/**
	 * @描述 修改银行卡信息
	 * 
	 * @param userToken 用户登录验证Token
	 * @param userId 用户id
	 * @param bankName 银行名称
	 * @param branchBankname 开户行
	 * @param subBankName 支行名称
	 * @param BankCard 银行卡号
	 * @param userFullName 银行卡关联的姓名
	 */
	public BaseResponseEntity updateCardInfo (String userToken,String userId,String bankName,String branchBankname,
			String subBankName,String BankCard,String userFullName){
		String api = String.format("productapi/updateFinancialBankCard");
		// The methods below share one pattern: an entity holding token and user id, a bean with
		// this call's fields set from the parameters, setData to attach it, then post with the
		// expected response type.
		UpdateCardInfoRequestEntity updateCardInfoRequestEntity = new UpdateCardInfoRequestEntity(userToken, userId);
		UpdateCardInfoRequestBean updateCardInfoRequestBean  = new UpdateCardInfoRequestBean();
		updateCardInfoRequestBean.setBankName(bankName);
		updateCardInfoRequestBean.setBranchBankname(branchBankname);
		updateCardInfoRequestBean.setSubBankName(subBankName);
		updateCardInfoRequestBean.setBankCard(BankCard);
		updateCardInfoRequestBean.setUserFullName(userFullName);
		updateCardInfoRequestEntity.setData(updateCardInfoRequestBean);
		
		return post(BaseResponseEntity.class, hostUrl, api, updateCardInfoRequestEntity);
	}
	
	/**
	 * @描述 投资者信息确认
	 * 
	 * @param userToken 用户登录验证Token
	 * @param userId 用户id
	 * @param investorId 投资记录id
	 */
	public InvestorInfoResponseEntity getInvestorInfo (String userToken,String userId,String investorId){
		String api = String.format("productapi/investment/investorInfo");
		InvestorInfoRequestEntity investorInfoRequestEntity = new InvestorInfoRequestEntity(userToken, userId);
		InvestorInfoRequestBean investorInfoRequestBean = new InvestorInfoRequestBean();
		// A null or empty investorId leaves the bean's id unset; any other value is converted with
		// StrUtil.toInt.
		if(!TextUtils.isEmpty(investorId)){
			investorInfoRequestBean.setId(StrUtil.toInt(investorId));
		}
		investorInfoRequestEntity.setData(investorInfoRequestBean);
		return post(InvestorInfoResponseEntity.class, hostUrl, api,investorInfoRequestEntity);
	}
	
	/**
	 * @描述 确认投资信息
	 * 
	 * @param userToken 用户登录验证Token
	 * @param userId 用户id
	 * @param investorPhone 投资者电话
	 * @param id 投资记录id 
	 * @param productId 投资的资产项目id
	 * @param payBankCard 支付银行卡号
	 * @param payBankName 支付银行名称
	 * @param investorUserId 投资者id
	 * @param investorBankname 投资者银行名称
	 * @param investorBranchBankname 投资者开户行
	 */
	public SubmitInfoResponseEntity confirmInfo (String userToken,String userId,String investorPhone,String id,String productId,
			String payBankCard,String payBankName,String investorUserId,String investorBankname,String investorBranchBankname){
		String api = String.format("productapi/investment/investorConfirm");
		SubmitInfoRequestEntity submitInfoRequestEntity = new SubmitInfoRequestEntity(userToken, userId);
		SubmitInfoRequestBean submitInfoRequestBean = new SubmitInfoRequestBean();
		submitInfoRequestBean.setInvestorPhone(investorPhone);
		// id and productId are passed as strings here, unlike getInvestorInfo, which converts its
		// id to an int first.
		submitInfoRequestBean.setId(id);
		submitInfoRequestBean.setProductId(productId);
		submitInfoRequestBean.setPayBankCard(payBankCard);
		submitInfoRequestBean.setPayBankName(payBankName);
		submitInfoRequestBean.setInvestorUserId(investorUserId);
		submitInfoRequestBean.setInvestorBankname(investorBankname);
		submitInfoRequestBean.setInvestorBranchBankname(investorBranchBankname);
		submitInfoRequestEntity.setData(submitInfoRequestBean);
		return post(SubmitInfoResponseEntity.class, hostUrl, api,submitInfoRequestEntity);
	}
	
	/**
	 * @描述 查看投资合同
	 * 
	 * @param userToken 用户登录验证Token
	 * @param userId 用户id
	 * @param contractId 合同id
	 * @param id 投资的资产项目id
	 * @param contractReqType 合同类型
	 */
	public ViewContractResponseEntity getContract (String userToken,String userId,String contractId,String id,String contractReqType){
		String api = String.format("productapi/contract/viewContract");
		ViewContractRequestEntity viewContractRequestEntity = new ViewContractRequestEntity(userToken, userId);
		ViewContractRequestBean viewContractRequestBean = new ViewContractRequestBean();
		// contractId, project id and contractReqType are forwarded unchanged; none of them is
		// checked for emptiness.
		viewContractRequestBean.setContractId(contractId);
		viewContractRequestBean.setId(id);
		viewContractRequestBean.setContractReqType(contractReqType);
		viewContractRequestEntity.setData(viewContractRequestBean);
		return post(ViewContractResponseEntity.class, hostUrl, api,viewContractRequestEntity);
	}
	
	/**
	 * @描述 保存推荐人信息
	 * 
	 * @param userToken 用户登录验证Token
	 * @param userId 用户id
	 * @param refferCode 推荐码
	 */
	public SaveReferralResponseEntity saveReferralCode (String userToken,String userId,String refferCode){
		// This path lives under userapi, unlike the productapi paths used by the calls above.
		String api = String.format("userapi/saveRecommend");
		SaveReferralRequestEntity saveReferralRequestEntity = new SaveReferralRequestEntity(userToken, userId);
		SaveReferralRequestBean saveReferralRequestBean = new SaveReferralRequestBean();
		saveReferralRequestBean.setRefferCode(refferCode);
		saveReferralRequestEntity.setData(saveReferralRequestBean);
		return post(SaveReferralResponseEntity.class, hostUrl, api,saveReferralRequestEntity);
	}
	
	/**
	 * @描述 非大陆认证上传身份证
	 *
	 * @param userToken 用户登陆验证Token
	 * @param userId 用户id
	 */
	public NonlandUploadResponseEntity nonlandUploadFile(String userToken,String userId,String fileContent,String docName){
		String api = String.format("userapi/realnameAuth/nonland/uploadfile/version/1.0");
		NonlandUploadRequestEntity baseRequestEntity = new NonlandUploadRequestEntity(userToken, userId);
		NonlandUploadRequestBean requestBean = new NonlandUploadRequestBean();
		// The file is sent inline as the fileContent string together with docName; the path itself
		// carries version 1.0.
		requestBean.setFileContent(fileContent);
		requestBean.setDocName(docName);
		baseRequestEntity.setData(requestBean);
		return post(NonlandUploadResponseEntity.class, hostUrl, api,baseRequestEntity);
	}


	/**
	 * @描述  非大陆用户信息录入、认证
	 *
	 * @param userToken 用户登陆验证Token
	 * @param userId 用户id
	 */
	public BaseResponseEntity nonlandRealName(String userToken,String userId,String  areaType,String name,String  sex,String birthday,String  idNum,
												  String issueNum,String inDate,String passPicFront,String passPicReverse,String certificatePicFront,
												  String certificatePicReverse, String certificateIdType,String  idNo){
		String api = String.format("userapi/realnameAuth/nonland/version/1.0");
		NonlandRealNameRequestEntity baseRequestEntity = new NonlandRealNameRequestEntity(userToken, userId);
		NonlandRealNameRequestBean requestBean = new NonlandRealNameRequestBean();
		// All thirteen parameters are copied one-to-one into the bean; inDate goes to setIndate.
		requestBean.setAreaType(areaType);
		requestBean.setName(name);
		requestBean.setSex(sex);
		requestBean.setBirthday(birthday);
		requestBean.setIdNum(idNum);
		requestBean.setIssueNum(issueNum);
		requestBean.setIndate(inDate);
		requestBean.setPassPicFront(passPicFront);
		requestBean.setPassPicReverse(passPicReverse);
		requestBean.setCertificatePicFront(certificatePicFront);
		requestBean.setCertificatePicReverse(certificatePicReverse);
		requestBean.setCertificateIdType(certificateIdType);
		requestBean.setIdNo(idNo);
		baseRequestEntity.setData(requestBean);
		// The reply is read as the base BaseResponseEntity, not a call-specific response type.
		return post(BaseResponseEntity.class, hostUrl, api,baseRequestEntity);
	}
	

}
