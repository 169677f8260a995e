/*
 * Builds credit query requests on BaseApiImpl. Each method extends commonParams() with its own
 * fields and sends them with a GsonResponseConverter and a callback made for the same response
 * class, which then unpacks the result for the caller. Company and personal queries get their path
 * from BaseApiImpl methods, while the remaining-times and completion requests use fixed paths.
 */
package galbedex.lib.net.impl

import galbedex.lib.entity.CompanyBaseInfo
import galbedex.lib.entity.CompanyBaseInfoResp
import galbedex.lib.entity.CompanyFullInfo
import galbedex.lib.entity.CompanyFullInfoResp
import galbedex.lib.entity.LongResp
import galbedex.lib.entity.PersonalCreditCaseResp
import galbedex.lib.entity.PersonalCreditCaseVO
import galbedex.lib.entity.Resp
import galbedex.lib.net.CreditQueryApi
import galbedex.lib.net.GsonResponseConverter
import galbedex.lib.net.callback.RespDataCallback
import galbedex.lib.net.callback.UrlProvider

class CreditQueryApiImpl(urlProvider: UrlProvider) :
    BaseApiImpl(urlProvider), CreditQueryApi {

    override fun queryCompanyBaseInfo(
        keyword: String,
        callback: RespDataCallback<CompanyBaseInfo>
    ) {
        // The keyword goes in with the shared parameters, and put replaces any keyword that
        // commonParams() already held.
        val commonParams = commonParams().apply {
            put("keyword", keyword)
        }
        get(
            queryCompanyBaseInfoPath(),
            commonParams,
            GsonResponseConverter(CompanyBaseInfoResp::class.java),
            CompanyBaseInfoCallback(callback, CompanyBaseInfoResp::class.java)
        )
    }

    override fun queryCompanyFullInfo(
        keyword: String,
        callback: RespDataCallback<CompanyFullInfo>
    ) {
        val commonParams = commonParams().apply {
            put("keyword", keyword)
        }
        get(
            queryCompanyFullInfoPath(),
            commonParams,
            GsonResponseConverter(CompanyFullInfoResp::class.java),
            CompanyFullInfoCallback(callback, CompanyFullInfoResp::class.java)
        )
    }

    override fun queryPersonalCredit(
        idCard: String,
        phone: String,
        name: String,
        callback: RespDataCallback<PersonalCreditCaseVO>
    ) {
        // The three identity fields travel as request parameters, and the callback receives the
        // PersonalCreditCaseVO from the response's data.
        val commonParams = commonParams().apply {
            put("idCard", idCard)
            put("phone", phone)
            put("name", name)
        }
        get(
            queryPersonalCreditPath(),
            commonParams,
            GsonResponseConverter(PersonalCreditCaseResp::class.java),
            PersonalCreditQueryCallback(callback, PersonalCreditCaseResp::class.java)
        )
    }

    override fun getPersonalCreditAvailableTimes(callback: RespDataCallback<Long>) {
        // Only the common parameters are sent, and the remaining count comes back as LongResp
        // data, or null on error.
        val commonParams = commonParams()
        get(
            "/creditquery/personal/remaining",
            commonParams,
            GsonResponseConverter(LongResp::class.java),
            PersonalCreditTimesCallback(callback, LongResp::class.java)
        )
    }

    override fun completePersonalCreditQuery(session: String) {
        val commonParams = commonParams().apply {
            put("session", session)
        }
        // This is a form post with the session and no caller callback, so its outcome shows up
        // only in CompletePersonalQueryCallback's log output.
        postForm(
            "/creditquery/personal/completequery",
            commonParams,
            GsonResponseConverter(Resp::class.java),
            CompletePersonalQueryCallback(Resp::class.java)
        )
    }
}
