/*
 * Fills each item_pay row from a Type with its name, an optional gift percentage badge and an icon
 * chosen by the Type's id.
 */
package co.galrilor.android.plugin.pay.adapter

import android.content.Context

import co.galrilor.adapter.recycler.BxRecyclerViewAdapter
import co.galrilor.adapter.recycler.base.RecyclerViewHolder
import co.galrilor.android.plugin.pay.R
import co.galrilor.android.plugin.pay.entity.Type

class PayListAdapter (context: Context, dataList: List<Type>?): BxRecyclerViewAdapter<Type>(
        context,R.layout.item_pay,dataList) {
    override fun convert(helper: RecyclerViewHolder?, item: Type?, position: Int) {
        helper?.setText(R.id.pay_text,item?.name)
        // The badge is visible only for a positive gift, and a null gift counts as 0, so the badge
        // stays hidden.
        helper?.setVisible(R.id.gift_value,(item?.gift?:0f)>0f)
        // A gift of 2.5 reads "+2.5%"; the text is set even when the badge is hidden.
        helper?.setText(R.id.gift_value,"+"+item?.gift+"%")
        // Some ids share an icon (5 and 20, 21 and 22), and any unlisted id, or a null item, falls
        // back to the wx_pay image that id 3 uses.
        helper?.setImageResource(R.id.pay_img,
                when(item?.id){
                    1 -> {
                        R.mipmap.online_pay
                    }
                    3 -> {
                        R.mipmap.wx_pay
                    }
                    5,20 -> {
                        R.mipmap.pay_icon_alipay2
                    }
                    11 -> {
                        R.mipmap.pay_icon_qq2
                    }
                    13 -> {
                        R.mipmap.pay_icon_bankq
                    }
                    15 -> {
                        R.mipmap.bank_zz
                    }
                    17 -> {
                        R.mipmap.jingdong_app
                    }
                    19 -> {
                        R.mipmap.baidu_app
                    }
                    21,22 -> {
                        R.mipmap.yunshan
                    }
                    else -> {
                        R.mipmap.wx_pay
                    }
                })
    }
}
