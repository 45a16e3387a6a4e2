/*
 * Binds each Card to the item_bank row it shares with BankAdapter and fills pay_text with the
 * card's bank_typename; a null holder skips binding.
 */
package co.galrilor.android.plugin.pay.adapter

import android.content.Context

import co.galrilor.adapter.recycler.BxRecyclerViewAdapter
import co.galrilor.adapter.recycler.base.RecyclerViewHolder
import co.galrilor.android.plugin.pay.R
import co.galrilor.android.plugin.pay.entity.Card

class CardAdapter(context: Context, dataList: List<Card>?):BxRecyclerViewAdapter<Card>(context,
    R.layout.item_bank,dataList) {
    override fun convert(helper: RecyclerViewHolder?, item: Card?, position: Int) {
        helper?.setText(R.id.pay_text,item?.bank_typename)
    }
}
