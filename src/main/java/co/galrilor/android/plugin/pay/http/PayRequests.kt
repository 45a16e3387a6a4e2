/*
 * Builds BXRequest objects for payment, bank card and transfer calls; each function only fills
 * fields and returns the request, so sending is left to the caller. Every builder sets tag, copies
 * tag into obj and sets a reqFlag value. All but one also set method to "post". Each then puts
 * string parameters into a HashMap that becomes paramMap, and every builder except
 * submitPayThridReq2 includes an "ac" action name. Most builders use tag as the ac value. Several
 * take tag from the caller instead, so the tag can vary while ac stays fixed. submitPayThridReq2
 * alone sets its own url, taken from a Pay.
 */
package co.galrilor.android.plugin.pay.http

import a.b.c.d.e.http.BXRequest

import co.galrilor.android.plugin.pay.entity.Pay

import java.util.HashMap
import java.util.UUID

/*
* 提交公司帐号
*/
fun submitPayCompanyHttp(pay_id: Int, card_name: String, time: String, price: String, bank_type: String): BXRequest {
    val req = BXRequest()
    req.tag = "submitPayCompany"
    req.method = "post"
    req.obj = req.tag
    req.reqFlag = 27
    val map = HashMap<String, String>()
    map.put("ac", req.tag)
    // pay_id arrives as an Int and is turned into text, because the map holds only String values.
    map.put("pay_id", pay_id.toString())
    map.put("card_name", card_name)
    map.put("time", time)
    map.put("price", price)
    map.put("bank_type", bank_type)

    req.paramMap = map
    return req
}

/**
 * The four arguments go into the map exactly as given, so any check for empty or invalid values
 * has to happen outside this builder.
 */
fun sendMoneyToChildReq(tk_pass: String, price: String,
                        realname: String, username: String): BXRequest {
    val req: BXRequest = BXRequest()
    req.tag = "sendMoneyToChild"
    req.method = "post"
    req.obj = req.tag
    req.reqFlag = 31

    val map = HashMap<String, String>()
    map.put("ac", req.tag)
    map.put("tk_pass", tk_pass)
    map.put("price", price)
    map.put("realname", realname)
    map.put("username", username)
    req.paramMap = map
    return req

}

fun tradGetUserInfoReq(username: String): BXRequest {
    val req: BXRequest = BXRequest()
    // Since ac copies tag, the action sent is exactly "TradGetUserInfo", capital T included,
    // unlike the lower-case names elsewhere.
    req.tag = "TradGetUserInfo"
    req.method = "post"
    req.obj = req.tag
    req.reqFlag = 31

    val map = HashMap<String, String>()
    map.put("ac", req.tag)
    map.put("username", username)
    req.paramMap = map
    return req

}

/*
* 根据用户所属层级显示不同的付款方式
*/
fun getPayTypeByUtypeReq(timeTag: String): BXRequest {
    val req: BXRequest = BXRequest()
    // tag and obj take the caller's timeTag, so separate calls can carry distinct tags while the
    // ac below always stays "getPayTypeByUtype".
    req.tag = timeTag
    req.method = "post"
    req.obj = req.tag
    req.reqFlag = 31

    val map = HashMap<String, String>()
    map.put("ac", "getPayTypeByUtype")
    req.paramMap = map
    return req

}

/*
* 获取充值提示
*/
fun getDefaultTipsReq(): BXRequest {
    val req: BXRequest = BXRequest()
    req.tag = "getDefaultTips"
    req.method = "post"
    req.obj = req.tag
    // Only this builder uses reqFlag 15.
    req.reqFlag = 15

    val map = HashMap<String, String>()
    map.put("ac", req.tag)
    req.paramMap = map
    return req

}

fun submitPayQrcodeReq(account: String, price: String, id: Int,
                       type: Int, uuid: String): BXRequest {
    val req: BXRequest = BXRequest()
    req.tag = "submitPayQrcode"
    req.method = "post"
    req.obj = req.tag
    req.reqFlag = 27

    val map = HashMap<String, String>()
    map.put("ac", "submitPayQrcode")
    map.put("account", account)
    map.put("price", price)
    map.put("id", id.toString())
    map.put("type", type.toString())
    // The caller supplies form_unique_token here; nothing in this builder generates it, unlike
    // submitPayThridReq2.
    map.put("form_unique_token", uuid)
    req.paramMap = map
    return req
}

fun getBankCardListReq(): BXRequest {
    val req: BXRequest = BXRequest()
    req.tag = "getBankCardList"
    req.method = "post"
    req.obj = req.tag
    req.reqFlag = 31

    val map = HashMap<String, String>()
    map.put("ac", req.tag)
    req.paramMap = map
    return req
}

/**
 * All seven arguments are sent under keys of the same names, so the password in tk_pass travels
 * together with the card details.
 */
fun addUserBankCardReq(realname: String, card_num: String, type: String,
                       card_sheng: String, address: String, tk_pass: String, more_bank: String): BXRequest {
    val req: BXRequest = BXRequest()
    req.tag = "addUserBankCard"
    req.method = "post"
    req.obj = req.tag
    req.reqFlag = 31

    val map = HashMap<String, String>()
    map.put("ac", req.tag)
    map.put("realname", realname)
    map.put("card_num", card_num)
    map.put("type", type)
    map.put("card_sheng", card_sheng)
    map.put("address", address)
    map.put("tk_pass", tk_pass)
    map.put("more_bank", more_bank)
    req.paramMap = map
    return req
}

fun getTkPriceWhereReq(getTkPriceWhereTag: String): BXRequest {
    val req: BXRequest = BXRequest()
    // Appending "" to a non-null String leaves it unchanged, so tag equals getTkPriceWhereTag; the
    // ac value stays "getTkPriceWhere".
    req.tag = getTkPriceWhereTag + ""
    req.method = "post"
    req.obj = req.tag
    req.reqFlag = 31

    val map = HashMap<String, String>()
    map.put("ac", "getTkPriceWhere")
    req.paramMap = map
    return req
}

fun getTkPriceReq(getTkPriceTag: String, bankid: String, tk_pass: String,
                  price: String, uuid: String): BXRequest {
    val req: BXRequest = BXRequest()
    // As in getTkPriceWhereReq, tag is the caller's value while ac below is fixed to "getTkPrice".
    req.tag = getTkPriceTag + ""
    req.method = "post"
    req.obj = req.tag
    // reqFlag 27 is shared only with submitPayCompanyHttp and submitPayQrcodeReq.
    req.reqFlag = 27

    val map = HashMap<String, String>()
    map.put("ac", "getTkPrice")
    map.put("tk_pass", tk_pass)
    map.put("price", price)
    map.put("bankid", bankid)
    map.put("form_unique_token", uuid)
    req.paramMap = map
    return req
}

fun getPayDataByUtypeReq(type: String): BXRequest {
    val req: BXRequest = BXRequest()
    req.tag = "getPayDataByUtype"
    req.method = "post"
    req.obj = req.tag
    req.reqFlag = 31

    val map = HashMap<String, String>()
    map.put("ac", req.tag)
    map.put("type", type)
    req.paramMap = map
    return req
}

fun flushPriceReq(): BXRequest {
    val req: BXRequest = BXRequest()
    req.tag = "flushPrice"
    req.method = "post"
    req.obj = req.tag
    req.reqFlag = 31

    val map = HashMap<String, String>()
    map.put("ac", req.tag)
    req.paramMap = map
    return req


}

fun submitPayThridReq(type: String, price: String, thrid_id: String,
                      subtype: String, uuid: String): BXRequest {
    val req: BXRequest = BXRequest()
    req.tag = "submitPayThrid"
    req.method = "post"
    req.obj = req.tag
    req.reqFlag = 31

    val map = HashMap<String, String>()
    map.put("ac", req.tag)
    map.put("type", type)
    map.put("price", price)
    map.put("thrid_id", thrid_id)
    map.put("subtype", subtype)
    // The token comes from the caller, as in submitPayQrcodeReq.
    map.put("form_unique_token", uuid)
    req.paramMap = map
    return req
}

fun submitAlipayToBank(price: String, pay_id: String, card_name: String, card_bank_type: String, time: String): BXRequest {
    val req: BXRequest = BXRequest()
    req.tag = "submitAlipayToBank"
    req.method = "post"
    req.obj = req.tag
    req.reqFlag = 31
    var map = HashMap<String, String>()
    map.put("ac", req.tag)
    map.put("pay_id", pay_id)
    map.put("card_name", card_name)
    map.put("time", time)
    map.put("price", price)
    map.put("card_bank_type", card_bank_type)
    req.paramMap = map
    return req
}

fun submitPayThridReq2(pay: Pay): BXRequest {
    val req: BXRequest = BXRequest()
    // Appending "" yields a String; if url is a nullable value holding null, Kotlin produces the
    // text "null" instead of throwing.
    req.url = pay.url + ""
    req.tag = "submitPayThridReq2"
    req.method = "post"
    req.obj = req.tag
    // Only this builder uses reqFlag 29.
    req.reqFlag = 29
    val map = HashMap<String, String>()
    // No "ac" key is sent; the payload is pay.socket_data as text, with price taken from money's
    // toString.
    map.put("data", pay.socket_data + "")
    map.put("price", pay.money.toString())
    // A new random UUID is made on every call, so two requests built from the same Pay differ in
    // this token.
    map.put("form_unique_token", "${UUID.randomUUID()}")
    req.paramMap = map
    return req
}

/**
 * Sends the same tag and ac as getBankCardListReq but never sets method, so the request keeps
 * whatever method BXRequest holds by default.
 */
fun bank_listReq(): BXRequest {
    val req: BXRequest = BXRequest()
    req.tag = "getBankCardList"
    req.obj = req.tag
    req.reqFlag = 31
    val map = HashMap<String, String>()
    map.put("ac", req.tag)
    req.paramMap = map
    return req
}
