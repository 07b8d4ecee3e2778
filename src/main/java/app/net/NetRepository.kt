package app.net

import app.data.contract.Repository
import com.telrovik.mmbc.droicatpad.R
import com.telrovik.mmbc.grop.App
import com.telrovik.mmbc.grop.repo.net.ServiceApi
import com.telrovik.mmbc.grop.repo.net.model.PayResult
import com.telrovik.mmbc.grop.repo.net.model.ServiceResult
import com.telrovik.mmbc.grop.repo.net.model.UserResult
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The backend, at the base_url setting. Each call returns the data of a successful answer and
 * throws NetworkException with the server's message for a failed one.
 */
class NetRepository : Repository {

    val api: ServiceApi = Retrofit.Builder()
        .baseUrl(App.instance.getString(R.string.base_url))
        .client(NetClient.client)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(ServiceApi::class.java)

    private fun <T> ServiceResult<T>.unwrap(): T {
        if (code != SUCCESS) throw NetworkException(message)
        return data
    }

    /** Type 2 logs in with a WeChat code, 3 with a name and password. */
    suspend fun login(type: Int, name: String, pwd: String): UserResult =
        api.login(PRODUCT_ID, type, name, pwd).unwrap()

    suspend fun checkActiveKey(key: String): UserResult = api.checkActiveKey(key).unwrap()

    suspend fun payWeiXin(userId: String): PayResult = api.preOrderWeiXin(PRODUCT_ID, userId).unwrap()

    suspend fun queryOrderStatus(userId: String): PayResult = api.preOrderAliPay(PRODUCT_ID, userId).unwrap()

    suspend fun createOrder(productId: Int, userId: String): PayResult =
        api.createZyfOrder(productId, userId).unwrap()

    suspend fun queryPayResult(userId: String, orderId: String): PayResult =
        api.queryPayResult(userId, orderId).unwrap()

    suspend fun queryZyfPayResult(userId: String, orderId: String): PayResult =
        api.queryZyfPayResult(userId, orderId).unwrap()

    override fun release() {
    }

    companion object {
        private const val PRODUCT_ID = 1003
        private const val SUCCESS = 200
    }
}
