package galbedex.lib.net

import galbedex.lib.entity.CompanyBaseInfo
import galbedex.lib.entity.CompanyFullInfo
import galbedex.lib.entity.PersonalCreditCaseVO
import galbedex.lib.net.callback.RespDataCallback

/**
 * 身份逾期快查接口
 */
interface CreditQueryApi {

    /**
     * 获取逾期快查可用次数
     *
     * @param callback 回调（返回可用次数）
     */
    fun getPersonalCreditAvailableTimes(callback: RespDataCallback<Long>)

    /**
     * 完成查询
     *
     * @param session 会话
     */
    fun completePersonalCreditQuery(session: String)

    /**
     * 身份逾期快查
     *
     * @param idCard        身份证号
     * @param phone         手机号
     * @param name          姓名
     * @param callback      回调
     */
    fun queryPersonalCredit(idCard: String, phone: String, name: String, callback: RespDataCallback<PersonalCreditCaseVO>)

    /**
     * 企业信息快查
     *
     * @param keyword       关键字
     * @param callback      回调
     */
    fun queryCompanyBaseInfo(keyword: String, callback: RespDataCallback<CompanyBaseInfo>)

    /**
     * 企业信息全面核查
     *
     * @param keyword       关键字
     * @param callback      回调
     */
    fun queryCompanyFullInfo(keyword: String, callback: RespDataCallback<CompanyFullInfo>)
}
