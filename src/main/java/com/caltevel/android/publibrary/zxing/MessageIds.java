package com.caltevel.android.publibrary.zxing;

/**
 * <pre>
 *     desc  : ZXing二维码消息ID集合
 * </pre>
 */
@SuppressWarnings("unused")
public class MessageIds {

    /**
     * 自动对焦
     */
	public static final int auto_focus = 0x1001;

    /**
     * 重新扫描
     */
	public static final int restart_preview = 0x9001;

    /**
     * 完成
     */
	public static final int return_scan_result = 0x10001;

    /**
     * 结束
     */
	public static final int quit = 0x8001;

    /**
     * 编码成功
     */
	public static final int encode_succeeded = 0x6001;

    /**
     * 编码失败
     */
	public static final int encode_failed = 0x5001;

    /**
     * 加载产品查询
     */
	public static final int launch_product_query = 0x7001;

    /**
     * 搜索书籍内容成功
     */
	public static final int search_book_contents_succeeded = 0x12001;

    /**
     * 搜索书籍内容失败
     */
	public static final int search_book_contents_failed = 0x11001;

    /**
     * 解码成功
     */
	public static final int decode_succeeded = 0x4001;

    /**
     * 解码失败
     */
	public static final int decode_failed = 0x3001;

    /**
     * 解码
     */
	public static final int decode = 0x2001;
}
