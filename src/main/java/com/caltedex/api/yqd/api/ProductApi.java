/*
 * Builds and sends the product requests of one backend: product and reservation lists, offline
 * reservations, the cash-back calendar, remaining sale amounts, signing records, and the upload,
 * listing, confirmation and deletion of offline signed documents. One instance is created when the
 * class loads; it registers itself with ApiManager and holds the host that every request goes to.
 * Each request method follows the same steps: it picks a fixed relative path and builds an entity
 * from the caller's user id and token. It then fills a bean from the other arguments, sets it as
 * the entity's data, and calls the inherited post or postList with the response class, current
 * host and path.
 */
package com.caltedex.api.yqd.api;

import android.text.TextUtils;

import com.android.lib.apimanager.ApiHostSwitch;
import com.android.lib.apimanager.ApiManager;
import com.android.lib.app.AppUtil;
import com.caltedex.api.common.BaseResponseEntity;
import com.caltedex.api.yqd.YqdApiInit;
import com.caltedex.api.yqd.common.BaseListResponseEntity;
import com.caltedex.api.yqd.entity.product.DeleteDataRequestEntity;
import com.caltedex.api.yqd.entity.product.FileIdBean;
import com.caltedex.api.yqd.entity.product.ImageFileListResponseEntity;
import com.caltedex.api.yqd.entity.product.MyOrderListRequestBean;
import com.caltedex.api.yqd.entity.product.MyOrderListRequestEntity;
import com.caltedex.api.yqd.entity.product.MyOrderListResponseBean;
import com.caltedex.api.yqd.entity.product.OrderRequestBean;
import com.caltedex.api.yqd.entity.product.OrderRequestEntity;
import com.caltedex.api.yqd.entity.product.ProductListRequestBean;
import com.caltedex.api.yqd.entity.product.ProductListRequestEntity;
import com.caltedex.api.yqd.entity.product.ProductListResponseBean;
import com.caltedex.api.yqd.entity.product.ProductRecordRequestBean;
import com.caltedex.api.yqd.entity.product.ProductRecordRequestEntity;
import com.caltedex.api.yqd.entity.product.ProductRecordResponseBean;
import com.caltedex.api.yqd.entity.product.ProductSurplusAmountRequestBean;
import com.caltedex.api.yqd.entity.product.ProductSurplusAmountRequestEntity;
import com.caltedex.api.yqd.entity.product.ProductSurplusAmountResponseEntity;
import com.caltedex.api.yqd.entity.product.ReturnCalendarRequestBean;
import com.caltedex.api.yqd.entity.product.ReturnCalendarRequestEntity;
import com.caltedex.api.yqd.entity.product.ReturnCalendarResponseEntity;
import com.caltedex.api.yqd.entity.product.UploadConfirmRequestBean;
import com.caltedex.api.yqd.entity.product.UploadConfirmRequestEntity;
import com.caltedex.api.yqd.entity.product.UploadFileRequestBean;
import com.caltedex.api.yqd.entity.product.UploadFileRequestEntity;
import com.caltedex.api.yqd.entity.product.UploadFileResponseEntity;

/**
 *
 *  描述  : 产品接口
 */
public class ProductApi extends YqdApiInit implements ApiHostSwitch {

	/**
	 * Every request method reads this host at call time. The field initializer runs before the
	 * constructor body, which may replace the value, and ApiHostSwitch may change it again later.
	 */
	private String hostUrl = YQD_HOST_URL;
	private static ProductApi mInstance;

	static {
		// The class initializer runs once, while mInstance is still null, so the check always
		// passes and exactly one instance is created. getInstance only hands back this object.
		if (mInstance == null) {
			mInstance = new ProductApi();
		}
	}

	/**
	 * In debug builds the host stays at YQD_HOST_URL, the value the field already holds. Otherwise
	 * it becomes the fixed release host ending in api/, and the relative paths below are appended
	 * to it.
	 */
	private ProductApi() {
		if (AppUtil.allowDebug()){
			hostUrl = YQD_HOST_URL;
		}else {
			hostUrl = "https://m.app-host.example/api/";
		}
        // Registering with ApiManager lets host switching reach this instance through
        // ApiHostSwitch. Registration happens during class initialization, so the first use of the
        // class performs it.
        ApiManager.getInstance().addApi(this);
    }

	public static synchronized ProductApi getInstance() {
		return mInstance;
	}

	@Override
    public String getHostUrl() {
		return hostUrl;
	}

	@Override
	public void ApiHostSwitch(String hostUrl) {
		// Replaces the host for later requests only; a request already in progress has already
		// passed its host string to post or postList.
		this.hostUrl = hostUrl;
	}
	/**
	 * 获取产品列表
	 * @param user_id
	 * @param token
	 * @param busiType 可不填
	 * @param repaymentWay 可不填
	 * @param deadline 可不填
	 * @param pageNumber
	 * @param pageSize
	 * @return
	 */
	public BaseListResponseEntity<ProductListResponseBean> getProductList(String
	                                                                              user_id, String
	    token, String busiType, String repaymentWay, final String deadline, final
	int pageNumber, final int pageSize) {
		// String.format gets no arguments and the path holds no format specifiers, so the path is
		// used exactly as written. The same holds for every path below.
		String requestPath = String.format("productapi/reserve/product/list");
		ProductListRequestEntity entity = new ProductListRequestEntity(user_id, token);
		ProductListRequestBean bean=new ProductListRequestBean();
		// pageNumber and pageSize are sent unchanged, so the caller must use whatever page
		// numbering base the server expects.
		bean.setPageIndex(pageNumber);
		bean.setPageSize(pageSize);
		bean.setBusiType(busiType);
		bean.setRepaymentWay(repaymentWay);
		// The deadline argument is sent in the orderKey field, not in a field of its own.
		bean.setOrderKey(deadline);
		entity.setData(bean);
		// postList is used instead of post so that the reply is parsed as a list response of
		// ProductListResponseBean items.
		return postList(ProductListResponseBean.class, hostUrl, requestPath, entity);
	}
	/**
	 * 客户线下预约产品
	 * @param user_id
	 * @param token
	 * @param productId
	 * @param reserveAmount
	 * @param investorName
	 * @param linkPhone 可不填
	 * @param address  可不填
	 * @param code
	 * @param uuid
	 * @return
	 */
		public BaseResponseEntity order(String user_id, String token, String productId, String
		reserveAmount, String investorName, String linkPhone, String address, String code,
		                                String uuid) {
		String requestPath = String.format("productapi/reserve");
		OrderRequestEntity entity = new OrderRequestEntity(user_id, token);
		OrderRequestBean bean=new OrderRequestBean();
		bean.setProductId(productId);
		bean.setReserveAmount(reserveAmount);
		bean.setInvestorName(investorName);
		// TextUtils.isEmpty is true for null and for an empty string, so address and phone are set
		// only when they hold text. For example, an address of "" leaves investorAddress unset.
		// The other fields are set even when null.
		if (!TextUtils.isEmpty(address)){
			bean.setInvestorAddress(address);
		}
		if (!TextUtils.isEmpty(linkPhone)){
			bean.setInvestorPhone(linkPhone);
		}
		bean.setCode(code);
		bean.setUuid(uuid);
		entity.setData(bean);
			return post(BaseResponseEntity.class, hostUrl, requestPath, entity);
	}
	/**
	 * 获取我的预约产品列表
	 * @param user_id
	 * @param token
	 * @param busiType 产品类型 可不填
	 * @param status 可不填
	 * @param investorPhone 代替产品编号
	 * @param pageNumber
	 * @param pageSize
	 * @return
	 */
	public BaseListResponseEntity<MyOrderListResponseBean> getMyOrderList(String user_id,
	                                                                      String token, String busiType, String status, String investorPhone
	    , final int pageNumber, final int pageSize) {
		String requestPath = String.format("productapi/reserveList4ReferralEmployee");
		MyOrderListRequestEntity entity = new MyOrderListRequestEntity(user_id, token);
		MyOrderListRequestBean bean=new MyOrderListRequestBean();
		bean.setPageIndex(pageNumber);
		bean.setPageSize(pageSize);
		bean.setBusiType(busiType);
		// status is sent in orderKey and investorPhone in productNo, so the server receives them
		// under those names.
		bean.setOrderKey(status);
		bean.setProductNo(investorPhone);
		entity.setData(bean);
		return postList(MyOrderListResponseBean.class, hostUrl, requestPath, entity);
	}

	/**
	 * 获取返款日历
	 * @param userid
	 * @param token
	 * @param repaymentDate
	 * @param channelType
	 * @return
	 */
	public ReturnCalendarResponseEntity getReturnCalendarList(String userid, String
			token, String repaymentDate, String channelType) {
		String requestPath = String.format("productapi/cashBackCalendar");
		ReturnCalendarRequestEntity entity = new ReturnCalendarRequestEntity(userid, token);
		ReturnCalendarRequestBean bean=new ReturnCalendarRequestBean();
		// The user id goes into the entity through its constructor and also into the bean's own
		// user_id field.
		bean.setUser_id(userid);
		bean.setRepaymentDate(repaymentDate);
		bean.setChannelType(channelType);
		entity.setData(bean);
		return post(ReturnCalendarResponseEntity.class, hostUrl, requestPath, entity);
	}

	/**
	 * 上传客户线下签署文件
	 * @return
	 */
	public UploadFileResponseEntity uploadFile(String token,String userId,String fileContent,
	                                           String docName,String docType,String recordOrgproductId) {
		String requestPath = String.format("userapi/offlineDoc/xian/xia/yu/yue/upload/file");
		// This entity is built with the token first and the user id second, in the order this
		// method receives them.
		UploadFileRequestEntity entity = new UploadFileRequestEntity(token, userId);
		UploadFileRequestBean bean=new UploadFileRequestBean();
		bean.setFileContent(fileContent);
		// Integer.valueOf parses the record id as a decimal int: "42" becomes 42. Null, an empty
		// string, "4a" or a value beyond the int range throws NumberFormatException before any
		// request is made.
		bean.setId(Integer.valueOf(recordOrgproductId));
		bean.setDocName(docName);
		bean.setDocType(docType);
		entity.setData(bean);
		return post(UploadFileResponseEntity.class, hostUrl, requestPath, entity);
	}

	/**
	 * 删除已上传文件
	 * @return
	 */
	public BaseResponseEntity deleteFile(String token , String user_id, String fileId) {
		String requestPath = String.format("userapi/offlineDoc/xian/xia/yu/yue/file/delete");
		DeleteDataRequestEntity entity = new DeleteDataRequestEntity(token , user_id);
		FileIdBean bean = new FileIdBean();
		// Unlike uploadFile, this method sends the file id as the string it was given, without
		// parsing it.
		bean.setId(fileId);
		entity.setData(bean);
		return post(BaseResponseEntity.class, hostUrl, requestPath, entity);
	}

	/**
	 * 文件上传完成
	 * @return
	 */
	public BaseResponseEntity uploadConfirm(String token ,String userid, String recordOrgproductId) {
		String requestPath = String.format("userapi/offlineDoc/xian/xia/yu/yue/file/save/info");
		// uploadConfirm and getImageList send the same entity and bean shape, with the record id
		// as text. Only the path and the response class differ.
		UploadConfirmRequestEntity entity = new UploadConfirmRequestEntity(token, userid);
		UploadConfirmRequestBean bean=new UploadConfirmRequestBean();
		bean.setId(recordOrgproductId);
		entity.setData(bean);
		return post(BaseResponseEntity.class, hostUrl, requestPath, entity);
	}

	/**
	 *  获取文件上传列表
	 * @return
	 */
	public ImageFileListResponseEntity getImageList(String token ,String userid, String recordOrgproductId) {
		String requestPath = String.format("userapi/offlineDoc/xian/xia/yu/yue/file/list");
		UploadConfirmRequestEntity entity = new UploadConfirmRequestEntity(token, userid);
		UploadConfirmRequestBean bean=new UploadConfirmRequestBean();
		bean.setId(recordOrgproductId);
		entity.setData(bean);
		return post(ImageFileListResponseEntity.class, hostUrl, requestPath, entity);
	}
	/**
	 * 产品录入-产品剩余额度
	 * @return
	 */
	public ProductSurplusAmountResponseEntity getSurplusAmount(String token , String user_id, String productId) {
		String requestPath = String.format("productapi/offlneTransactionGetProductSaleAmount");
		// This entity also receives the token before the user id, and only the product id is
		// attached as data.
		ProductSurplusAmountRequestEntity entity = new ProductSurplusAmountRequestEntity(token , user_id);
		ProductSurplusAmountRequestBean bean =new ProductSurplusAmountRequestBean();
		bean.setProductId(productId);
		entity.setData(bean);
		return post(ProductSurplusAmountResponseEntity.class, hostUrl, requestPath, entity);
	}

	/**
	 * 获取线下签约记录
	 * @return
	 */
	public BaseListResponseEntity<ProductRecordResponseBean> getProductRecored(String token , String user_id, String status,
			final int pageNumber, final int pageSize) {
		String requestPath = String.format("productapi/signList4Investor");
		ProductRecordRequestEntity entity = new ProductRecordRequestEntity(token , user_id);
		ProductRecordRequestBean bean =new ProductRecordRequestBean();
		// status is sent as given, with pageNumber and pageSize as the page index and size. The
		// reply is parsed as a list of ProductRecordResponseBean items.
		bean.setStatus(status);
		bean.setPageIndex(pageNumber);
		bean.setPageSize(pageSize);
		entity.setData(bean);
		return postList(ProductRecordResponseBean.class, hostUrl, requestPath, entity);
	}
}
