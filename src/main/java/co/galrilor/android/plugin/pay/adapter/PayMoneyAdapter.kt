/*
 * Shows each amount string on the money_bt view of item_pay_money with a ￥ prefix, so "100"
 * displays as "￥100".
 */
package co.galrilor.android.plugin.pay.adapter

import android.content.Context

import co.galrilor.adapter.recycler.BxRecyclerViewAdapter
import co.galrilor.adapter.recycler.base.RecyclerViewHolder
import co.galrilor.android.plugin.pay.R

class PayMoneyAdapter(context: Context, dataList:List<String>?):BxRecyclerViewAdapter<String>(context,
    R.layout.item_pay_money,dataList) {


    override fun convert(helper: RecyclerViewHolder?, item: String?, position: Int) {
       helper?.setText(R.id.money_bt,"￥"+item)
    }
}
