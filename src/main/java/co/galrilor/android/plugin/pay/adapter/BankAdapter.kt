/*
 * Binds each Type to the item_bank row and writes only its name into pay_text; CardAdapter reuses
 * the same row layout for Card entries.
 */
package co.galrilor.android.plugin.pay.adapter

import android.content.Context

import co.galrilor.adapter.recycler.BxRecyclerViewAdapter
import co.galrilor.adapter.recycler.base.RecyclerViewHolder
import co.galrilor.android.plugin.pay.R
import co.galrilor.android.plugin.pay.entity.Type

class BankAdapter(context: Context, dataList: List<Type>?) :
    BxRecyclerViewAdapter<Type>(context, R.layout.item_bank, dataList) {
    override fun convert(helper: RecyclerViewHolder?, item: Type?, position: Int) {
        helper?.setText(R.id.pay_text,item?.name)
    }
}
