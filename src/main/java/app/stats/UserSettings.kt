/*
 * Settings store in which every property maps, through PrefDelegate, to one key in the
 * "user_pre_name" preferences file. Each get and set goes through that file rather than a field in
 * this class. A property returns its declared default until it is first written, so a new install
 * sees those defaults.
 */
package app.stats

import android.content.Context
import app.data.contract.Repository

class UserSettings(private val context: Context) : Repository {

    /** 到期时间 */
    var vipLastTime: String by PrefDelegate(context, "user_pre_name", "vip_last_time", "")

    var userId: String by PrefDelegate(context, "user_pre_name", "user_id", "")

    /**
     * These eight Long sizes use keys size_2000 to size_2003 and size_3000 to size_3003, and each
     * starts at 0.
     */
    var qqPhotoSize: Long by PrefDelegate(context, "user_pre_name", "size_2000", 0L)
    var qqVideoSize: Long by PrefDelegate(context, "user_pre_name", "size_2001", 0L)
    var qqAudioSize: Long by PrefDelegate(context, "user_pre_name", "size_2002", 0L)
    var qqTextSize: Long by PrefDelegate(context, "user_pre_name", "size_2003", 0L)

    var weiPhotoSize: Long by PrefDelegate(context, "user_pre_name", "size_3000", 0L)
    var weiVideoSize: Long by PrefDelegate(context, "user_pre_name", "size_3001", 0L)
    var weiAudioSize: Long by PrefDelegate(context, "user_pre_name", "size_3002", 0L)
    var weiTextSize: Long by PrefDelegate(context, "user_pre_name", "size_3003", 0L)

    /**
     * Reads true until something stores false, so a fresh install reports true.
     */
    var isFirst: Boolean by PrefDelegate(context, "user_pre_name", "is_first_open", true)

    var isFirstPermission: Boolean by PrefDelegate(context, "user_pre_name", "is_first_permission", true)

    var activeKey: String by PrefDelegate(context, "user_pre_name", "active_key", "")

    /**
     * The key is "show_ad", not the property name, so code reading the raw preference must use
     * that key.
     */
    var closeAd: Boolean by PrefDelegate(context, "user_pre_name", "show_ad", true)

    /**
     * Stored under "close_ad_last_time", and reads 0 until first set.
     */
    var lastAdConfigTime: Long by PrefDelegate(context, "user_pre_name", "close_ad_last_time", 0L)

    var lastAdPermissionTime: Long by PrefDelegate(context, "user_pre_name", "permission_ad_last_time", 0L)

    var checkTime: String by PrefDelegate(context, "user_pre_name", "check_time", "")

    var vipPrice: Int by PrefDelegate(context, "user_pre_name", "vip_price", 2800)

    /**
     * 是否已经申请了读的权限
     */
    var isApplyReadPermission: Boolean by PrefDelegate(context, "user_pre_name", "permission_apply_first_read", false)

    /**
     * 支持支付的方式
     */
    var paySupportType: Int by PrefDelegate(context, "user_pre_name", "pay_support_type", 0)

    var isAdRecommendApp: Boolean by PrefDelegate(context, "user_pre_name", "is_ad_recommend_app", true)


    /**
     * The body is empty, so calling it leaves every stored value in place.
     */
    override fun release() {
    }
}
